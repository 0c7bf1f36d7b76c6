import org.junit.Test;

/** Job 13: without Force-Locale, microedition.locale picks the language and its sprites. */
public class LocaleTest {

    @Test
    public void thePhonesLocalePicksTheLanguage() {
        System.setProperty("microedition.locale", "es-ES");
        Phone.start();
        LanguageTest.assertSprites(4);
    }
}
