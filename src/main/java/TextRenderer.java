import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text with the phone's own fonts, which hold the Chinese characters. Each font index has a
 * size and a colour: 0 plain, 1 the red side, 2 the blue side, 3 highlighted, 4 small, 5 text entry.
 */
public class TextRenderer {
    private static final int[] SIZES = {
            Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_MEDIUM
    };
    private static final int[] COLOURS = {0xffffff, 0xff4040, 0x40a0ff, 0xffff00, 0xffffff, 0xffffff};

    private Font[] fonts = new Font[6];

    public void init() {
        for (int i = 0; i < fonts.length; i++) {
            prepare(i);
        }
    }

    public void prepare(int font) {
        if (fonts[font] == null) {
            fonts[font] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, SIZES[font]);
        }
    }

    // The width of one full-width character, the widest the texts use.
    public int charWidth(int font) {
        return fonts[font].charWidth('\u4E2D');
    }

    public int lineHeight(int font) {
        return fonts[font].getHeight();
    }

    public int stringWidth(int font, String s) {
        return fonts[font].stringWidth(s);
    }

    // anchor 1 is left, 2 centre and 4 right; y is the top of the line.
    public void drawString(Graphics g, int font, String s, int x, int y, int anchor) {
        int align = Graphics.LEFT;
        if (anchor == 2) {
            align = Graphics.HCENTER;
        } else if (anchor == 4) {
            align = Graphics.RIGHT;
        }
        g.setFont(fonts[font]);
        g.setColor(COLOURS[font]);
        g.drawString(s, x, y, align | Graphics.TOP);
    }
}
