import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoThenTitleThenKeyOpensMainMenu() {
        Phone.start();
        Phone.waitForScreen(GameEngine.instance.scoreScreenId);
        Phone.press(Phone.FIRE);
        Phone.waitForScreen(GameEngine.instance.hudScreenId);
        assertEquals(0, GameEngine.instance.musicPlayer.getStageIndex());
    }
}
