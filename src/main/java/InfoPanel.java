/*
 * Drives a sliding message panel drawn over a match owned by a GameField. setup takes a mode, a
 * layout and a variant, fills the text slots in labels from StringTable entries and the owner's
 * puck scores, and starts the slide. Each tick moves slideX by slideStep until it is clamped at 0.
 * There, button bits reverse the step, and once slideX reaches slideTarget the mode is cleared and
 * an action code is returned for the caller. paint draws the labels offset by multiples of slideX,
 * so they fly in from the sides and settle at slideX 0. A mode of 0 means the panel is inactive.
 */
import javax.microedition.lcdui.Graphics;

public class InfoPanel {


    /**
     * 0 is inactive. setup accepts 1 to 10, and when the slide ends tick turns the mode into a
     * return code.
     */
    public int mode;
    /**
     * Chooses the text of slots 1 and 2 in showLines. Cases 1 to 6 are handled, and any other
     * value leaves them empty.
     */
    public int layout;
    /**
     * Variants 0 and 1 share their texts and their paint layout, and 2 uses the two-sided layout.
     * Any other variant gets empty texts and paints nothing but the font preparation.
     */
    public int variant;
    /**
     * setup starts this at 207 with a step of -26. It takes 8 ticks to reach 0 (207 − 26 × 7 = 25,
     * then −1 is clamped to 0). Once reversed, 8 more ticks bring it to 208, which meets
     * slideTarget.
     */
    public int slideX;
    public int slideStep;
    public int slideTarget;
    /**
     * Variant 2 only. The first press of one side marks it and rewrites that side's label, and a
     * later press of the other side reverses the slide. Either order works.
     */
    public boolean slidRight;
    public boolean slidLeft;
    /**
     * Set when the exit was triggered by the 0x20 bit in variant 2. Mode 7 then ends with code 5
     * instead of 4.
     */
    public boolean scored;
    public String[] lines;
    /**
     * For variants 0 and 1, paint draws slots 0, 2, 3 and 8. For variant 2 it draws slots 4 to 7.
     * setup clears all eleven slots each time.
     */
    public String[] labels = new String[11];
    /**
     * Static, so the most recent showLines call on any panel decides it.
     */
    public static String currentSuffix;
    /**
     * Static and shared across panels. Modes that do not assign it, such as 7, keep the title from
     * an earlier setup.
     */
    public static String hudTitle = "";
    public boolean flashing = false;
    public GameField owner;

    /**
     * Two texts per variant, filled by setup before its mode switch. refreshSummary pairs them
     * with the scores of pucks[1] and pucks[2].
     */
    private String[] normalText = new String[2];

    private String[] bonusText = new String[2];

    /**
     * The font slot given to the text renderer for line height and preparation before drawing.
     */
    public int scoreSlot;

    public MenuItem menuItem;

    /**
     * Stage number left by setup: 1 after showLines (modes 1 to 4), 0 for mode 5, 2 for 6, 3 for
     * 8, 5 for 9 and 4 for 10. Mode 7 leaves the previous value.
     */
    public int phase;

    /**
     * The panel stays inactive, with mode 0, until setup is called.
     */
    public InfoPanel(GameField field) {
        lines = new String[2];
        this.owner = field;
        mode = 0;
        menuItem = null;
        for (int i = 0; i < 2; i++) {
            normalText[i] = "";
            bonusText[i] = "";
        }
    }

