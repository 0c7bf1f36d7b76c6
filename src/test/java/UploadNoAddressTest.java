/*
 * Copies AirHockey.jad into target/NoAddress.jad without its Message-Address lines and boots the
 * MIDlet from that copy. It then runs UploadTest.upload(120). The send fails and the help form
 * shows, while the outbox and both stored scores stay unchanged.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.microemu.app.Headless;

/** Job 11: with no Message-Address in the JAD the send fails and the scores are kept. */
public class UploadNoAddressTest {

    @Test
    public void aFailedSendShowsTheFailureFormAndKeepsTheScores() throws Exception {
        List<String> jad = new ArrayList<String>();
        for (String line : Files.readAllLines(new File("AirHockey.jad").toPath())) {
            if (!line.startsWith("Message-Address")) {
                jad.add(line);
            }
        }
        File noAddress = new File("target/NoAddress.jad");
        Files.write(noAddress.toPath(), jad);
        Headless.main(new String[]{"--propertiesjad", noAddress.getPath(), "--rms", "memory",
                "--resizableDevice", "208", "208", "--appclassloader", "system", "AirHockeyMIDlet"});
        // The outbox file is only ever appended to, so the test compares its size before and after
        // the upload instead of expecting zero lines.
        int before = UploadTest.outbox().size();
        UploadTest.upload(120);
        UploadTest.showing(ScreenManager2.helpForm);
        assertEquals(before, UploadTest.outbox().size());
        assertEquals("120", Storage.load("PlayScore"));
        assertEquals("120", Storage.load("UpScore"));
    }
}
