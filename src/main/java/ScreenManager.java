/*
 * Keeps a list of screens and moves between them once per frame. setCurrent only records a
 * request. update ticks the current screen, then makes the switch by calling onHide on the old
 * screen and onShow on the new one; certain moves to the match or HUD screen go through the splash
 * screen first. Key events go to the current screen, and paint draws its background, then its
 * label, unless the engine raises renderReady or exitRequested. currentIndex is static, so all
 * managers share it, and -1 means there is no screen yet.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ScreenManager {

    // ------------------------------------------------
    // Состояние менеджера
    // ------------------------------------------------
    private Vector screens;          // список всех экранов
    public static int currentIndex;   // текущий активный экран
    /**
     * Only read while switchPending is true.
     */
    public int pendingIndex;   // индекс запрошенного перехода
    public int previousIndex;  // индекс предыдущего экрана
    private boolean switchPending;     // ожидается переключение
    /**
     * False until the current screen's first tick, and false again in each frame where a switch
     * happens, so paint draws nothing in that frame.
     */
    private boolean visible;           // можно ли рисовать
    private Transition transition;        // объект перехода
    /**
     * Set when the splash detour is taken and cleared by the next ordinary switch; while it is
     * set, no further detour happens.
     */
    private boolean transitioning = false; // идёт переход

    // ------------------------------------------------
    // Конструктор
    // ------------------------------------------------
    public ScreenManager() {
        screens = new Vector();
        transition = new Transition();
        currentIndex = -1;
        previousIndex = -1;
        visible = false;
    }

    // ------------------------------------------------
    // Управление списком экранов
    // ------------------------------------------------
    public int addScreen(BaseScreen screen) {
        screens.addElement(screen);
        // Returns the new screen's index, which is the id later passed to setCurrent.
        return screens.size() - 1;
    }

    public void setCurrent(int targetIndex) {
        // Out-of-range indices are ignored. A second call before update replaces the earlier
        // target.
        if (targetIndex >= 0 && targetIndex < screens.size()) {
            GameRules.switchBlocked = false;
            this.pendingIndex = targetIndex;
            switchPending = true;
        }
    }

    // ------------------------------------------------
    // Обновление (вызывается каждый кадр)
    // ------------------------------------------------
    public void update(int deltaTime) {
        // ---------- тик текущего экрана ----------
        if (currentIndex != -1) {
            ((BaseScreen) screens.elementAt(currentIndex)).onTick(deltaTime);
            visible = true;
        }

        // ---------- обработка запроса переключения ----------
        if (this.switchPending) {
            // временно скрываем экран
            visible = false;

            // уведомляем текущий об уходе
            if (currentIndex != -1) {
                ((BaseScreen) screens.elementAt(currentIndex)).onHide();
            }

            // previousIndex keeps the screen being left; the detour test below compares against
            // it.
            previousIndex = currentIndex;
            currentIndex = this.pendingIndex;
            switchPending = false;

            // Detour rule, applied only when not already in a detour: go through the splash screen
            // when the target is the match or HUD screen, differs from the old screen, and the old
            // screen is not the play screen. Also detour when the target is the HUD screen and
            // nextStage is 2, 4 or 5. Example: going from any screen except play to the match
            // screen shows the splash first.
            if (currentIndex != -1) {
                // Проверяем, нужно ли показать промежуточный экран перед переходом
                if (!transitioning
                        && (((currentIndex == GameEngine.instance.matchScreenId || currentIndex == GameEngine.instance.hudScreenId)
                        && currentIndex != previousIndex
                        && previousIndex != GameEngine.instance.playScreenId)
                        || (this.pendingIndex == GameEngine.instance.hudScreenId
                        && (
                        GameEngine.instance.nextStage == 4
                                || GameEngine.instance.nextStage == 5
                                || GameEngine.instance.nextStage == 2
                )
                ))) {

                    // получаем промежуточный экран и устанавливаем, куда идти дальше
                    SplashScreen splash = (SplashScreen) screens.elementAt(GameEngine.instance.splashScreenId);
                    // Hands the real target to the splash screen before currentIndex is replaced
                    // by the splash id.
                    splash.setNextScreen(currentIndex);

                    // переключаемся на промежуточный экран
                    currentIndex = GameEngine.instance.splashScreenId;
                    splash.onShow();
                    transition.start();
                    transitioning = true;
                } else {
                    // обычный переход
                    BaseScreen screen = (BaseScreen) screens.elementAt(currentIndex);
                    screen.onShow();
                    screen.dirty = true;
                    transition.start();
                    // Clearing transitioning here allows a detour again on the next switch.
                    transitioning = false;
                }
            }
        }
    }

    // ------------------------------------------------
    // Передача ввода текущему экрану
    // ------------------------------------------------
    public boolean keyPressed(int keyCode) {
        boolean consumed = false;

        if (currentIndex != -1) {
            // With no current screen, the key counts as not consumed.
            consumed = ((BaseScreen) screens.elementAt(currentIndex)).keyPressed(keyCode);
        }
        return consumed;
    }

    public boolean keyReleased(int keyCode) {
        boolean consumed = false;

        if (currentIndex != -1) {
            consumed = ((BaseScreen) screens.elementAt(currentIndex)).keyReleased(keyCode);
        }
        return consumed;
    }

    // ------------------------------------------------
    // Отображение (рисование)
    // ------------------------------------------------
    public void paint(Graphics g) {
        if (!visible) {
            return;
        }

        if (currentIndex != -1) {
            // The transition advances on every painted frame, even when the checks below cut the
            // paint short.
            transition.tick();

            BaseScreen screen = (BaseScreen) screens.elementAt(currentIndex);

            // Either engine flag aborts this paint and is cleared, so one raised flag skips one
            // paint. The flags are checked again between the background and the label.
            if (GameEngine.instance.renderReady || GameEngine.instance.exitRequested) {
                GameEngine.instance.renderReady = false;
                GameEngine.instance.exitRequested = false;
                return;
            }

            screen.paintBackground(g);

            if (GameEngine.instance.renderReady || GameEngine.instance.exitRequested) {
                GameEngine.instance.renderReady = false;
                GameEngine.instance.exitRequested = false;
                return;
            }

            screen.paintLabel(g);
            // dirty is cleared only after both parts have been painted.
            screen.dirty = false;
        }
    }

    // ------------------------------------------------
    // Вспомогательные геттеры
    // ------------------------------------------------
    public int getCurrent() {
        return currentIndex;
    }

    public Transition getTransition() {
        return transition;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Needs a current screen: with currentIndex -1, elementAt throws
     * ArrayIndexOutOfBoundsException.
     */
    public void markCurrentDirty() {
        ((BaseScreen) screens.elementAt(currentIndex)).dirty = true;
    }

    // Drops a switch not yet made and the keys the current screen holds.
    public void cancel() {
        switchPending = false;
        // Unlike resetCurrent, this checks for -1 before touching a screen.
        if (currentIndex != -1) {
            ((BaseScreen) screens.elementAt(currentIndex)).reset();
        }
    }

    /**
     * Needs a current screen, for the same reason as markCurrentDirty.
     */
    public void resetCurrent() {
        ((BaseScreen) screens.elementAt(currentIndex)).reset();
    }
}
