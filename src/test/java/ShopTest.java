/*
 * Drives the shop screens through Phone and checks purchases against the coin total in
 * GameField.totalScore, the counters in GameRules and the saved play score. Each test first calls
 * shop(), which starts the phone, picks row 1 and waits for stage 2. The @After method clears
 * Billing.paid and steps back to stage 0, so every test starts from the same main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ShopTest {

    static void shop() throws Exception {
        Phone.start();
        Phone.choose(1);
        Phone.waitForStage(2);
    }

    @After
    public void backToTheMainMenu() {
        Billing.paid = false;
        // The right soft key is pressed at most five times, so a menu that never returns to stage
        // 0 cannot loop here forever.
        for (int i = 0; i < 5 && GameEngine.instance.itemMenu.getStageIndex() != 0; i++)
            Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForStage(0);
    }

    @Test
    public void buyingSpendsThePriceAndAddsOneOnlyWithEnoughCoins() throws Exception {
        shop();
        // 500 coins covers one 400-coin booster, leaving 100, which is too few for a second one.
        GameField.totalScore = 500;
        int count = GameRules.boosterCount;
        Phone.choose(2);                        // booster, 400 coins
        assertEquals(count + 1, GameRules.boosterCount);
        assertEquals(100, GameField.totalScore);
        // The spent total is also saved, so it is read back through ScoreSubmitter.
        assertEquals(100, ScoreSubmitter.loadPlayScore());
        Phone.press(Phone.FIRE);          // too few coins now
        assertEquals(count + 1, GameRules.boosterCount);
        assertEquals(100, GameField.totalScore);
    }

    @Test
    public void moneyPurchasesAnswerUnpaid() throws Exception {
        shop();
        GameField.totalScore = 100;
        int multiplier = GameRules.scoreMultiplier;
        Phone.choose(1);                        // points multiplier
        Phone.choose(0);                        // coins: the recharge page
        Phone.waitForStage(37);
        Phone.press(Phone.FIRE);
        assertEquals(multiplier, GameRules.scoreMultiplier);
        assertEquals(100, GameField.totalScore);
        // Once Billing.buy answers paid, the recharge adds 1000 coins, taking 100 to 1100.
        Billing.paid = true;              // the same key reaches the billing
        Phone.press(Phone.FIRE);
        assertEquals(1100, GameField.totalScore);
    }
}
