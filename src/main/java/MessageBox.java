/*
 * Shows a block of text in a rectangle through a Scroller, with two optional captions near the
 * bottom edge and pulsing scroll arrows. setContent creates a fresh Scroller and sizes the text
 * area to whole lines inside the box. paint and handleInput do nothing until setContent has been
 * called, and dismiss returns the box to that state. handleInput scrolls the Scroller and turns
 * key flags into a small action code for the caller.
 */
import javax.microedition.lcdui.Graphics;

public class MessageBox
{
  public Rect bounds;
  private int fontSize;

  public Scroller layout = null;

  public String topText;
  public String bottomText;
  public int leftX;
  public int topY;
  public int rightX;
  public int bottomY;
  public int lineHeight;
  public int scrollPhase;
  public boolean wrapped;

  public MessageBox()
  {
    bounds = new Rect();
  }

  public void dismiss()
  {
    layout = null;
  }

  public void setContent(int rect_left, int rect_top, int rect_width,
    int rect_height, String txtContent,
    int fontSizeToUse, int lineHeightToUse,
    String topText, String bottomText, boolean wrapped)
  {
    layout = new Scroller();

    this.fontSize = fontSizeToUse;
    this.lineHeight = lineHeightToUse;
    this.topText = topText;
    this.bottomText = bottomText;
    this.wrapped = wrapped;
    scrollPhase = 0;

    int fontWidth = GameEngine.instance.textRenderer.charWidth(fontSize);
    int fontHeight = GameEngine.instance.textRenderer.lineHeight(fontSize);

    bounds.left = rect_left;
    bounds.top = rect_top;
    // right and bottom hold the width and height here, not edge coordinates, as the sums below
    // rely on.
    bounds.right = rect_width;
    bounds.bottom = rect_height;

    // The text area is the box height minus two lines and 4 pixels, rounded down to whole lines;
    // for height 100 and line height 10 that is 76, then 70.
    int actualHeight = bounds.bottom - ((fontHeight * 2) + 4);
    actualHeight = (actualHeight / fontHeight) * fontHeight;

    // Both arrow anchors sit on the box's horizontal centre: the upper one is 9 pixels below the
    // top and the lower one is near the bottom edge.
    leftX = bounds.left + (bounds.right >> 1);
    topY = bounds.top + 9;
    rightX = leftX;
    bottomY = bounds.top + bounds.bottom - fontHeight + 3;

    layout.setText(txtContent, bounds.right - fontWidth, actualHeight,
      bounds.left + (fontWidth >> 1),
      bounds.top + ((bounds.bottom - actualHeight) >> 1),
      fontSize, lineHeight);

  }

  public void paint(Graphics g)
  {
    if (layout == null) return;
    layout.paint(g);

    if (bottomText != null)
    {
      int fontWidth = GameEngine.instance.textRenderer.charWidth(fontSize);
      int fontHeight = GameEngine.instance.textRenderer.lineHeight(fontSize);
      GameEngine.instance.textRenderer.drawString(g, 0, bottomText,
        fontWidth >> 1, 208 - (fontHeight), 1);
    }

    if (topText != null)
    {
      int fontWidth = GameEngine.instance.textRenderer.charWidth(fontSize);
      int fontHeight = GameEngine.instance.textRenderer.lineHeight(fontSize);
      GameEngine.instance.textRenderer.drawString(g, 0, topText,
        208 - (fontWidth >> 1), 208 - fontHeight,
        4);
    }

    scrollPhase += 239;
    // The phase advances 239 per frame and wraps into 0 to 16383 by masking; for example, 16300 +
    // 239 = 16539 becomes 155.
    scrollPhase &= (256 * 4) * 4 - 1;
    int pulse = MathUtil.sin(scrollPhase) >> 11;

    if ((GameEngine.instance.renderReady == false) &&
      (GameEngine.instance.exitRequested == false))
    {
      // The up arrow appears once the text has scrolled from its start, and the down arrow is
      // dropped at the end; the pulse moves the two arrows in opposite directions.
      if (layout.scrollOffset() != 0)
      {
        MenuItem m = GameEngine.instance.buttonSet.getButton(0);
        ClipUtil.drawFrame(g, m, leftX - m.frameWidth(0), topY + pulse, 0);
      }

      if (layout.isAtEnd())
        return;

      MenuItem m = GameEngine.instance.buttonSet.getButton(0);

      ClipUtil.drawFrame(g, m, rightX - m.frameWidth(1), bottomY - pulse, 1);
    }
  }

  public int handleInput(int deltaMs, boolean down, boolean up, boolean left, boolean commit, boolean back)
  {
    // Flags are checked in a fixed order, so down beats up and both beat left, back and commit;
    // the result is 1 for down, 2 for up, 3 for left or back, 4 for commit and 0 otherwise.
    if (layout == null) return 0;
    if (down == true)
    {
      layout.scrollDown();
      return 1;
    }

    if (up == true)
    {
      layout.scrollUp();
      return 2;
    }

    if ((left == true) || (back == true))
    {
      return 3;
    }

    if (commit == true)
    {
      return 4;
    }
    return 0;
  }
}
