import javax.microedition.lcdui.Graphics;

/**
 * The table option: a bumper sliding across the middle of the table. Pieces bounce off it; each
 * hit of the puck turns it over (frame 1), and while it is turned over the goals are swapped: a
 * goal counts for the other side. It also puts the power-ups on the puck for one point.
 */
public class TableView {
    public GameField owner;
    public ParticleEmitter sprite;
    public MenuItem image;
    public Body body = new Body();
    public int posX;
    public int posY;
    public int velY;
    public int radius;
    public int kind;         // the particle kind of its drift
    public int startY;
    public int phase;
    public boolean swapped;
    private boolean touched;
    private Point anchor = new Point();

    public void bind(GameField field) {
        this.owner = field;
    }

    public void configure(int direction, int posY, int posX, int width, int height, int velX,
                          int velY, int speed, int radius, int kind, MenuItem image,
                          ParticleEmitter sprite) {
        this.startY = posY;
        this.posY = posY;
        this.posX = posX;
        this.radius = radius;
        this.kind = kind;
        this.image = image;
        this.sprite = sprite;
        this.phase = 0;
        reset();
    }

    // One swing of 64 units to each side every four seconds.
    public void advance(int elapsed) {
        phase = (phase + elapsed * 4096 / 4000) & 4095;
        int y = startY + MathUtil.sin(phase) * 64;
        velY = y - posY;
        posY = y;
    }

    public void checkPuck(Puck p) {
        if (owner.hud.isActive() || owner.lessons.isShowing()) {
            return;
        }
        if (owner.physics.bounce(p, posX, posY, radius, 0, velY) && p.side == 0) {
            touched = true;
        }
    }

    public void step() {
        if (touched) {
            touched = false;
            swapped = !swapped;
        }
    }

    // Its screen spot for mode (0 or 3), where its drift comes from.
    public void resolve(int mode) {
        body.x = posX;
        body.y = posY;
        anchor.set(posX, posY);
        anchor.setDirection(mode);
        body.position.set(anchor.position);
        if (!sprite.isActive()) {
            sprite.startEffect(kind, body);
        }
        sprite.startX = body.position.x;
        sprite.startY = body.position.y;
    }

    // 100 starts any power-up: the puck counts as blue's and glows. Then 1 close (blue goal shut),
    // 2 fast puck, 3 ghost (passes the red striker), 4 open (the whole red end is goal), 5 stay
    // (red striker still), 6 slow (red striker at half speed), 7 tilt (the puck drifts to red).
    public void applyEffect(Puck puck, int n) {
        if (n == 100) {
            puck.effect = 0;
            puck.hitCount = 1;
            puck.sprite.startEffect(9, puck.body);
        } else {
            puck.effect = n;
        }
    }

    public boolean isSwapped() {
        return swapped;
    }

    public void drawUnder(Graphics g, int mode, int turn) {
        int x = MathUtil.toPixels(Point.screenX(posX, posY, mode)) - image.frameWidth(0) / 2;
        int y = MathUtil.toPixels(Point.screenY(posX, posY, mode)) - image.frameHeight(0) / 2;
        ClipUtil.drawFrame(g, image, x, y, swapped ? 1 : 0);
    }

    // While the goals are swapped, a sign in the corner says so.
    public void drawOver(Graphics g, int mode, int turn) {
        if (swapped) {
            ClipUtil.drawFrame(g, image, 2, 2, 1);
        }
    }

    // Every point starts unswapped and without a power-up.
    public void reset() {
        swapped = false;
        touched = false;
        Puck puck = owner.pucks[0];
        puck.effect = 0;
        if (puck.sprite.kind == 9) {
            puck.sprite.reset();
        }
    }
}
