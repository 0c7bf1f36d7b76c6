import static org.junit.Assert.*;

import org.junit.Test;

public class TwoPlayerTest {

    // Both sides press their key (4, then 6) until the banner has gone.
    static void ready() {
        Phone.waitFor(() -> Phone.field() != null && Phone.field().hud.isActive());
        while (Phone.field().hud.isActive()) {
            Phone.keys(4, 6);
        }
    }

    @Test
    public void eachSideMovesItsOwnStrikerAndAGoalCountsForTheOtherSide() {
        Phone.start();
        Phone.keys(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE);   // 开始游戏, 双人对战
        Phone.waitForStage(34);
        Phone.keys(Phone.DOWN, Phone.FIRE);                            // 开始
        Phone.waitForScreen(GameEngine.instance.matchScreenId);
        ready();

        Puck blue = Phone.field().pucks[2];
        Puck red = Phone.field().pucks[1];
        int blueY = blue.posY;
        int redY = red.posY;
        Phone.keys(1);          // the left player's up
        assertTrue(blue.posY < blueY);
        assertEquals(redY, red.posY);
        blueY = blue.posY;
        Phone.keys(9);          // the right player's down
        assertTrue(red.posY > redY);
        assertEquals(blueY, blue.posY);

        // the puck moves one step a frame: frames start at least 60 ms apart
        Puck puck = Phone.field().pucks[0];
        puck.posY = 60 << 12;
        puck.velY = 0;
        puck.posX = 100 << 12;
        puck.velX = puck.speed;
        Phone.sleep(100);
        int x = puck.posX;
        long start = System.currentTimeMillis();
        Phone.sleep(600);
        int moved = puck.posX - x;
        long frames = (System.currentTimeMillis() - start) / 60 + 1;
        assertTrue(moved > 0 && moved <= frames * puck.speed);

        // the puck into the left (blue) goal: a point for the right player
        Phone.waitFor(() -> {
            Puck p = Phone.field().pucks[0];
            if (red.score == 0) {
                p.velX = -8192;
                p.posY = 0;
                p.posX = -p.radius - 4096;
            }
            return red.score == 1;
        });
        assertEquals(0, blue.score);
    }
}