    /**
     * Always returns true. Order matters here. The variant texts are filled before the mode switch
     * because modes 1 to 4 make lines point at those same arrays, and modes 9 and 10 splice them
     * into labels[0]. The slide is reset last.
     */
    public boolean setup(int mode, int layout, int scoreSlot,
                         MenuItem item, int variant) {
        StringTable table;
        this.mode = mode;
        this.layout = layout;
        this.scoreSlot = scoreSlot;
        this.menuItem = item;
        this.variant = variant;
        for (int i = 0; i < 2; i++) {
            lines[i] = "";
        }
        for (int i = 0; i < 11; i++) {
            labels[i] = "";
        }

        table = GameEngine.instance.stringTable;

        // By default, slots 4 and 5 wrap "4" and "6" in the two halves of one entry. Mode 7
        // rewraps them with another entry, which is the form tick tests for the 0x20 bit.
        labels[4] = table.getStrings('\u00c0')[0] + 
                    "4" + 
                    table.getStrings('\u00c0')[1];
        labels[5] = table.getStrings('\u00c0')[0] + 
                    "6" + 
                    table.getStrings('\u00c0')[1];

        switch (this.variant) {
            case 0:
            case 1:
                normalText[0] = table.getStrings('g')[0];
                bonusText[0] = table.getStrings('h')[0];
                normalText[1] = table.getStrings('e')[0];
                bonusText[1] = table.getStrings('f')[0];
                break;
            case 2:
                normalText[0] = table.getStrings('`')[0];
                bonusText[0] = table.getStrings('a')[0];
                normalText[1] = table.getStrings('`')[0];
                bonusText[1] = table.getStrings('a')[0];
                break;
            default:
                // Unknown variants blank both texts so earlier setups cannot leak through.
                for (int i = 0; i < 2; i++) {
                    normalText[i] = "";
                    bonusText[i] = "";
                }
                break;
        }

        switch (mode) {
            case 1:
            case 2:
                hudTitle = table.getStrings('\u0088')[0];
                if (this.variant == 2) {
                    labels[6] = table.getStrings('\u00c2')[0];
                    labels[7] = table.getStrings('\u0088')[0];
                }
                // lines now refers to the same array as bonusText, not a copy, so a later setup
                // that refills bonusText also changes what lines holds.
                lines = bonusText;
                showLines(lines, true);
                break;
            case 3:
            case 4:
                // Modes 3 and 4 mirror modes 1 and 2: the two variant-2 labels are swapped and the
                // normal texts are shown.
                hudTitle = table.getStrings('\u0088')[0];
                if (this.variant == 2) {
                    labels[7] = table.getStrings('\u00c2')[0];
                    labels[6] = table.getStrings('\u0088')[0];
                }
                lines = normalText;
                showLines(lines, true);
                break;
            case 5: 
                GameEngine.instance.effectPlayer.setEffect(7, false);
                hudTitle = table.getStrings('\u0086')[0];
                phase = 0;
                labels[7] = table.getStrings('\u0086')[0];
                labels[6] = table.getStrings('\u0087')[0];
                // showTimer fills only slots 0 and 3, so refreshSummary is called afterwards to
                // fill slot 8.
                showTimer();
                refreshSummary();
                break;
            case 6: 
                if (this.variant == 2) {
                    GameEngine.instance.effectPlayer.setEffect(7, false);
                } else {
                    GameEngine.instance.effectPlayer.setEffect(5, false);
                }
                phase = 2;
                hudTitle = table.getStrings('\u0087')[0];
                labels[7] = table.getStrings('\u0087')[0];
                labels[6] = table.getStrings('\u0086')[0];
                showTimer();
                refreshSummary();
                break;
            case 7:
                // Mode 7 leaves hudTitle and phase untouched and sets slots 4 and 5 to the exact
                // form that tick compares against when the 0x20 bit is pressed.
                labels[1] = table.getStrings('\u00ba')[0];
                labels[2] = table.getStrings('\u00ba')[0];
                labels[8] = table.getStrings('\u00bb')[0];
                labels[4] = table.getStrings('\u008a')[0] + 
                            "4" + 
                            table.getStrings('\u008a')[1];
                labels[5] = table.getStrings('\u008a')[0] + 
                            "6" + 
                            table.getStrings('\u008a')[1];
                break;
            case 8: 
                // Makes the next tick request effect 4 once and then clear the flag.
                flashing = true;
                phase = 3;
                switch (this.variant) {
                    case 0:
                    case 1:
                        hudTitle = table.getStrings('\u0099')[0];
                        labels[0] = table.getStrings('\u0098')[0];
                        break;
                    case 2:
                        labels[7] = table.getStrings('\u0099')[0];
                        labels[6] = table.getStrings('\u0099')[0];
                        break;
                }
                break;
            case 9: 
                phase = 5;
                hudTitle = table.getStrings('\u00c6')[0];
                labels[0] = table.getStrings('\u00c6')[0] + 
                            bonusText[0] + 
                            table.getStrings('\u00c6')[1];
                labels[2] = table.getStrings('\u00c7')[0];
                GameEngine.instance.effectPlayer.setEffect(6, false);
                break;
            case 10: 
                phase = 4;
                hudTitle = table.getStrings('\u00c3')[0];
                // Unequal scores pick a side by whether pucks[1] has 6. For example, with scores 6
                // and 3, labels[0] splices in normalText[0] and slots 7 and 6 get the two entries
                // in that order. With 3 and 6, bonusText[0] is used and the slots swap. Equal
                // scores use one fixed entry.
                if (owner.pucks[1].score != owner.pucks[2].score) {
                    labels[0] = table.getStrings('\u00c4')[0] + 
                                (owner.pucks[1].score == 6 ? normalText[0] : bonusText[0]) + 
                                table.getStrings('\u00c4')[1];
                    if (owner.pucks[1].score == 6) {
                        labels[7] = table.getStrings('\u00c3')[0];
                        labels[6] = table.getStrings('\u0089')[0];
                    } else {
                        labels[7] = table.getStrings('\u0089')[0];
                        labels[6] = table.getStrings('\u00c3')[0];
                    }
                } else {
                    labels[0] = table.getStrings('\u00c5')[0];
                }
                if (this.variant == 2) {
                    // Variant 2 does not paint slot 0, so the headline is copied into slot 8.
                    labels[8] = labels[0];
                }
                break;
        }

        // The target is one past the start, so a panel finishes only after sliding back past where
        // it began.
        slideX = 207;
        slideStep = -26;
        slideTarget = slideX + 1;
        slidLeft = false;
        slidRight = false;
        scored = false;

        return true;
    }

