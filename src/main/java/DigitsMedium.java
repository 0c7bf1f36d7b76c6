import javax.microedition.lcdui.Graphics;

/**
 * Screen 3, the match. The menu sets gameMode before switching here. Coming back from the pause
 * menu (resumeMatch) keeps the match as it stood.
 */
public class DigitsMedium extends BaseScreen {
    public static int gameMode;

    public int onShow() {
        super.onShow();
        if (!GameEngine.instance.resumeMatch) {
            startMatch(false);
        }
        GameEngine.instance.resumeMatch = false;
        return 0;
    }

    // A new match field of gameMode, with the lessons on or off.
    public static void startMatch(boolean lessons) {
        GameEngine engine = GameEngine.instance;
        engine.gameField = new GameField();
        engine.gameField.lessons.setEnabled(lessons);
        engine.spriteSheets[gameMode == 2 ? 2 : 1].runAndWait();
        engine.levelConfig.setLevel(engine.recordStore.difficulty);
        engine.gameField.setupMode(0, gameMode);
    }

    public int onTick(int dt) {
        super.onTick(dt);
        GameEngine.instance.gameField.update(dt, 0, heldKeys() | pressedKeys());
        return 0;
    }

    public int paintBackground(Graphics g) {
        GameEngine.instance.gameField.paint(g);
        return 0;
    }

    public int paintLabel(Graphics g) {
        GameEngine.instance.gameField.paintTable(g);
        return 0;
    }
}
