/*
 * Each test starts from the main menu. Row 5 opens a help topic that must scroll to its end and
 * back, and two RIGHT_SOFT presses return with the cursor still on row 5. Row 6 must show the
 * JAD's version.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    @Before
    public void mainMenu() {
        Phone.start();
    }

    static Object menuField(String name) throws Exception {
        // cursor and textBox are private in ItemMenu, so they are read through reflection.
        Field f = ItemMenu.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(GameEngine.instance.itemMenu);
    }

    @Test
    public void helpTopicScrollsAndBackReturnsToTheStagesBefore() throws Exception {
        Phone.choose(5);
        Phone.waitForStage(5);
        Phone.keys(Phone.DOWN, Phone.FIRE);
        Phone.waitForStage(4);
        ItemMenu menu = GameEngine.instance.itemMenu;
        // One DOWN chose the second topic, so its text must begin with the first string of
        // textKeys[1].
        assertTrue(menu.text.startsWith(GameEngine.instance.stringTable.getStrings(MenuData.textKeys[1])[0]));
        Scroller s = ((MessageBox) menuField("textBox")).layout;
        // Capped at 40 presses each way, so a scroller that never reaches its end fails the
        // assertion instead of looping forever.
        for (int i = 0; i < 40 && !s.isAtEnd(); i++)
            Phone.press(Phone.DOWN);
        assertTrue(s.isAtEnd() && s.scrollOffset() > 0);
        for (int i = 0; i < 40 && s.scrollOffset() > 0; i++)
            Phone.press(Phone.UP);
        assertEquals(0, s.scrollOffset());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForStage(5);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForStage(0);
        assertEquals(5, ((Node) menuField("cursor")).row);
    }

    @Test
    public void aboutShowsTheJadVersion() throws Exception {
        Phone.choose(6);
        Phone.waitForStage(38);
        assertTrue(GameEngine.instance.itemMenu.text.contains("1.0.0"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForStage(0);
    }
}
