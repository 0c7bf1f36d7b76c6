/*
 * Plays a match against the phone with a bet of 10 coins. UP must move the blue striker while the
 * red one moves on its own. A forced blue goal must score and serve the puck again. The winning
 * goal must set the coin total and store it as the play score.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MatchTest {

    // Puts the puck past the red goal line until the goal is counted and its banner shows.
    static void blueGoal() {
        final int before = Phone.field().pucks[2].score;
        Phone.waitFor(() -> {
            Puck p = Phone.field().pucks[0];
            if (Phone.field().pucks[2].score == before) {
                p.velX = 8192;
                p.posY = 0;
                // LENGTH plus the radius plus one unit in fixed point puts the puck wholly past
                // the red goal line. The puck is put back there on every poll until the score
                // changes.
                p.posX = Puck.LENGTH + p.radius + 4096;
            }
            return Phone.field().pucks[2].score == before + 1 && Phone.field().hud.isActive();
        });
    }

    @Test
    public void aMatchAgainstThePhoneIsPlayedToABlueWin() {
        Phone.start();
        GameEngine.instance.recordStore.difficulty = 1;   // the bet of 10 coins
        GameRules.scoreMultiplier = 2;
        GameField.totalScore = 100;
        Phone.keys(Phone.FIRE, Phone.FIRE);                // 开始游戏, 单人比赛
        Phone.waitForStage(28);
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);    // 开始比赛
        Phone.waitForScreen(GameEngine.instance.matchScreenId);
        Phone.play();

        Puck blue = Phone.field().pucks[2];
        Puck red = Phone.field().pucks[1];
        int x = blue.posX;
        int redX = red.posX;
        int redY = red.posY;
        Phone.press(Phone.UP);
        assertTrue(blue.posX > x);
        Phone.waitFor(() -> red.posX != redX || red.posY != redY);

        int redScore = red.score;
        blueGoal();
        assertEquals(1, blue.score);
        assertEquals(redScore, red.score);
        assertEquals(200 << 12, Phone.field().pucks[0].posX);     // served again
        Phone.play();

        // Scores are set so the next blue goal makes it 7 to 3, the numbers the expected total is
        // worked from.
        blue.score = 6;
        red.score = 3;
        blueGoal();
        // 2 * (7 - 3 + 10) + 10
        assertEquals(138, GameField.totalScore);
        assertEquals(138, ScoreSubmitter.loadPlayScore());
        // FIRE pages through the end of the match until the menu screen is back.
        while (ScreenManager.currentIndex != GameEngine.instance.hudScreenId) {
            Phone.press(Phone.FIRE);
        }
        Phone.waitForStage(19);
    }
}
