import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped to a width, of which the lines that fit the height are shown. scrollUp moves
 * towards the end of the text, scrollDown back towards its start.
 */
public class Scroller
{
    private String[] lines = new String[0];
    private int first;
    private int shown;
    private int x;
    private int y;
    private int width;
    private int font;
    private int anchor;
    private int lineHeight;

    public void setText(String text, int width, int height, int x, int y, int font, int anchor)
    {
        TextRenderer tr = GameEngine.instance.textRenderer;
        this.width = width;
        this.x = x;
        this.y = y;
        this.font = font;
        this.anchor = anchor;
        lineHeight = tr.lineHeight(font);
        shown = Math.max(1, height / lineHeight);
        first = 0;
        // Breaks at '\n' and before the character that would pass the width (Chinese text has no
        // spaces, so any character may start a line).
        Vector v = new Vector();
        int start = 0;
        for(int i = 0; i < text.length(); i++)
            if(text.charAt(i) == '\n')
            {
                v.addElement(text.substring(start, i));
                start = i + 1;
            } else
            if(i > start && tr.stringWidth(font, text.substring(start, i + 1)) > width)
            {
                v.addElement(text.substring(start, i));
                start = i;
            }
        if(start < text.length())
            v.addElement(text.substring(start));
        lines = new String[v.size()];
        v.copyInto(lines);
    }

    public void paint(Graphics g)
    {
        int px = anchor == 2 ? x + width / 2 : anchor == 4 ? x + width : x;
        for(int i = 0; i < shown && first + i < lines.length; i++)
            GameEngine.instance.textRenderer.drawString(g, font, lines[first + i], px, y + i * lineHeight, anchor);
    }

    public void scrollUp()
    {
        if(!isAtEnd())
            first++;
    }

    public void scrollDown()
    {
        if(first > 0)
            first--;
    }

    public int scrollOffset()
    {
        return first;
    }

    public boolean isAtEnd()
    {
        return first + shown >= lines.length;
    }
}
