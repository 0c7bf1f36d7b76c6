/*
 * Starts the MIDlet from a copy of AirHockey.jad with a Force-Locale line added, while
 * microedition.locale names another language. It then checks that the language index and the
 * language-dependent sprites follow the JAD line. LocaleTest also uses assertSprites.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.microemu.app.Headless;

/** Job 13: the JAD's Force-Locale, over microedition.locale, picks the sprites of its language. */
public class LanguageTest {

    // The language-dependent sprites of sheets 2 (ButtonSet) and 1 (PuckLayout) are language's.
    static void assertSprites(int language) {
        GameEngine e = GameEngine.instance;
        assertEquals(language, AirHockeyMIDlet.getLanguageIndex());
        // Each language's sprite entries follow one another in charMap. For language 2, the button
        // must use the entry of char 21 and the layout sprite the entry of char 4.
        assertSame(e.charMap.find((char) (19 + language)), e.twoPlayerButtons.getButton(3).source);
        assertSame(e.charMap.find((char) (2 + language)), e.puckLayout.getSprite(2).source);
    }

    @Test
    public void forceLocaleWins() throws Exception {
        System.setProperty("microedition.locale", "de-DE");
        List<String> jad = Files.readAllLines(new File("AirHockey.jad").toPath());
        jad.add("Force-Locale: it");
        File forced = new File("target/ForceLocale.jad");
        Files.write(forced.toPath(), jad);
        Headless.main(new String[]{"--propertiesjad", forced.getPath(), "--rms", "memory",
                "--resizableDevice", "208", "208", "--appclassloader", "system", "AirHockeyMIDlet"});
        Phone.start();
        assertSprites(2);
    }
}
