/**
 * A point of the table (x along it, y across it, z up, fixed point) and, after setDirection, where
 * it shows on the screen (position, fixed-point pixels).
 */
public class Point {
    public int x;
    public int y;
    public int z;
    public Point position;

    public void set(Point p) {
        this.x = p.x;
        this.y = p.y;
        this.z = p.z;
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // d is the drawing mode: 0 (modes 0 and 1) or 3 (mode 2).
    public void setDirection(int d) {
        if (position == null) {
            position = new Point();
        }
        position.x = screenX(x, y, d);
        position.y = screenY(x, y, d);
    }

    // Modes 0 and 1 lay the 320 units of the table on screen Y between the ends at 196 (x = 0, the
    // blue end) and 12; mode 2 on screen X from 12 (x = 0) to 196. Across, one unit is one pixel
    // from the middle line 104, so the 192 units of width span 8..200.
    public static int screenX(int x, int y, int d) {
        return d == 0 ? (104 << 12) + y : (12 << 12) + x * 23 / 40;
    }

    public static int screenY(int x, int y, int d) {
        return d == 0 ? (196 << 12) - x * 23 / 40 : (104 << 12) + y;
    }
}
