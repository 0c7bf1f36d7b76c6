/*
 * Boots the MIDlet headless on a 208 by 208 device with an in-memory record store, waits through
 * the logo and title screens, then checks that fire opens the main menu at full size.
 */
import static org.junit.Assert.assertEquals;

import org.microemu.app.Headless;
import org.junit.Test;

public class StartTest {

    @Test
    public void logoThenTitleThenAKeyOpensTheMainMenu() {
        Headless.main(new String[]{"--propertiesjad", "AirHockey.jad", "--rms", "memory",
                "--resizableDevice", "208", "208", "--appclassloader", "system", "AirHockeyMIDlet"});
        Phone.waitForScreen(0);
        Phone.waitForScreen(GameEngine.instance.playScreenId);
        Phone.press(Phone.FIRE);
        Phone.waitForStage(0);
        assertEquals(208, AirHockeyMIDlet.gameRules.getWidth());
        assertEquals(208, AirHockeyMIDlet.gameRules.getHeight());
    }
}
