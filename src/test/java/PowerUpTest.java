/*
 * Uses the one close power-up from the pause menu. The puck must get effect 1 and the count must
 * drop to 0. A puck sent at the blue end must come back with no red point. Finally, init must
 * reload the count as 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PowerUpTest {

    @Test
    public void closeFromThePauseMenuShutsTheBlueGoalAndIsUsedUp() {
        Phone.start();
        GameRules.closeCount = 1;
        Phone.keys(Phone.FIRE, Phone.FIRE);
        Phone.waitForStage(28);
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitFor(() -> Phone.field() != null && Phone.field().hud.isActive());
        while (Phone.field().hud.isActive()) {
            Phone.press(Phone.FIRE);
        }
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForStage(6);
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);   // 道具
        Phone.waitForStage(39);
        Phone.keys(Phone.DOWN, Phone.FIRE);                           // close
        Phone.waitForScreen(GameEngine.instance.matchScreenId);
        Puck puck = Phone.field().pucks[0];
        Phone.waitFor(() -> puck.effect == 1);
        assertEquals(0, GameRules.closeCount);

        // the puck heads into the blue goal and comes back off the shut end
        puck.velY = 0;
        puck.posY = 0;
        puck.velX = -8 << 12;
        // 20 units from the blue end and heading there in fixed point. velX turning positive means
        // the puck came off the shut goal.
        puck.posX = 20 << 12;
        Phone.waitFor(() -> puck.velX > 0);
        Phone.sleep(300);
        assertEquals(0, Phone.field().pucks[1].score);
        assertTrue(puck.posX > 0);

        GameRules.closeCount = 5;
        // Setting 5 first shows that init sets the count afresh and does not leave the field as it
        // was.
        AirHockeyMIDlet.gameRules.init();      // as the next start reads it
        assertEquals(0, GameRules.closeCount);
    }
}
