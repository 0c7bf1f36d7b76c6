/**
 * Counts the frames since a screen switch and keeps the area the new screen reported as drawn.
 */
public class Transition {
    public int frame;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public void start() {
        frame = 0;
    }

    public void tick() {
        frame++;
    }

    public void setArea(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