    /**
     * useBonus picks the suffix entry, which is stored in the shared currentSuffix and appended to
     * the second text. In layouts 3 and 4, mode 1 gets the opposite entry from the other modes.
     * Both slot 1 and slot 2 always receive the same text.
     */
    public void showLines(String[] texts, boolean useBonus) {
        StringTable table = GameEngine.instance.stringTable;

        if (useBonus) {
            currentSuffix = table.getStrings('i')[0];
        } else {
            currentSuffix = table.getStrings('j')[0];
        }

        labels[0] = texts[1] + " " + currentSuffix;
        phase = 1;

        switch (layout) {
            case 1: 
                labels[1] = table.getStrings('b')[0];
                labels[2] = labels[1];
                break;
            case 2: 
                labels[1] = table.getStrings('d')[0];
                labels[2] = labels[1];
                break;
            case 3: 
                if (mode == 1) {
                    labels[1] = table.getStrings('c')[0];
                    labels[2] = labels[1];
                } else {
                    labels[1] = table.getStrings('}')[0];
                    labels[2] = labels[1];
                }
                break;
            case 4: 
                if (mode == 1) {
                    labels[1] = table.getStrings('}')[0];
                    labels[2] = labels[1];
                } else {
                    labels[1] = table.getStrings('c')[0];
                    labels[2] = labels[1];
                }
                break;
            case 5: 
                labels[1] = table.getStrings('~')[0];
                labels[2] = labels[1];
                break;
            case 6: 
                labels[1] = table.getStrings('\u007f')[0];
                labels[2] = labels[1];
                break;
        }

        // Minutes are idleTicks/60000 and seconds idleTicks/1000 % 60. For example, 125000 gives 2
        // and 5, and the seconds go to NumberPadder.pad with width 2.
        labels[3] = owner.idleTicks / 60000 + ":" + 
                    NumberPadder.pad(owner.idleTicks / 1000 % 60, 2) + " " + 
                    table.getStrings('k')[0];

        refreshSummary();
    }

