/*
 * Shows a title image for the first 49 paints, then builds a logo out of filled rectangles that
 * fade in from white in four stages as progress rises. onTick raises progress by 2 per tick up to
 * 100, and once it is full asks gameScreen to switch to the play screen; a pending action jumps
 * progress straight to 100. paintLabel draws either the image or the four rectangle groups on a
 * fixed 208 by 208 area. onShow resets progress and the layout, and onHide rewinds the paint
 * counter.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IntroScreen
        extends BaseScreen {

    /**
     * Each row is {x, y, width, height} of one rectangle, offset from the layout origin. Example:
     * the first row fills a 12 by 2 block at (originX+1, originY+13).
     */
    private static final byte[][] frames = {
            {1, 13, 12, 2},
            {11, 12, 1, 1},
            {11, 0, 3, 14},
            {16, 2, 3, 13},
            {17, 1, 3, 2},
            {18, 0, 13, 2},
            {29, 1, 3, 2},
            {19, 7, 11, 2},
            {30, 2, 3, 13},
            {35, 1, 3, 14},
            {36, 0, 3, 1},
            {38, 1, 2, 1},
            {38, 2, 3, 3},
            {39, 5, 3, 3},
            {40, 8, 3, 2},
            {41, 10, 5, 3},
            {42, 13, 3, 2},
            {44, 8, 3, 2},
            {45, 5, 3, 3},
            {46, 2, 3, 3},
            {47, 1, 2, 1},
            {48, 0, 3, 1},
            {49, 1, 3, 14},
            {54, 0, 3, 15},
            {57, 0, 9, 2},
            {64, 1, 3, 2},
            {65, 2, 3, 2},
            {57, 13, 11, 2},
            {65, 12, 1, 1},
            {66, 3, 3, 11},
            {71, 2, 3, 13},
            {72, 1, 3, 2},
            {73, 0, 13, 2},
            {84, 1, 3, 2},
            {85, 2, 3, 13},
            {74, 7, 11, 2},
            {90, 0, 17, 2},
            {97, 2, 3, 13},
            {108, 2, 1, 4},
            {109, 1, 1, 1},
            {109, 6, 1, 1},
            {110, 0, 3, 1},
            {110, 2, 1, 4},
            {110, 7, 3, 1},
            {111, 2, 1, 1},
            {111, 4, 1, 1},
            {112, 3, 1, 1},
            {112, 5, 1, 1},
            {113, 1, 1, 1},
            {113, 6, 1, 1},
            {114, 2, 1, 4},
            {70, 18, 5, 1},
            {70, 19, 1, 2},
            {72, 19, 1, 2},
            {74, 19, 1, 2},
            {76, 19, 1, 1},
            {77, 18, 4, 1},
            {77, 20, 4, 1},
            {81, 19, 1, 1},
            {83, 16, 1, 5},
            {84, 18, 4, 1},
            {84, 20, 4, 1},
            {88, 19, 1, 1},
            {90, 16, 1, 1},
            {90, 18, 1, 3},
            {92, 16, 1, 5},
            {93, 20, 1, 1},
            {96, 18, 1, 2},
            {97, 20, 3, 1},
            {99, 18, 1, 1},
            {97, 17, 2, 3}
    };

    /**
     * Row count, 71; passed to drawBlock as the count so every row is drawn.
     */
    public static final int frameCount = frames.length;

    private Image introImage = null;

    /**
     * Uses the same {x, y, width, height} rows and is drawn with type 1, which shifts each row 40
     * right and 35 up.
     */
    private byte[][] firstShape = {
            {4, 28, 1, 2},
            {5, 26, 1, 6},
            {6, 25, 7, 8},
            {8, 24, 2, 1},
            {13, 26, 1, 6},
            {14, 28, 1, 2},
            {7, 33, 5, 1}
    };

    private byte[][] secondShape = {
            {1, 16, 1, 6},
            {2, 15, 1, 8},
            {3, 14, 9, 9},
            {4, 13, 7, 1},
            {6, 12, 3, 1},
            {12, 15, 1, 8},
            {13, 16, 1, 6},
            {3, 23, 4, 1},
            {4, 24, 1, 1},
            {11, 23, 1, 1}
    };

    private byte[][] thirdShape = {
            {5, 7, 1, 4},
            {6, 5, 1, 5},
            {7, 4, 1, 6},
            {8, 3, 1, 7},
            {9, 2, 1, 9},
            {10, 1, 1, 10},
            {11, 1, 2, 11},
            {13, 0, 1, 13},
            {14, 0, 1, 14},
            {15, 0, 1, 16},
            {16, 1, 2, 17},
            {18, 2, 2, 15},
            {20, 3, 1, 13},
            {21, 4, 1, 11},
            {22, 6, 1, 7}
    };

    /**
     * Runs from 0 to 100 in steps of 2 per tick; it drives both the fade stages and the switch to
     * the play screen.
     */
    private int progress;
    /**
     * Counts paintLabel calls since onHide; while its value is below 50, the title image is drawn.
     */
    private byte introTicks = 0;

    private int width;
    private int height;
    private int originX;
    private int originY;
    private int labelX;
    private int labelY;

    /**
     * Fixes the layout on a 208 by 208 area: originX = 104 - 58 = 46, originY = 104, and the label
     * point is (51, 134).
     */
    public int onShow() {
        progress = 0;
        height = 208;
        width = 208;
        originX = width / 2 - 58;
        originY = height / 2;
        labelX = originX + 5;
        labelY = originY + 30;
        return 0;
    }

    public int onTick(int i) {
        super.onTick(i);

        if (progress < 100) {
            // Example: from 99 the step gives 101, which is clamped to 100.
            progress += 2;
            if (progress > 100) {
                progress = 100;
            }
        } else {
            // Requested again on every tick while progress stays at 100.
            GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.playScreenId);
        }

        // Makes the next tick request the switch, skipping the rest of the fade.
        if (super.pendingAction != 0) {
            progress = 100;
        }

        return 0;
    }

    public int paintLabel(Graphics g) {
        int areaX = 0;
        int areaY = 0;
        int areaWidth = 208;
        int areaHeight = 208;

        int[] fade = new int[4];

        // Incremented before the test, so paints 1 through 49 show the image.
        introTicks++;

        if (introTicks < 50) {
            try {
                if (introImage == null) {
                    // Loaded once and kept through the image phase; a missing file only prints the
                    // stack trace, and that paint goes without the image.
                    introImage = Image.createImage("/yidong0.png");
                }
                g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (introImage != null) {
                // Happens once, on the first paint after the image phase: the reference is dropped
                // so the image can be collected, and the thread pauses 50 ms before the logo is
                // drawn.
                introImage = null;
                System.gc();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // степени проявления частей логотипа
            if (progress < 15) {
                // Each stage ramps from 0 to 10 over an 11-point window of progress: group 0 at
                // 15..25, group 1 at 45..55, group 2 at 60..70 and group 3 at 75..85. Example:
                // progress 50 gives fades 10, 5, 0, 0.
                fade[0] = 0;
            } else if (progress >= 15 && progress <= 25) {
                fade[0] = progress - 15;
            } else {
                fade[0] = 10;
            }

            if (progress < 45) {
                fade[1] = 0;
            } else if (progress >= 45 && progress <= 55) {
                fade[1] = progress - 45;
            } else {
                fade[1] = 10;
            }

            if (progress < 60) {
                fade[2] = 0;
            } else if (progress >= 60 && progress <= 70) {
                fade[2] = progress - 60;
            } else {
                fade[2] = 10;
            }

            if (progress < 75) {
                fade[3] = 0;
            } else if (progress >= 75 && progress <= 85) {
                fade[3] = progress - 75;
            } else {
                fade[3] = 10;
            }

            // areaX is 0 and originX is 46, so both conditions are true and all four groups are
            // drawn.
            if (areaX != originX + 40) {
                // The main rows are drawn in gray 128 with type 0, so no shift is applied.
                drawBlock(g, frames, frameCount, 128, 128, 128, fade[0], 0);
            }

            if (areaX != originX) {
                drawBlock(g, firstShape, 7, 46, 2, 118, fade[1], 1);
                drawBlock(g, secondShape, 10, 117, 88, 165, fade[2], 1);
                drawBlock(g, thirdShape, 15, 192, 176, 224, fade[3], 1);
            }

            // Passes the full area, with inclusive corners (0,0) and (207,207), to the transition.
            GameEngine.instance.gameScreen.getTransition().setArea(areaX, areaY,
                    areaX + areaWidth - 1, areaY + areaHeight - 1);
        }

        return 0;
    }

    public int paintBackground(Graphics g) {
        // The white background matches the colour every group starts from at fade 0.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 208, 208);
        return 0;
    }

    public int onHide() {
        // Leaves progress full and rewinds introTicks, so the next show starts with the image
        // again.
        progress = 100;
        introTicks = 0;
        return 0;
    }

    // Рисует набор прямоугольников цветом, смешанным с белым по степени t (0..10)
    private void drawBlock(Graphics g, byte[][] arr, int count, int shadeR, int shadeG, int shadeB, int t, int type) {
        // Blends each channel from white toward the shade: t 0 gives white and t 10 the full
        // shade. Example: shade 128 at t 5 gives 5*127/10 + 128 = 63 + 128 = 191.
        g.setColor((10 - t) * (255 - shadeR) / 10 + shadeR,
                (10 - t) * (255 - shadeG) / 10 + shadeG,
                (10 - t) * (255 - shadeB) / 10 + shadeB);
        // Resets the clip to the whole area before any row is filled.
        g.setClip(0, 0, 208, 208);

        for (int i = 0; i < count; i++) {
            if (i < 71) {
                // Example: row {1,13,12,2} with type 0 fills 12 by 2 at (47, 117). Row {4,28,1,2}
                // of firstShape with type 1 fills at (46+4+40, 104+28-35) = (90, 97).
                g.fillRect(this.originX + arr[i][0] + 40 * type,
                        originY + arr[i][1] - 35 * type,
                        arr[i][2],
                        arr[i][3]);
            } else {
                g.fillRect(labelX + arr[i][0],
                        labelY + arr[i][1],
                        arr[i][2],
                        arr[i][3]);
            }
        }
    }
}
