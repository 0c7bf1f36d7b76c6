/*
 * Shows one centred string on a black 208 by 208 background. Three ticks after the screen was last
 * shown, it switches to the screen id given through setNextScreen.
 */
import javax.microedition.lcdui.Graphics;

public class SplashScreen extends BaseScreen {
    private int nextScreen;
    private int elapsedTicks;
    private final int holdTicks;
    
    public SplashScreen() {
        // Stays -1 until setNextScreen is called, so that call must come before the third tick.
        this.nextScreen = -1;
        this.elapsedTicks = 0;
        this.holdTicks = 3;
    }
    
    @Override
    public int onShow() {
        super.onShow();
        this.elapsedTicks = 0;
        return 0;
    }
    
    @Override
    public int onTick(final int dt) {
        super.onTick(dt);
        ++this.elapsedTicks;
        if (this.elapsedTicks >= 3) {
            GameEngine.instance.gameScreen.setCurrent(this.nextScreen);
        }
        return 0;
    }
    
    @Override
    public int onPaint(final Graphics g) {
        final String[] lines = GameEngine.instance.stringTable.getStrings('\u0132');
        // Centres by halving the leftover space, because the shift applies after the subtraction:
        // a string 100 pixels wide gets x = (208-100)>>1 = 54.
        GameEngine.instance.textRenderer.drawString(g, 0, lines[0], 208 - GameEngine.instance.textRenderer.stringWidth(0, lines[0]) >> 1, 208 - GameEngine.instance.textRenderer.lineHeight(0) >> 1, 1);
        return 0;
    }
    
    @Override
    public int paintBackground(final Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 208, 208);
        return 0;
    }
    
    @Override
    public int onHide() {
        super.onHide();
        return 0;
    }
    
    public void setNextScreen(final int nextScreen) {
        this.nextScreen = nextScreen;
    }
}
