import javax.microedition.lcdui.Graphics;

/**
 * An end of the table: a bar across the screen (side 0 at the top, 1 at the bottom in modes 0 and
 * 1; side 0 left, 1 right in mode 2) with the goal's opening in its middle. A puck hitting the end
 * shakes it: phase is how many pixels it stands into the table, falling back to 0. Edges are
 * screen pixels, inclusive.
 */
public class Paddle {
    public GameField owner;
    public MenuItem image;
    public int side;
    public int phase;
    private int time;

    public void bind(GameField field) {
        this.owner = field;
    }

    // length is the table's length; the bar stands for the end at 0 or length by side and mode.
    public void configure(int direction, int phase, int length, int side, MenuItem image) {
        this.phase = phase;
        this.side = side;
        this.image = image;
        this.time = 0;
    }

    public void update(int elapsed) {
        for (time += elapsed; time >= 40; time -= 40) {
            if (phase > 0) {
                phase--;
            }
        }
    }

    public void setPhase(int phase) {
        this.phase = phase;
        this.time = 0;
    }

    public void reset() {
        phase = 0;
        time = 0;
    }

    private boolean upright() {
        return owner.mode == 2;
    }

    private int size() {
        return upright() ? image.frameWidth(0) : image.frameHeight(0);
    }

    private int place() {
        return side == 0 ? phase : 208 - size() - phase;
    }

    public int getUpperEdge() {
        return upright() ? 0 : place();
    }

    public int getLowerEdge() {
        return upright() ? 207 : place() + size() - 1;
    }

    public int getLeftEdge() {
        return upright() ? place() : 0;
    }

    public int getRightEdge() {
        return upright() ? place() + size() - 1 : 207;
    }

    // table is the table's picture, which shows through the goal's opening.
    public void draw(MenuItem table, Graphics g) {
        ClipUtil.drawFrame(g, image, getLeftEdge(), getUpperEdge(), 0);
        int end = upright() ? side : 1 - side;
        int mouth = MathUtil.toPixels(Puck.mouth(owner, end));
        if (mouth > 0) {
            if (upright()) {
                g.setClip(place(), 104 - mouth, size(), 2 * mouth);
            } else {
                g.setClip(104 - mouth, place(), 2 * mouth, size());
            }
            table.draw(g, 0, 0, 0);
            g.setClip(0, 0, 208, 208);
        }
    }
}
