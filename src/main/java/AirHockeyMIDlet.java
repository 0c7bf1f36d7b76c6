/*
 * Starts the air hockey MIDlet and runs its frame loop. The constructor builds the GameRules
 * canvas, caches three PNG images, picks the language, and creates GameEngine, ScoreSubmitter and
 * ScreenManager2. It then restores the stored total score and starts a worker thread whose run
 * loop calls engine.runFrame at most once every 60 ms and repaints the canvas. Other classes read
 * the static fields (instance, gameRules and the locale fields), and instance must be set before
 * detectLocale runs. Score changes go through setPlayScore, which passes them to ScoreSubmitter
 * for storage.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public class AirHockeyMIDlet
        extends BaseMIDlet
        implements Runnable {

    // ------------------------------------------------
    // Инстанс и основные объекты
    // ------------------------------------------------
    public static volatile AirHockeyMIDlet instance = null;

    /**
     * Nulled in the constructor and then created in createCanvasAndEngine; it becomes the current
     * Displayable and run repaints it after each frame.
     */
    public static GameRules gameRules;
    private Thread worker = null;

    private GameEngine engine = null;

    public ScoreSubmitter scoreSubmitter;
    public ScreenManager2 screenManager;
    private Display display;

    // ------------------------------------------------
    // Таймер игрового цикла
    // ------------------------------------------------
    public long lastFrameTime;
    public long now;
    /**
     * Minimum gap in milliseconds between the starts of two frames; run sleeps out whatever is
     * left of it.
     */
    private final long frameMillis = 60L;

    // ------------------------------------------------
    // Локализация
    // ------------------------------------------------
    public static String code;
    public static String locale;
    public static String forcedLocale;
    /**
     * Set by detectLocale to 0 en, 1 fr, 2 it, 3 ge/de or 4 sp/es; an unmatched code keeps the
     * previous value. ButtonSet and PuckLayout add it to a base character code to pick
     * language-specific sprites.
     */
    public static int languageIndex = 0;
    // 1 runs without the title art.
    public static int mode = 0;

    // ------------------------------------------------
    // Конструктор
    // ------------------------------------------------
    public AirHockeyMIDlet() {
        // Set first because detectLocale reads the Force-Locale property through instance.
        instance = this;

        worker = null;
        engine = null;
        gameRules = null;

        // Order matters: ScreenManager2 receives gameRules, so the canvas must exist first, and
        // startGameLoop calls engine.init, so the engine must exist too.
        createCanvasAndEngine();

        scoreSubmitter = new ScoreSubmitter(this);
        // With a 1:1 scale, upScore equals playScore until the 5000 cap in addScore applies.
        ScoreSubmitter.setAppId("0000");
        ScoreSubmitter.setScale(1, 1);

        screenManager = new ScreenManager2(display, scoreSubmitter, gameRules);

        // Восстанавливаем общий счёт из хранилища
        GameField.totalScore = instance.getPlayScore();

        // Needs the engine created in createCanvasAndEngine. If engine.init throws, the catch also
        // skips starting the worker thread.
        startGameLoop();
    }

    // ------------------------------------------------
    // Работа с хранилищем счёта
    // ------------------------------------------------
    public int getPlayScore() {
        // On first run, when no record exists, ScoreSubmitter writes 0 and returns it.
        return ScoreSubmitter.loadPlayScore();
    }

    public void setPlayScore(int score) {
        // Overwrites the stored play score rather than adding to it, then recomputes the capped
        // upScore and rebuilds the message.
        ScoreSubmitter.addScore(score);
    }

    // ------------------------------------------------
    // Сброс и управление игрой
    // ------------------------------------------------
    public void resetGame() {
        // Calls reset on the current screen before the result screen is shown.
        GameEngine.instance.gameScreen.resetCurrent();
        ScreenManager2.showResult();
    }

    public void openWebsite() {
        try {
            // If platformRequest throws, for example because the request is unsupported, the stack
            // trace is printed and nothing else happens.
            platformRequest("http://wap.studio.example");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void refreshScore(int i) {
        // The argument is ignored; the value stored is the current GameField.totalScore.
        instance.setPlayScore(GameField.totalScore);
    }

    // ------------------------------------------------
    // Начисление наград
    // ------------------------------------------------
    public void applyCheat(int i) {
        // 1 adds 1000 to the total, 2 raises the score multiplier by one, and 3 sets tutorialShown
        // to 2. Any other value changes nothing here but is still saved and refreshed below.
        switch (i) {
            case 1:
                GameField.totalScore += 1000;
                break;
            case 2:
                GameRules.scoreMultiplier++;
                break;
            case 3:
                GameField.tutorialShown = 2;
                break;
        }
        // Saving after the switch is what persists a case-1 bonus; gameRules.refresh runs for
        // every value.
        instance.setPlayScore(GameField.totalScore);
        gameRules.refresh();
    }

    // ------------------------------------------------
    // Запуск игрового потока
    // ------------------------------------------------
    private void startGameLoop() {
        try {
            // Reads the locale a second time; a failure here is ignored so the engine still
            // starts.
            detectLocale();
        } catch (Exception exception) {
        }

        try {
            engine.init();
            // The null check stops a repeated call from starting a second frame thread.
            if (worker == null) {
                worker = new Thread(this);
                worker.start();
            }
            engine.start();
        } catch (Exception exception) {
        }
    }

    // ------------------------------------------------
    // Инициализация Display и загрузка ресурсов
    // ------------------------------------------------
    private void createCanvasAndEngine() {
        String[] resourceNames ={"table0", "r_table0", "menu0"};

        if (gameRules == null) {
            gameRules = new GameRules();
        }

        // One try covers the whole loop, so a missing image also stops the names after it from
        // loading. Images already put stay cached under their bare names.
        try {
            for (int i = 0; i < resourceNames.length; i++) {
                MenuItem.imageCache.put(
                        resourceNames[i],
                        Image.createImage("/res/" + resourceNames[i] + ".png")
                );
            }
        } catch (Exception exception) {
        }

        display = Display.getDisplay(this);
        display.setCurrent(gameRules);

        // This call is not guarded, so an exception here propagates out of the constructor.
        detectLocale();

        if (engine == null) {
            engine = new GameEngine();
        }
    }

    public void startApp() throws MIDletStateChangeException {
        // Back from pauseApp: the frames run again and a match opens its pause menu.
        engine.resume();
    }

    // ------------------------------------------------
    // Главный игровой цикл
    // ------------------------------------------------
    public void run() {
        lastFrameTime = 0L;

        while (true) {
            // Checked before the timing on every pass. A pending action ends the MIDlet and
            // returns, which stops this thread.
            if (engine.consumeActionPending()) {
                try {
                    destroyApp(true);
                } catch (Exception exception) {
                }
                return;
            }

            now = System.currentTimeMillis();

            // Example: with lastFrameTime 1000 and now 1030, the thread sleeps 30 ms; at now 1060
            // or later a frame runs. Because lastFrameTime starts at 0, the first pass always runs
            // a frame.
            if (now < lastFrameTime + frameMillis) {
                try {
                    // An interrupted sleep is ignored; the loop simply checks again.
                    Thread.sleep(lastFrameTime + frameMillis - now);
                } catch (Exception e) {
                }
            } else {
                // Stamped before runFrame, so the 60 ms gap is measured from one frame start to
                // the next and includes the frame's own work.
                lastFrameTime = now;

                // Defaults to true so the screen is still repainted when runFrame throws.
                boolean needRepaint = true;
                try {
                    // The step passed is the constant 66, not the measured elapsed time; a false
                    // result skips the repaint.
                    needRepaint = engine.runFrame(
                            66,
                            gameRules,
                            gameRules.canvasReady
                    );
                } catch (Exception e) {
                }

                if (needRepaint) {
                    gameRules.repaint();
                    // serviceRepaints waits until the pending paint has finished before the loop
                    // continues.
                    gameRules.serviceRepaints();
                }
            }
        }
    }

    // ------------------------------------------------
    // Вспомогательные методы локализации
    // ------------------------------------------------
    public static int getLanguageIndex() {
        return languageIndex;
    }

    public static void detectLocale() {
        // A Force-Locale application property longer than one character overrides the device
        // locale. If the result is null or shorter than two characters, it falls back to en.
        locale = System.getProperty("microedition.locale");

        forcedLocale = instance.getAppProperty("Force-Locale");
        if (forcedLocale != null && forcedLocale.length() > 1) {
            locale = forcedLocale;
        }

        if (locale == null || locale.length() < 2) {
            locale = "en";
        }

        // Only the first two characters count. Example: de-DE gives de and index 3; pt-BR matches
        // none of the codes and leaves the index as it was.
        code = locale.substring(0, 2);

        if (code.equals("en")) languageIndex = 0;
        if (code.equals("fr")) languageIndex = 1;
        if (code.equals("it")) languageIndex = 2;
        if (code.equals("ge") || code.equals("de")) languageIndex = 3;
        if (code.equals("sp") || code.equals("es")) languageIndex = 4;
    }

    // ------------------------------------------------
    // Приостановка
    // ------------------------------------------------
    public void pauseApp() {
        // Flags the menu for a redraw and reads the locale again on every pause; a failure while
        // pausing the engine is ignored.
        ItemMenu.needsRedraw = true;
        detectLocale();

        try {
            engine.pause();
        } catch (Exception exception) {
        }
    }

    // ------------------------------------------------
    // Уничтожение мидлета
    // ------------------------------------------------
    public void destroyApp(boolean b) {
        // Calls notifyDestroyed whatever the flag is; run calls this when the engine reports a
        // pending action.
        notifyDestroyed();
    }
}
