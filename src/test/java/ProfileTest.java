import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 9: a profile's name typed with multi-tap keys, kept in the record store, unique. */
public class ProfileTest {

    // From the profile list (stage 10), profile `down` rows below the cursor, then 修改名字.
    private static void rename(int down, int... keys) {
        for (int i = 0; i < down; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.keys(Phone.FIRE);
        Phone.waitForStage(11);
        Phone.keys(Phone.DOWN, Phone.FIRE);
        Phone.waitForStage(9);
        Phone.keys(keys);
    }

    @Test
    public void aTypedNameIsStoredAndASecondProfileCannotTakeIt() {
        Phone.start();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitForStage(10);
        rename(0, 2, 2, 3, Phone.FIRE); // 2 2 gives B, 3 commits it and gives D
        Phone.waitForStage(31);
        assertEquals("BD", GameEngine.instance.profiles.slots[0].getName());

        Phone.keys(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        Phone.waitForStage(10);
        rename(1, 2, 2, 3, Phone.FIRE);
        Phone.sleep(300);
        assertEquals(9, GameEngine.instance.itemMenu.getStageIndex());
        assertEquals("名字已被使用",
                GameEngine.instance.itemMenu.getSlots()[MenuData.stages[9].first.slot].getLabel());
        assertEquals("", GameEngine.instance.profiles.slots[1].getName());

        Animator stored = new Animator();
        stored.start();
        assertEquals("BD", stored.slots[0].getName());
        assertEquals("", stored.slots[1].getName());
    }
}
