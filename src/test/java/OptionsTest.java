/*
 * Checks the bet row of mode 0's match settings. With 100 coins, RIGHT raises no bet to 10 coins,
 * and a newly opened RecordStore2 must read back that bet and the toggled sound. With only 5
 * coins, the same press opens stage 2.
 */
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class OptionsTest {

    // From the main menu to the bet of the match settings of mode 0, with no bet set.
    static void toTheBet() throws Exception {
        Phone.start();
        // Cleared first so RIGHT always starts from no bet.
        GameEngine.instance.recordStore.difficulty = 0;
        Phone.choose(0);                        // play
        Phone.waitForStage(1);
        Phone.press(Phone.FIRE);          // against the phone
        Phone.waitForStage(28);
        Phone.press(Phone.DOWN);
    }

    @After
    public void backToTheMainMenu() {
        // Up to five RIGHT_SOFT presses back out of nested stages. The first test also calls this
        // midway to leave the settings.
        for (int i = 0; i < 5 && GameEngine.instance.itemMenu.getStageIndex() != 0; i++)
            Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForStage(0);
    }

    @Test
    public void soundAndBetAreKeptInTheRecordStore() throws Exception {
        GameField.totalScore = 100;
        toTheBet();
        Phone.press(Phone.RIGHT);         // no bet -> 10 coins
        backToTheMainMenu();
        Phone.choose(2);                        // options
        Phone.waitForStage(3);
        boolean sound = GameEngine.instance.recordStore.soundEnabled;
        Phone.press(Phone.FIRE);
        RecordStore2 kept = new RecordStore2();
        kept.open();
        assertEquals(!sound, kept.soundEnabled);
        assertEquals(1, kept.difficulty);
    }

    @Test
    public void aBetAboveTheCoinsOpensTheShop() throws Exception {
        GameField.totalScore = 5;
        toTheBet();
        Phone.press(Phone.RIGHT);
        Phone.waitForStage(2);
    }
}
