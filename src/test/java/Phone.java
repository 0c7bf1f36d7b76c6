import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless host inside the test JVM and drives it through
 * the game's own canvas.
 */
public class Phone {
    public static final int FIRE = -5;
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    public interface Condition {
        boolean holds();
    }

    public static synchronized void start() {
        if (AirHockeyMIDlet.instance == null) {
            Headless.main(new String[]{"--propertiesjad", "AirHockey.jad", "--rms", "memory",
                    "--resizableDevice", "208", "208", "--appclassloader", "system", "AirHockeyMIDlet"});
        }
        waitFor(new Condition() {
            public boolean holds() {
                return GameEngine.instance != null && GameEngine.instance.stringTable != null;
            }
        });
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
                return ScreenManager.currentIndex == screen;
            }
        });
    }

    // A press and its release, with a frame in between.
    public static void press(int keyCode) {
        AirHockeyMIDlet.gameRules.keyPressed(keyCode);
        sleep(150);
        AirHockeyMIDlet.gameRules.keyReleased(keyCode);
        sleep(150);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
