import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 5: a tournament (mode 1) match counts in the chosen profile's record and its record page. */
public class TournamentTest {

    @Test
    public void aWonMatchShowsInTheChosenProfilesRecord() {
        Phone.start();
        GameField.totalScore = 100;
        AirHockeyMIDlet.instance.setPlayScore(100);
        Phone.keys(Phone.FIRE, Phone.DOWN, Phone.FIRE); // 开始游戏, 锦标赛
        Phone.waitForStage(29);
        Phone.keys(Phone.FIRE, Phone.DOWN, Phone.FIRE); // 选择选手, profile 1 (locked)
        Phone.waitForStage(21);
        Phone.keys(Phone.LEFT_SOFT); // buy it
        Phone.waitForStage(28);
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE); // start
        Phone.waitForScreen(GameEngine.instance.matchScreenId);
        Phone.sleep(500);

        // 6:3, then the puck in the red goal: the match screen's update scores the seventh
        GameField f = GameEngine.instance.gameField;
        f.pucks[1].score = 3;
        f.pucks[2].score = 6;
        f.pucks[0].posY = 0;
        f.pucks[0].posX = 1310720 + 2 * f.pucks[0].radius;
        Phone.waitFor(() -> { // fire takes the banners and the results page on
            if (ScreenManager.currentIndex == GameEngine.instance.matchScreenId) {
                Phone.press(Phone.FIRE);
            }
            return ScreenManager.currentIndex == GameEngine.instance.hudScreenId;
        });
        Phone.waitForStage(19);
        assertArrayEquals(new int[]{1, 0, 0, 0, 0, 0, 0, 1, 0, 7, 3}, GameEngine.instance.profiles.slots[1].getData());
        assertEquals(0, GameEngine.instance.profiles.slots[0].getData()[0]);

        Phone.keys(Phone.DOWN, Phone.FIRE); // main menu
        Phone.waitForStage(0);
        Phone.keys(Phone.FIRE, Phone.FIRE, Phone.DOWN, Phone.FIRE); // 开始游戏, 锦标赛, 当前选手
        Phone.waitForStage(15);
        Phone.keys(Phone.FIRE);
        Phone.waitForStage(16);
        assertEquals("1胜 0负", GameEngine.instance.itemMenu.getSlots()[1].getLabel());
        assertEquals("进球 7  失球 3", GameEngine.instance.itemMenu.getSlots()[3].getLabel());
    }
}
