import javax.microedition.lcdui.Graphics;

/**
 * Clip and shape helpers on the 208 x 208 screen. The kept clip is the area sprites are drawn in by
 * drawFrame; setClip without a Graphics only changes that kept clip.
 */
public class ClipUtil {
    public static Bounds clip = new Bounds();

    static {
        clip.maxX = 207;
        clip.maxY = 207;
    }

    public static void resetClip(Graphics g) {
        setClip(g, 0, 0, 207, 207);
    }

    // Corners are inclusive: 0, 0, 207, 207 is the whole screen.
    public static void setClip(Graphics g, int x1, int y1, int x2, int y2) {
        setClip(x1, x2, y1, y2);
        g.setClip(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
    }

    public static void setClip(int minX, int maxX, int minY, int maxY) {
        clip.minX = minX;
        clip.maxX = maxX;
        clip.minY = minY;
        clip.maxY = maxY;
    }

    public static void drawFrame(Graphics g, MenuItem sprite, int x, int y, int frame) {
        g.setClip(clip.minX, clip.minY, clip.maxX - clip.minX + 1, clip.maxY - clip.minY + 1);
        sprite.draw(g, x, y, frame);
    }

    public static void fillRect(Graphics g, Rect r, int rgb) {
        g.setColor(rgb);
        g.fillRect(r.left, r.top, r.right, r.bottom);
    }

    public static void drawRect(Graphics g, Rect r, int rgb) {
        g.setColor(rgb);
        g.drawRect(r.left, r.top, r.right, r.bottom);
    }

    public static void drawLine(Graphics g, RectFromCorners line, int rgb) {
        g.setColor(rgb);
        g.drawLine(line.startX, line.startY, line.endX, line.endY);
    }
}
