import javax.microedition.lcdui.Graphics;

/**
 * A round piece on the table: the puck (side 0) or a striker (side 1 red, the phone's or the right
 * player's; side 2 blue, the player's or the left player's). Fixed point: posX runs along the table
 * from the blue end (0) to the red end (1310720), posY across it from -96 to 96 units.
 * direction 0 stops the piece. Nothing moves while a banner or a lesson page shows.
 */
public class Puck {
    public static final int LENGTH = 1310720;
    public static final int HALF_WIDTH = 96 << 12;
    public static final int MOUTH = 40 << 12;   // half the width of a goal

    public int posX;
    public int posY;
    public int velX;
    public int velY;
    public int radius;
    public int direction;
    public int hitCount;     // the puck: 1 after a striker's hit, one more per side wall, up to 5
    public int ownerSide;    // the puck: the side of the last striker to hit it
    public int score;
    public boolean served;
    public int effect;       // the puck: the power-up in force this point (TableView.applyEffect)
    public GameField owner;
    public ParticleEmitter sprite;
    public Body body = new Body();

    public MenuItem image;
    public int frame;
    public int speed;        // a striker's top speed; the puck's least speed along the table
    public int side;
    public int startX;
    public int startY;
    public int startVelX;
    public int startVelY;
    public int keys;
    // Where constrain keeps the piece.
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    private Point anchor = new Point();

    public void bind(GameField field) {
        this.owner = field;
    }

    public void configure(int direction, int posY, int posX, int width, int height, int velX,
                          int velY, int speed, int radius, int side, MenuItem image, int frame,
                          ParticleEmitter sprite) {
        this.direction = direction;
        this.startY = posY;
        this.startX = posX;
        this.startVelX = velX;
        this.startVelY = velY;
        this.speed = speed;
        this.radius = radius;
        this.side = side;
        this.image = image;
        this.frame = frame;
        this.sprite = sprite;
        this.score = 0;
        this.effect = 0;
        reset();
    }

    public void reset() {
        posX = startX;
        posY = startY;
        velX = startVelX;
        velY = startVelY;
        hitCount = 0;
        ownerSide = side;
        served = false;
    }

    private boolean frozen() {
        return owner.hud.isActive() || owner.lessons.isShowing();
    }

    public void handleInput(int pointer, int keys) {
        this.keys = keys;
    }

    // Sets this frame's velocity: the puck slows, strikers follow their keys or the phone's play.
    public void applyControl() {
        if (side == 0) {
            if (direction == 0 || frozen()) {
                return;
            }
            velX = MathUtil.decay(velX, 4040);
            velY = MathUtil.decay(velY, 4040);
            if (effect == 7) {
                // tilt: the table leans towards the red end
                velX += 1024;
            }
            int least = effect == 2 ? speed * 2 : speed;
            if (velX > -least && velX < least) {
                velX = velX < 0 || (velX == 0 && posX < LENGTH / 2) ? -least : least;
            }
            return;
        }
        velX = 0;
        velY = 0;
        if (direction == 0 || frozen()) {
            return;
        }
        if (owner.mode == 2) {
            // side 2 (left): 1 up, 7 down, 4 forward; side 1 (right): 3 up, 9 down, 6 forward.
            // Without the forward key the striker goes back to its start line.
            boolean blue = side == 2;
            int up = blue ? 0x40 : 0x100;
            int down = blue ? 0x1000 : 0x4000;
            int forward = blue ? 0x200 : 0x800;
            int ahead = blue ? speed : -speed;
            if ((keys & up) != 0) velY = -speed;
            if ((keys & down) != 0) velY = speed;
            if ((keys & forward) != 0) {
                velX = ahead;
            } else if (posX != startX) {
                velX = Math.max(-speed, Math.min(speed, startX - posX));
            }
        } else if (side == 2) {
            // arrows or 2/8/4/6; up goes towards the red end
            if ((keys & 0x81) != 0) velX = speed;
            if ((keys & 0x2002) != 0) velX = -speed;
            if ((keys & 0x204) != 0) velY = -speed;
            if ((keys & 0x808) != 0) velY = speed;
        } else {
            think();
        }
    }

    // The phone's striker: LevelConfig's choice of 1 chase, 2 defend, 3 wait, 4 strike; rangeX and
    // rangeY divide the way to go (a slower answer), the two limits cap the step along and across.
    private void think() {
        LevelConfig level = GameEngine.instance.levelConfig;
        Puck puck = owner.pucks[0];
        int tx = posX;
        int ty = posY;
        int choice = level.nextStep();
        if (choice == 4 && puck.posX < LENGTH / 2) {
            choice = 1;
        }
        switch (choice) {
            case 1:
                tx = startX - (48 << 12);
                ty = puck.posY;
                break;
            case 2:
                tx = startX;
                ty = puck.posY / 2;
                break;
            case 4:
                tx = posX < puck.posX ? puck.posX + radius + puck.radius : puck.posX;
                ty = puck.posY;
                break;
        }
        int limitX = level.primaryLimit;
        int limitY = level.secondaryLimit;
        if (puck.effect == 5) {
            // stay
            limitX = limitY = 0;
        } else if (puck.effect == 6) {
            // slow
            limitX >>= 1;
            limitY >>= 1;
        }
        velX = Math.max(-limitX, Math.min(limitX, (tx - posX) / level.rangeX));
        velY = Math.max(-limitY, Math.min(limitY, (ty - posY) / level.rangeY));
    }

