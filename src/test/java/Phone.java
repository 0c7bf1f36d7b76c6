import java.lang.reflect.Field;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host inside the test JVM (one per test class) and
 * drives it through the game's own canvas.
 */
public class Phone {
    public static final int FIRE = -5;
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;

    public interface Condition {
        boolean holds();
    }

    // Starts the MIDlet and waits for the main menu.
    public static synchronized void start() {
        if (AirHockeyMIDlet.instance == null) {
            Headless.main(new String[]{"--propertiesjad", "AirHockey.jad", "--rms", "memory",
                    "--resizableDevice", "208", "208", "--appclassloader", "system", "AirHockeyMIDlet"});
        }
        waitForScreen(GameEngine.instance.hudScreenId);
        waitForStage(0);
    }

    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }

    public static void waitForScreen(final int screen) {
        waitFor(new Condition() {
            public boolean holds() {
                return GameEngine.instance != null && ScreenManager.currentIndex == screen;
            }
        });
    }

    public static void waitForStage(final int stage) {
        waitFor(new Condition() {
            public boolean holds() {
                return ScreenManager.currentIndex == GameEngine.instance.hudScreenId
                        && GameEngine.instance.itemMenu.getStageIndex() == stage;
            }
        });
        sleep(120); // loadStage sets the index first: let its frame finish
    }

    // A press and its release, with frames in between.
    public static void press(int keyCode) {
        AirHockeyMIDlet.gameRules.keyPressed(keyCode);
        sleep(150);
        AirHockeyMIDlet.gameRules.keyReleased(keyCode);
        sleep(150);
    }

    // Presses the keys in turn: a positive number is a digit key, a negative one a key code above.
    public static void keys(int... codes) {
        for (int i = 0; i < codes.length; i++) {
            press(codes[i] >= 0 ? '0' + codes[i] : codes[i]);
        }
    }

    // Moves the menu's cursor to the row with the arrows and chooses it.
    public static void choose(int row) throws Exception {
        final Field f = ItemMenu.class.getDeclaredField("cursor");
        f.setAccessible(true);
        // loadStage sets the stage's index before its cursor.
        waitFor(() -> cursor(f) != null);
        for (int r; (r = cursor(f).row) != row; ) {
            press(r < row ? DOWN : UP);
        }
        press(FIRE);
    }

    private static Node cursor(Field f) {
        try {
            return (Node) f.get(GameEngine.instance.itemMenu);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static GameField field() {
        return GameEngine.instance.gameField;
    }

    // Fire until the match's opening banner has gone and the pieces play.
    public static void play() {
        waitFor(() -> field() != null && field().hud.isActive());
        while (field().hud.isActive()) {
            press(FIRE);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
