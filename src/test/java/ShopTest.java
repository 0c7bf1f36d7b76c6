import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

public class ShopTest {

    // Moves the cursor to the row with the arrows and chooses it.
    static void choose(int row) throws Exception {
        Field f = ItemMenu.class.getDeclaredField("cursor");
        f.setAccessible(true);
        for (int r; (r = ((Node) f.get(GameEngine.instance.musicPlayer)).row) != row; )
            Phone.press(r < row ? Phone.DOWN : Phone.UP);
        Phone.press(Phone.FIRE);
    }

    static void shop() throws Exception {
        Phone.start();
        choose(1);
        Phone.waitForStage(2);
    }

    @After
    public void backToTheMainMenu() {
        Billing.paid = false;
        for (int i = 0; i < 5 && GameEngine.instance.musicPlayer.getStageIndex() != 0; i++)
            Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForStage(0);
    }

    @Test
    public void buyingSpendsThePriceAndAddsOneOnlyWithEnoughCoins() throws Exception {
        shop();
        GameField.totalScore = 500;
        int count = GameRules.boosterCount;
        choose(2);                        // booster, 400 coins
        assertEquals(count + 1, GameRules.boosterCount);
        assertEquals(100, GameField.totalScore);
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
        choose(1);                        // points multiplier
        choose(0);                        // coins: the recharge page
        Phone.waitForStage(37);
        Phone.press(Phone.FIRE);
        assertEquals(multiplier, GameRules.scoreMultiplier);
        assertEquals(100, GameField.totalScore);
        Billing.paid = true;              // the same key reaches the billing
        Phone.press(Phone.FIRE);
        assertEquals(1100, GameField.totalScore);
    }
}