    // Strikers stay in their half (the camera's tracks): velocity is cut to stay inside. The puck
    // keeps to the width of the table and to a top speed.
    public void constrain(ViewCamera camera) {
        Quad area = side == 1 ? camera.targetTrack : side == 2 ? camera.rotationTrack
                : camera.positionTrack;
        minX = maxX = area.vertices[0].position.z;
        minY = maxY = area.vertices[0].position.x;
        for (int i = 1; i < 4; i++) {
            minX = Math.min(minX, area.vertices[i].position.z);
            maxX = Math.max(maxX, area.vertices[i].position.z);
            minY = Math.min(minY, area.vertices[i].position.x);
            maxY = Math.max(maxY, area.vertices[i].position.x);
        }
        minY += radius;
        maxY -= radius;
        if (side == 0) {
            int top = owner.mode == 2 ? 45056 : 65536;
            velX = Math.max(-top, Math.min(top, velX));
            velY = Math.max(-top, Math.min(top, velY));
            return;
        }
        minX += radius;
        maxX -= radius;
        velX = Math.max(minX - posX, Math.min(maxX - posX, velX));
        velY = Math.max(minY - posY, Math.min(maxY - posY, velY));
    }

    // The puck meets a striker.
    public void collide(Puck other) {
        if (other == this || frozen() || (effect == 3 && other.side == 1)) {
            return;
        }
        if (owner.physics.bounce(this, other.posX, other.posY, other.radius, other.velX, other.velY)) {
            direction = 1;
            ownerSide = other.side;
            hitCount = 1;
            served = false;
            if (!(sprite.isActive() && sprite.kind == 9)) {
                sprite.startEffect(2, body);
            }
            other.sprite.startEffect(1, other.body);
        }
    }

    public void move() {
        if (direction == 0 || frozen()) {
            return;
        }
        if (served) {
            // a serve leaves the half it is put in
            served = false;
            if (posX > LENGTH / 2 && velX > 0) {
                velX = -velX;
            }
        }
        posX += velX;
        posY += velY;
    }

    // The puck bounces off the side walls and off the ends beside the goals; strikers are kept in
    // their area. Then the piece's screen spot is worked out for mode (0 or 3).
    public void checkBounds(int mode) {
        if (side == 0) {
            if (posY < minY || posY > maxY) {
                boolean low = posY < minY;
                posY = low ? 2 * minY - posY : 2 * maxY - posY;
                velY = low ? Math.abs(velY) : -Math.abs(velY);
                if (hitCount > 0 && hitCount < 5) {
                    hitCount++;
                }
            }
            if (posX < radius && velX < 0 && Math.abs(posY) >= mouth(owner, 0)) {
                posX = 2 * radius - posX;
                velX = -velX;
                end(0).setPhase(3);
            } else if (posX > LENGTH - radius && velX > 0 && Math.abs(posY) >= mouth(owner, 1)) {
                posX = 2 * (LENGTH - radius) - posX;
                velX = -velX;
                end(1).setPhase(3);
            }
        } else {
            posX = Math.max(minX, Math.min(maxX, posX));
            posY = Math.max(minY, Math.min(maxY, posY));
        }
        body.x = posX;
        body.y = posY;
        anchor.set(posX, posY);
        anchor.setDirection(mode);
        body.position.set(anchor.position);
        if (side == 0) {
            if (direction != 0 && (posX < -radius || posX > LENGTH + radius)) {
                // goal
                sprite.startEffect(6, body);
                end(posX < 0 ? 0 : 1).setPhase(6);
            }
        } else {
            sprite.spawnAtOrigin();
        }
    }

    // Half the width of the goal at end 0 (blue, x = 0) or 1 (red): power-up 1 closes the blue
    // goal, 4 opens the whole red end.
    public static int mouth(GameField field, int end) {
        int effect = field.pucks[0].effect;
        if (end == 0 && effect == 1) {
            return 0;
        }
        if (end == 1 && effect == 4) {
            return HALF_WIDTH;
        }
        return MOUTH;
    }

    // The table end at x = 0 (end 0) or x = LENGTH: paddles[0] is the top or left one.
    private Paddle end(int end) {
        return owner.paddles[(owner.mode == 2) == (end == 0) ? 0 : 1];
    }

    public void draw(Graphics g, int mode) {
        if (side == 0 && effect == 3 && (System.currentTimeMillis() & 128) != 0) {
            // ghost: the puck blinks
            return;
        }
        int x = MathUtil.toPixels(Point.screenX(posX, posY, mode)) - image.frameWidth(frame) / 2;
        int y = MathUtil.toPixels(Point.screenY(posX, posY, mode)) - image.frameHeight(frame) / 2;
        ClipUtil.drawFrame(g, image, x, y, frame);
    }
}
