import javax.microedition.lcdui.Graphics;

/**
 * The lessons inside a match. state is the lesson (0 none, 1..3, 4 the closing page). Each lesson
 * serves the puck from its snapshot (the phone's striker stands still before its goal) and is done
 * when the puck goes into the red goal (page 9); a goal in the blue one (page 10) serves again. A
 * page shows until 5 or fire; the pieces wait meanwhile.
 */
public class DigitsSmall {
    // String codes of pages 1..4, 9 and 10.
    private static final int[] PAGE_CODES = {0, 110, 111, 112, 113, 0, 0, 0, 0, 114, 115};

    public GameField owner;
    public int state;
    public int page;
    private int shown;

    public DigitsSmall(GameField field) {
        this.owner = field;
    }

    public void setEnabled(boolean on) {
        state = on ? 1 : 0;
        page = 0;
        if (on) {
            show(1);
        }
    }

    // GameField shows 9 or 10 on every frame the puck stays in a goal: the page stays as it is.
    public void show(int page) {
        if (this.page != page) {
            this.page = page;
            this.shown = 0;
        }
    }

    public boolean isShowing() {
        return page != 0;
    }

    public GameFieldSnapshot getSnapshot() {
        switch (state) {
            case 1:
                // hit the waiting puck past the red striker into its goal
                return new GameFieldSnapshot(100 << 12, 30 << 12, -1, 0);
            case 2:
                // the puck comes at the blue goal
                return new GameFieldSnapshot(250 << 12, -50 << 12, -7 << 12, 6144);
            case 3:
                // around the red striker, off a side wall
                return new GameFieldSnapshot(100 << 12, -40 << 12, -1, 0);
            case 4:
                return new GameFieldSnapshot(160 << 12, 0, -1, 0);
        }
        return null;
    }

    // True when the puck is to be served again from the snapshot.
    public boolean update(int elapsed, int keys) {
        if (page == 0) {
            return false;
        }
        shown += elapsed;
        if (shown < 300 || (keys & 0x200410) == 0) {
            return false;
        }
        int done = page;
        page = 0;
        switch (done) {
            case 9:
                state++;
                show(state);
                return true;
            case 10:
                return true;
            case 4:
                // the lessons are over: back to the main menu
                state = 0;
                owner.releaseResources();
                GameEngine.instance.nextStage = 0;
                GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.hudScreenId);
                return false;
        }
        return false;
    }

    public void draw(Graphics g) {
        if (page == 0) {
            return;
        }
        TextRenderer text = GameEngine.instance.textRenderer;
        String[] lines = GameEngine.instance.stringTable.getStrings((char) PAGE_CODES[page]);
        int h = text.lineHeight(0) + 2;
        ClipUtil.resetClip(g);
        g.setColor(0);
        g.fillRect(12, 40, 184, lines.length * h + 12);
        for (int i = 0; i < lines.length; i++) {
            text.drawString(g, 0, lines[i], 104, 46 + i * h, 2);
        }
        text.drawString(g, 0, GameEngine.instance.stringTable.getStrings('m')[0], 2, 208 - h - 1, 1);
    }
}
