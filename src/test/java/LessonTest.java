import static org.junit.Assert.*;

import org.junit.Test;

public class LessonTest {

    static DigitsSmall lesson() {
        return GameEngine.instance.gameField.lessons;
    }

    static Puck puck() {
        return GameEngine.instance.gameField.pucks[0];
    }

    // Puts the puck past the goal line at x until the lesson shows the page.
    static void into(int x, int page) {
        Phone.waitFor(() -> {
            if (lesson().page != page) {
                puck().posY = 0;
                puck().posX = x;
            }
            return lesson().page == page;
        });
    }

    // Fire until the page shown goes.
    static void next() {
        int page = lesson().page;
        while (lesson().page == page) {
            Phone.press(Phone.FIRE);
        }
    }

    @Test
    public void aLessonStepEndsWhenThePuckGoesInAndTheNextServeIsTheSnapshot() {
        Phone.start();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);   // 教学
        Phone.waitForStage(18);
        Phone.press(Phone.LEFT_SOFT);                                              // 开始
        Phone.waitForScreen(GameEngine.instance.matchScreenId);
        Phone.waitFor(() -> lesson().page == 1);
        assertEquals(100 << 12, puck().posX);
        next();

        // lesson 1 asks for a goal in the red goal
        into(Puck.LENGTH + (20 << 12), 9);
        next();
        Phone.waitFor(() -> lesson().page == 2 && puck().posX == 250 << 12 && puck().posY == -50 << 12);
        assertEquals(2, lesson().state);
        assertEquals(0, GameEngine.instance.gameField.pucks[2].score);

        // a goal in the blue goal serves lesson 2 again
        next();
        into(-20 << 12, 10);
        next();
        Phone.waitFor(() -> puck().posX > 200 << 12);
        assertEquals(2, lesson().state);
    }
}