    /**
     * Overwrites only slots 0 and 3. Callers that need slot 8 must also call refreshSummary.
     */
    public void showTimer() {
        StringTable table = GameEngine.instance.stringTable;
        labels[0] = table.getStrings('l')[0];
        labels[3] = owner.idleTicks / 60000 + ":" + 
                    NumberPadder.pad(owner.idleTicks / 1000 % 60, 2) + " " + 
                    table.getStrings('k')[0];
    }

    /**
     * Variant 2 lists pucks[1] first, with the normal text. Other variants list pucks[2] first,
     * with the second bonus text. owner.pucks must have at least three entries.
     */
    private void refreshSummary() {
        if (variant == 2) {
            labels[8] = normalText[0] + " " + 
                        String.valueOf(owner.pucks[1].score) + " " + 
                        bonusText[0] + " " + 
                        String.valueOf(owner.pucks[2].score);
        } else {
            labels[8] = bonusText[1] + " " + 
                        String.valueOf(owner.pucks[2].score) + " " + 
                        normalText[1] + " " + 
                        String.valueOf(owner.pucks[1].score);
        }
    }

    /**
     * Returns 0 while the panel is inactive or still sliding. When the slide ends, modes 1 and 3
     * give 6, 2 gives 1, 4 gives 2, 5 and 6 give 3, 7 gives 4 or 5, 9 gives 7, and 8 and 10 give
     * 0. buttonState is a bitmask of pressed inputs, checked only at rest.
     */
    public int tick(int dt, int buttonState) {
        StringTable table = GameEngine.instance.stringTable;

        // Runs even when mode is 0, so a flag left by setup fires on the first tick either way.
        if (flashing) {
            GameEngine.instance.effectPlayer.setEffect(4, false);
            flashing = false;
        }

        if (mode == 0) {
            return 0;
        }
        slideX = slideX + slideStep;
        // Only a reversed, positive step can climb from 0 up to slideTarget. Going in, the panel
        // never gets that high.
        if (slideX >= slideTarget) {
            switch (mode) {
                case 1:
                    mode = 0;
                    return 6;
                case 2:
                    mode = 0;
                    return 1;
                case 3:
                    mode = 0;
                    return 6;
                case 4:
                    mode = 0;
                    return 2;
                case 5:
                    mode = 0;
                    return 3;
                case 6:
                    mode = 0;
                    return 3;
                case 7:
                    mode = 0;
                    if (scored) {
                        return 5;
                    }
                    return 4;
                case 8:
                    mode = 0;
                    break;
                case 9:
                    mode = 0;
                    return 7;
                case 10:
                    mode = 0;
                    break;
            }
        } else if (slideX <= 0) {
            slideX = 0;
            switch (variant) {
                case 2:
                    if ((buttonState & 0x200) != 0) {
                        if (slidRight) {
                            slideStep = -slideStep;
                        } else {
                            slidLeft = true;
                            labels[4] = table.getStrings('\u00c1')[0] + 
                                        table.getStrings('a')[0] + 
                                        table.getStrings('\u00c1')[1];
                        }
                    }
                    if ((buttonState & 0x800) != 0) {
                        if (slidLeft) {
                            slideStep = -slideStep;
                        } else {
                            slidRight = true;
                            labels[5] = table.getStrings('\u00c1')[0] + 
                                        table.getStrings('`')[0] + 
                                        table.getStrings('\u00c1')[1];
                        }
                    }
                    // This exit needs the owner's game to be over and at least one of slots 4 and
                    // 5 still in the mode-7 form. A side already pressed has had its label
                    // rewritten, so its comparison fails.
                    if ((buttonState & 0x20) != 0 && owner.isGameOver()
                            && (labels[4].compareTo(table.getStrings('\u008a')[0] + 
                                                    "4" + 
                                                    table.getStrings('\u008a')[1]) == 0
                                || labels[5].compareTo(table.getStrings('\u008a')[0] + 
                                                       "6" + 
                                                       table.getStrings('\u008a')[1]) == 0)) {
                        scored = true;
                        slideStep = -slideStep;
                    }
                    break;
                default:
                    // For variants other than 2, any of the bits in this mask sends the panel back
                    // out. Once the step is positive, slideX rises above 0, so this branch is not
                    // reached again.
                    if ((buttonState & 0x200410) != 0) {
                        slideStep = -slideStep;
                    }
                    break;
            }
        }
        return 0;
    }

