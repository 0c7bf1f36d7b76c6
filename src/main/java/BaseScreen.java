import javax.microedition.lcdui.Graphics;

/**
 * One screen of ScreenManager. Keys arrive as bits from the canvas thread; the frame thread reads
 * them in onTick through heldKeys and pressedKeys.
 */
public class BaseScreen {
    public int pendingAction;
    public boolean dirty;

    private int ticks;
    private int held;
    private int pressed;

    public int onShow() {
        ticks = 0;
        pendingAction = 0;
        held = 0;
        pressed = 0;
        return 0;
    }

    public int onTick(int dt) {
        ticks += dt;
        return 0;
    }

    public int onHide() {
        return 0;
    }

    public boolean onKey(int keys) {
        return false;
    }

    public boolean onKeyUp(int keys) {
        return false;
    }

    public int onPaint(Graphics g) {
        return 0;
    }

    public int paintBackground(Graphics g) {
        return 0;
    }

    public int paintLabel(Graphics g) {
        return onPaint(g);
    }

    public boolean keyPressed(int keys) {
        held |= keys;
        pressed |= keys;
        pendingAction = keys;
        return onKey(keys);
    }

    public boolean keyReleased(int keys) {
        held &= ~keys;
        return onKeyUp(keys);
    }

    public void reset() {
        held = 0;
        pressed = 0;
        pendingAction = 0;
    }

    public int getTicks() {
        return ticks;
    }

    public int heldKeys() {
        return held;
    }

    // A key pressed and released between two frames is still reported once.
    public int pressedKeys() {
        int keys = pressed;
        pressed = 0;
        return keys;
    }
}
