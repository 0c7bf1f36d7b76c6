/*
 * Central game object: the constructor publishes itself as the static instance, builds every
 * subsystem, registers six screens with the ScreenManager and starts on the intro screen. The host
 * calls init to load sprite sheet 0 and start to enter level 2 of the Difficulty state machine.
 * After that, runFrame updates the current screen only while that level is 2, and render paints
 * it. The two form a handshake through needsRedraw: a frame is not updated again until render has
 * painted the previous one. suspend, resume and pause switch levels and pick the screen to show.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameEngine {

    /**
     * This is assigned before any component is built, so constructors that read
     * GameEngine.instance, such as ButtonSet2's, already see this object.
     */
    public static volatile GameEngine instance = null;

    /**
     * Levels as used here: suspend sets 1, start and resume set 2, and pause sets 3. runFrame
     * updates only at 2.
     */
    private Difficulty stateMachine;
    public RandomSource random;
    public ScreenManager gameScreen;
    public TextRenderer textRenderer;
    /**
     * Four sheets; index 0 holds the menu buttons that ButtonSet2 registers and init loads.
     */
    public TaskRunner[] spriteSheets;
    public StringTable stringTable;
    public CharTable charMap;
    public ButtonSet2 buttonSet;
    public PuckLayout puckLayout;
    public ButtonSet twoPlayerButtons;
    public ResultTable resultTable;
    public EffectPlayer effectPlayer;

    /**
     * When pause runs, this chooses savedScreenId over fallbackScreenId, and it also stops pause
     * from moving to level 3.
     */
    private boolean switchPending = false;

    private boolean actionPending = false;

    /**
     * Set by runFrame when a visible screen was updated and cleared by render after painting.
     * While it is set, runFrame skips updates.
     */
    private boolean needsRedraw = false;

    /**
     * Bypasses the handshake in both directions: runFrame updates and render paints on every call.
     */
    private boolean forceRedraw = false;

    /**
     * A countdown in the same units as runFrame's frameTime. Zero means it is not running.
     */
    public int idleTimer = 0;

    /**
     * A one-shot request, set by suspend and resume, for render to reset the clip before painting.
     */
    private boolean repaintNeeded = false;

    private boolean trialMode = false;

    public boolean showingLogo = false;

    public boolean renderReady = false;

    /**
     * Both start at -1. pause hands one of them to setCurrent when it differs from the current
     * screen.
     */
    private int savedScreenId;
    private int fallbackScreenId;
    private boolean started;

    public boolean exitRequested = false;

    public IntroScreen introScreen;

    private PlayScreen playScreen;
    private HudScreen hud;
    private DigitsMedium matchScreen;
    private SplashScreen splashScreen;
    public TutorialScreen tutorialScreen;

    public int introScreenId;
    public int playScreenId;
    public int hudScreenId;
    public int matchScreenId;
    public int splashScreenId;
    public int tutorialScreenId;

    public int nextStage;
    public int frameStep;
    public boolean resumeMatch;
    public GameField gameField;
    public ItemMenu itemMenu;
    public RecordStore2 recordStore;
    public Animator profiles;
    public KeyQueue matchRecords;
    public LevelConfig levelConfig;

    public static final GameEngine getInstance() {
        return instance;
    }

    public GameEngine() {
        started = false;
        stringTable = null;
        exitRequested = false;
        renderReady = false;
        showingLogo = false;
        trialMode = false;
        repaintNeeded = false;
        idleTimer = 0;
        forceRedraw = false;
        needsRedraw = false;
        actionPending = false;
        switchPending = false;

        instance = this;
        charMap = new CharTable();
        gameScreen = new ScreenManager();
        stateMachine = new Difficulty();
        random = new RandomSource();
        spriteSheets = new TaskRunner[4];
        for (int i = 0; i < 4; i++) {
            spriteSheets[i] = new TaskRunner();
        }

        // gameField is left null here. The two collections around a 100 ms sleep give the VM a
        // chance to reclaim memory before the remaining allocations.
        instance.gameField = new GameField();
        instance.gameField = null;
        System.gc();
        try { Thread.sleep(100); } catch (Exception e) {}
        System.gc();

        buttonSet = new ButtonSet2();
        puckLayout = new PuckLayout();
        twoPlayerButtons = new ButtonSet();
        resultTable = new ResultTable();
        effectPlayer = new EffectPlayer();
        textRenderer = new TextRenderer();
        textRenderer.init();
        recordStore = new RecordStore2();
        profiles = new Animator();
        matchRecords = new KeyQueue();
        levelConfig = new LevelConfig();
        recordStore.open();
        // A record store that is not available after open puts the engine in trial mode.
        trialMode = !recordStore.isAvailable();
        itemMenu = new ItemMenu();
        nextStage = 0;
        frameStep = 1;
        resumeMatch = false;

        introScreen = new IntroScreen();
        playScreen = new PlayScreen();
        hud = new HudScreen();
        matchScreen = new DigitsMedium();
        splashScreen = new SplashScreen();
        tutorialScreen = new TutorialScreen();

        savedScreenId = -1;
        fallbackScreenId = -1;

        // Each id is whatever addScreen returns, kept so later code can compare it with the
        // current screen, as resetIdleTimer and resume do.
        introScreenId = gameScreen.addScreen(introScreen);
        playScreenId = gameScreen.addScreen(playScreen);
        hudScreenId = gameScreen.addScreen(hud);
        matchScreenId = gameScreen.addScreen(matchScreen);
        splashScreenId = gameScreen.addScreen(splashScreen);
        tutorialScreenId = gameScreen.addScreen(tutorialScreen);

        // Called after every screen is registered, so the rules setup can look up screen ids.
        AirHockeyMIDlet.gameRules.init();

        gameScreen.setCurrent(introScreenId);
    }

    // Loads the menus' sprite sheet; the match loads its own.
    public void init() {
        // Blocks until the sheet's queued tasks, including the buttons added by ButtonSet2, have
        // run.
        spriteSheets[0].runAndWait();
    }

    public void start() {
        // Level 2 is the only level at which runFrame updates screens.
        stateMachine.setLevel(2);
    }

    /**
     * Clears the timer only while the HUD screen is current. On any other screen it returns early
     * and leaves idleTimer as it is.
     */
    public void resetIdleTimer() {
        int currentScreen = gameScreen.getCurrent();
        if (currentScreen != hudScreenId) return;
        idleTimer = 0;
    }

    /**
     * Clears the timer on every screen, unlike resetIdleTimer, and requests effect 3.
     */
    public void onIdleReset() {
        idleTimer = 0;
        GameEngine.instance.effectPlayer.playEffect(3);
    }

    /**
     * Counts down by the elapsed ticks. For example, with idleTimer 500, a tick of 200 leaves 300
     * and returns. A next tick of 400 gives -100, which is clamped to 0 before resetIdleTimer
     * runs. The early return on zero stops an idle timer from going negative.
     */
    public void tickIdle(int ticks) {
        if (idleTimer == 0) return;

        idleTimer -= ticks;
        if (idleTimer > 0) return;

        idleTimer = 0;
        resetIdleTimer();
    }

    /**
     * Returns true when the current screen was updated this frame, whether or not a redraw was
     * requested.
     */
    public boolean runFrame(int frameTime, Canvas canvas, boolean canvasReady) {
        boolean consumed = false;

        // The string table is built on the first frame, and the profiles are loaded at the same
        // time.
        if (stringTable == null) {
            stringTable = new StringTable();
            profiles.start();
        }

        // Level 2 alone passes this test. suspend leaves that level and resume returns to
        // it.
        if (stateMachine.getLevel() != 1 && canvasReady &&
            stateMachine.getLevel() == 2) {
            // Skips the update while the last frame still waits for render, so each update is
            // painted once before the next, unless forceRedraw is set.
            if (!needsRedraw || forceRedraw) {
                gameScreen.update(frameTime);
                tickIdle(frameTime);
                // An invisible screen still updates each frame but never sets needsRedraw, so it
                // never holds up later updates.
                if (gameScreen.isVisible()) {
                    needsRedraw = true;
                }
                consumed = true;
            }
        }

        return consumed;
    }

    public void suspend() {
        // Leaving level 2 stops runFrame's updates. repaintNeeded makes the next painted frame
        // reset the clip first.
        stateMachine.setLevel(1);
        switchPending = false;
        repaintNeeded = true;
    }

    public void resume() {
        switchPending = false;
        stateMachine.setLevel(2);
        // If the match screen is current when resuming, gameField must already have been assigned
        // elsewhere, because the constructor leaves it null.
        exitRequested = true;
        repaintNeeded = true;

        if (gameScreen.currentIndex == matchScreenId) {
            gameField.returnToMenu();
        }
    }

    /**
     * Shows the saved screen if a switch is pending, otherwise the fallback screen, and only calls
     * setCurrent when that screen is not already current. renderReady is set on either path, and
     * both pending flags are cleared at the end.
     */
    public void pause() {
        if (switchPending) {
            if (gameScreen.getCurrent() != savedScreenId) {
                gameScreen.setCurrent(savedScreenId);
            }
        } else {
            if (gameScreen.getCurrent() != fallbackScreenId) {
                gameScreen.setCurrent(fallbackScreenId);
            }
        }

        renderReady = true;

        if (!switchPending) {
            stateMachine.setLevel(3);
        }
        switchPending = false;
        actionPending = false;
    }

    public void setActionPending() { actionPending = true; }

    /**
     * Read-and-clear: it returns true once for each setActionPending, then false until the flag is
     * set again.
     */
    public boolean consumeActionPending() {
        boolean was = actionPending;
        if (was) actionPending = false;
        return was;
    }

    public void render(Graphics g) {
        // Paints only after runFrame asked for it, or when forceRedraw is set. Clearing
        // needsRedraw afterwards lets runFrame update again.
        if (needsRedraw || forceRedraw) {
            if (repaintNeeded) {
                repaintNeeded = false;
                ClipUtil.resetClip(g);
            }
            gameScreen.paint(g);
            needsRedraw = false;
        }
    }

    /**
     * Key events go straight to the screen manager, and its result is passed back to the caller.
     */
    public boolean keyPressed(int keyCode) {
        return gameScreen.keyPressed(keyCode);
    }

    public boolean keyReleased(int keyCode) {
        return gameScreen.keyReleased(keyCode);
    }

    public boolean isTrialMode() {
        return trialMode;
    }
}