    public void paint(Graphics g) {
        StringTable table = GameEngine.instance.stringTable;
        String str;

        if (mode == 0) {
            return;
        }
        // Line height depends on the font slot, so vertical spacing scales with the font chosen in
        // setup.
        int rowH = GameEngine.instance.textRenderer.lineHeight(scoreSlot);
        GameEngine.instance.textRenderer.prepare(scoreSlot);
        int originX;
        int originY;
        g.setColor(0xFFFFFF);
        switch (variant) {
            case 0:
            case 1:
                originX = 104;
                originY = 104;
                // Items move at two or three times slideX and from alternating sides, so they all
                // reach x 104 together at slideX 0. For example, at slideX 100 the title sits at x
                // −96 and slot 2 at x 304.
                GameEngine.instance.textRenderer.drawString(g, 0, hudTitle, originX - slideX * 2, originY + rowH * 0 - 40, 2);
                GameEngine.instance.textRenderer.drawString(g, 0, labels[0], originX - slideX * 2, originY + rowH * 0 - 10, 2);
                GameEngine.instance.textRenderer.drawString(g, 0, labels[2], originX + slideX * 2, originY + rowH * 1 - 7, 2);
                GameEngine.instance.textRenderer.drawString(g, 0, labels[8], originX - slideX * 3, originY + rowH * 2 - 4, 2);
                GameEngine.instance.textRenderer.drawString(g, 0, labels[3], originX + slideX * 3, originY + rowH * 4, 2);
                // Drawn straight through Graphics at a fixed spot with the current font, not
                // through the text renderer, and it does not slide.
                if (GameField.matchOver == 1) {
                    str = "获得" + GameField.lastScoreGain + "豆币";
                    g.drawString(str, 70, 185, 0);
                }
                // The bottom-left hint appears only once the panel has settled.
                if (slideX == 0) {
                    GameEngine.instance.textRenderer.drawString(g, 0, table.getStrings('m')[0], 2, 208 - rowH - 3, 1);
                }
                break;
            case 2:
                // Slots 6 and 4 sit on the left and slots 7 and 5 on the right, sliding vertically
                // at two and four times slideX. At slideX 0 they rest at y 79 and y 119.
                GameEngine.instance.textRenderer.drawString(g, 2, labels[6], rowH * 5 + 35, 104 - slideX * 2 - 25, 2);
                GameEngine.instance.textRenderer.drawString(g, 2, labels[4], rowH * 0 + 35, 104 - slideX * 4 - 25, 2);
                GameEngine.instance.textRenderer.drawString(g, 1, labels[7], 208 - rowH * 5 - 40, 104 - slideX * 2 + 15, 2);
                GameEngine.instance.textRenderer.drawString(g, 1, labels[5], 208 - rowH * 0 - 40, 104 - slideX * 4 + 15, 2);
                break;
        }
    }

    public boolean isActive() {
        return mode != 0;
    }

}
