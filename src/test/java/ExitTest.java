/*
 * Checks leaving the game from the main menu: nine DOWN presses and FIRE, then FIRE again at stage
 * 20, must end the MIDlet's worker thread and bring back the emulator's launcher.
 */
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void choosingExitAndConfirmingEndsTheMidlet() throws Exception {
        Phone.start();
        Field f = AirHockeyMIDlet.class.getDeclaredField("worker");
        f.setAccessible(true);
        final Thread loop = (Thread) f.get(AirHockeyMIDlet.instance);
        // Checked first, so the final wait proves the thread really ended.
        assertTrue(loop.isAlive());
        for (int i = 0; i < 9; i++)
            Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitForStage(20);
        Phone.press(Phone.FIRE);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return !loop.isAlive();
            }
        });
        assertTrue(MIDletBridge.getMIDletContext().isLauncher());
    }
}
