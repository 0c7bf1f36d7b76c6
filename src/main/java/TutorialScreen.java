/**
 * Screen 5: starts a lesson match (mode 0) and hands it to the match screen.
 */
public class TutorialScreen extends BaseScreen {

    public int onShow() {
        super.onShow();
        DigitsMedium.gameMode = 0;
        DigitsMedium.startMatch(true);
        GameEngine.instance.resumeMatch = true;
        GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.matchScreenId);
        return 0;
    }
}
