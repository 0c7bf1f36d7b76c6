/*
 * Checks that coins won are sent as an SMS and then cleared. The upload helper sets the coins and
 * opens the 积分兑奖 page, then moves through the result and confirm forms by calling commandAction
 * directly. The test then reads the outbox file written by the SMS stub and checks the stored
 * scores and the message text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.microedition.lcdui.StringItem;
import org.junit.Test;

/** Job 11: the coins won are sent by SMS through the result and confirm forms. */
public class UploadTest {

    // Coins won, then 积分兑奖 and its left soft key, retry on the result and confirm forms.
    static void upload(int coins) {
        Phone.start();
        GameField.totalScore = coins;
        AirHockeyMIDlet.instance.setPlayScore(coins);
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitForStage(23);
        Phone.keys(Phone.LEFT_SOFT);
        showing(ScreenManager2.resultForm);
        // The result form's first item must quote the coin count, such as "120".
        assertTrue(((StringItem) ScreenManager2.resultForm.get(0)).getText().contains("" + coins));
        ScreenManager2 forms = AirHockeyMIDlet.instance.screenManager;
        forms.commandAction(ScreenManager2.retryCommand, ScreenManager2.resultForm);
        showing(ScreenManager2.confirmForm);
        forms.commandAction(ScreenManager2.retryCommand, ScreenManager2.confirmForm);
    }

    static void showing(Object form) {
        Phone.waitFor(() -> ScreenManager2.display.getCurrent() == form);
    }

    /**
     * A missing outbox file counts as an empty list, so the first send of a run is compared
     * against size 0.
     */
    static List<String> outbox() throws Exception {
        File f = new File(System.getProperty("sms.outbox"));
        return f.exists() ? Files.readAllLines(f.toPath()) : new java.util.ArrayList<String>();
    }

    @Test
    public void theSentScoreIsInTheOutboxAndBothScoresAreZero() throws Exception {
        // Earlier tests may already have left lines in the outbox, so only the line added after
        // this count is checked.
        int before = outbox().size();
        upload(120);
        // The splash form only shows after the send has finished, so the outbox and the stored
        // scores are read after it appears.
        showing(ScreenManager2.splashForm);
        List<String> sent = outbox();
        assertEquals(before + 1, sent.size());
        assertEquals("sms://10658000:0\t0000UPSamg", sent.get(before));
        assertEquals("0", Storage.load("PlayScore"));
        assertEquals("0", Storage.load("UpScore"));
        assertEquals("544,0000,1,UPSg", ScoreSubmitter.message);   // the app id, then the score
        AirHockeyMIDlet.instance.screenManager.commandAction(ScreenManager2.backCommand, ScreenManager2.splashForm);
        showing(AirHockeyMIDlet.gameRules);
        // Polls until the coin total kept by GameField has also been reset to zero.
        Phone.waitFor(() -> GameField.totalScore == 0); // the game's coins too
    }
}
