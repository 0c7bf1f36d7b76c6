import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas that is shown. It paints through GameEngine.render and turns the phone's keys into the
 * key bits the screens read. Its statics are the shop's counts and the points multiplier, saved in
 * the record store.
 */
public class GameRules extends Canvas {
    public static boolean switchBlocked = false;
    public static boolean inputBlocked = false;

    public static int scoreMultiplier = 1;
    public static int boosterCount;
    public static int closeCount;
    public static int ghostCount;
    public static int openCount;
    public static int stayCount;
    public static int slowCount;
    public static int tiltCount;

    private static final int RECORD = 1;

    public boolean canvasReady = false;
    private boolean hidden = false;

    private RecordStorage storage = new RecordStorage();

    public GameRules() {
        setFullScreenMode(true);
        storage.setRecordName("rules");
    }

    // Called every frame of a match once the first match is over.
    public static void unlock(int stage) {
        if (GameField.tutorialShown == 1) {
            GameField.tutorialShown = 2;
            AirHockeyMIDlet.gameRules.save();
        }
    }

    // Opens a menu stage (the shop) on the menu screen.
    public static void openShop(int stage) {
        GameEngine.instance.nextStage = stage;
        GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.hudScreenId);
    }

    public void init() {
        DataReader data = storage.loadRecord(RECORD);
        if (data == null) {
            return;
        }
        int[] counts = data.readItem().ints;
        scoreMultiplier = counts[0];
        boosterCount = counts[1];
        closeCount = counts[2];
        ghostCount = counts[3];
        openCount = counts[4];
        stayCount = counts[5];
        slowCount = counts[6];
        tiltCount = counts[7];
        GameField.tutorialShown = (byte) counts[8];
    }

    public void save() {
        DataReader data = new DataReader();
        data.writeInts(new int[]{scoreMultiplier, boosterCount, closeCount, ghostCount, openCount,
                stayCount, slowCount, tiltCount, GameField.tutorialShown});
        storage.saveRecord(RECORD, data);
    }

    public void refresh() {
        save();
        repaint();
    }

    protected void paint(Graphics g) {
        GameEngine.instance.render(g);
    }

    // Number keys are 0x20 << n, then '#', '*', the two soft keys and the game actions.
    public int keyBits(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return 0x20 << (keyCode - KEY_NUM0);
        }
        switch (keyCode) {
            case KEY_POUND:
                return 0x8000;
            case KEY_STAR:
                return 0x200000;
            case -6:
                return 0x400000;
            case -7:
                return 0x800000;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return 0x1;
            case DOWN:
                return 0x2;
            case LEFT:
                return 0x4;
            case RIGHT:
                return 0x8;
            case FIRE:
                return 0x10;
        }
        return 0;
    }

    protected void keyPressed(int keyCode) {
        GameEngine.instance.keyPressed(keyBits(keyCode));
    }

    protected void keyReleased(int keyCode) {
        GameEngine.instance.keyReleased(keyBits(keyCode));
    }

    // Shown again after being hidden: the coins are read back (an upload may have spent them), the
    // engine runs again, and a match opens its pause menu.
    protected void showNotify() {
        canvasReady = true;
        if (hidden) {
            hidden = false;
            GameField.totalScore = AirHockeyMIDlet.instance.getPlayScore();
            GameEngine.instance.resume();
        }
    }

    protected void hideNotify() {
        canvasReady = false;
        hidden = true;
        GameEngine.instance.suspend();
    }
}
