/*
 * Pauses a running match with LEFT_SOFT and checks that the pieces stop and that resuming from
 * stage 6 keeps the same GameField and score. After a host pauseApp and startApp, the pause menu
 * must show again for the same match; its fifth row then leaves for the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest {

    // The puck moves (frames run and the pieces are not held).
    static boolean running() {
        // 300 ms spans several frames, so an unchanged posX means no frame moved the puck.
        int x = Phone.field().pucks[0].posX;
        Phone.sleep(300);
        return Phone.field().pucks[0].posX != x;
    }

    @Test
    public void softKeyAndHostPauseOpenThePauseMenuAndResumeKeepsTheMatch() {
        Phone.start();
        Phone.keys(Phone.FIRE, Phone.FIRE);
        Phone.waitForStage(28);
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitForScreen(GameEngine.instance.matchScreenId);
        Phone.play();
        GameField match = Phone.field();
        match.pucks[2].score = 3;

        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForStage(6);
        assertFalse(running());
        Phone.press(Phone.FIRE);                       // 继续
        Phone.waitForScreen(GameEngine.instance.matchScreenId);
        // The match object itself must survive the pause, not a new one.
        assertSame(match, Phone.field());
        assertEquals(3, match.pucks[2].score);
        assertTrue(running());

        // the host pauses the MIDlet (the window iconified) and resumes it
        MIDletAccess host = MIDletBridge.getMIDletAccess(AirHockeyMIDlet.instance);
        host.pauseApp();
        assertFalse(running());
        try {
            // startApp declares a checked exception, rethrown unchecked here.
            host.startApp();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Phone.waitForStage(6);
        assertSame(match, Phone.field());

        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);   // 退出比赛
        Phone.waitForStage(0);
    }
}
