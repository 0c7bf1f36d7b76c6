/*
 * Runs a timed play screen. Showing it sets running and, unless AirHockeyMIDlet.mode is 1,
 * activates task 2 of the first sprite sheet, which onHide deactivates again. onTick switches to
 * the HUD screen after 1800 ticks, or once a key the base screen does not handle clears running.
 * paintBackground draws button 2 except in mode 1.
 */
import javax.microedition.lcdui.Graphics;

public class PlayScreen extends BaseScreen {
    private boolean running;

    @Override
    public int onShow() {
        super.onShow();
        this.running = true;
        if (AirHockeyMIDlet.mode != 1) {
            GameEngine.instance.spriteSheets[0].getTask(2).activate();
        }
        return 0;
    }

    @Override
    public int onTick(int dt) {
        super.onTick(dt);
        // Both exits set nextStage to 0 before switching, so a timeout and an unhandled key lead
        // to the same screen.
        if (super.getTicks() >= 1800 || !this.running) {
            if (GameEngine.instance.isTrialMode()) {
            }
            GameEngine.instance.nextStage = 0;
            GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.hudScreenId);
        }
        return 0;
    }

    @Override
    public boolean onKey(int key) {
        boolean handled;
        switch (key) {
            default: {
                handled = super.onKey(key);
                // A key the base class ignores ends the screen on the next tick.
                if (!handled) {
                    this.running = false;
                    return handled;
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int key) {
        boolean handled;
        switch (key) {
            default: {
                handled = super.onKeyUp(key);
                return handled;
            }
        }
    }

    @Override
    public int onPaint(Graphics g) {
        super.onPaint(g);
        return 0;
    }

    @Override
    public int paintBackground(Graphics g) {
        ClipUtil.resetClip(g);
        if (AirHockeyMIDlet.mode != 1) {
            GameEngine.instance.buttonSet.getButton(2).draw(g, 0, 0, 0);
        }
        return 0;
    }

    @Override
    public int onHide() {
        super.onHide();
        if (AirHockeyMIDlet.mode != 1) {
            GameEngine.instance.spriteSheets[0].getTask(2).deactivate();
        }
        return 0;
    }
}
