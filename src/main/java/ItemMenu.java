/*
 * Runs a data-driven menu: each stage from MenuData is a ring of nodes joined by next links plus
 * directional links, and per-slot MenuState objects are rebuilt on every stage load. setupStage
 * lays out the rows and calls loadStage. loadStage records the parent stage in a per-stage Entry,
 * fills labels through setItemText, builds any text box or text entry, and scrolls the row window
 * to the restored cursor. handleKeys turns one frame of input flags into cursor moves, setting
 * changes or an action code (-1 nothing, -2 nextStage set, -66 pendingKey set). drawScreen renders
 * the visible rows, highlight bar and scroll arrows.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class ItemMenu
{

    /**
     * Starts with no stage loaded: stageIndex -1 makes the first loadStage skip recording a
     * parent, and all 47 entries are created and then cleared, so stages start without stored
     * state.
     */
    public ItemMenu()
    {
        label = "";
        fontIndex = 0;
        textFont = 5;
        entries = new Entry[TOTAL_ENTRIES];
        for(int i = 0; i < TOTAL_ENTRIES; i++)
            entries[i] = new Entry();

        messageBox = null;
        pendingKey = '\uFFFF';
        stage = null;
        cursor = null;
        slots = null;
        scroller = null;
        textBox = null;
        messageBox = null;
        lastAction = -1;
        resetEntries();
        selected = false;
        stageIndex = -1;
        soundPending = false;
    }

    /**
     * Draws one menu frame over whatever is already on g. menu is not read; flag selects the
     * brighter pair of highlight colours, and paint passes the selected field, which handleKeys
     * sets from wantLeft. Rows are placed by row number relative to firstVisible, while negative
     * rows are fixed positions outside the scrolling list. Drawing stops at once, clearing both
     * flags, whenever GameEngine reports renderReady or exitRequested, so a frame may be only
     * partly drawn.
     */
    public void drawScreen(Graphics g, Slot menu, boolean flag)
    {
        // Row pitch is one and a half line heights, computed with integer shifts: a 14 pixel font
        // gives 14 + 7 = 21, and i below is half of that, 10.
        int ItemHeight = GameEngine.instance.textRenderer.lineHeight(fontIndex) + (GameEngine.instance.textRenderer.lineHeight(fontIndex) >> 1);
        int i = ItemHeight >> 1;
        g.setColor(0xff00ff);
        Rect clip = new Rect();
        RectFromCorners edge = new RectFromCorners();
        int j;
        // The bar colour depends on the cursor slot's visible flag, purple when it is set and red
        // when it is clear, each in a brighter shade when flag is true.
        if(!flag)
            j = slots[cursor.slot].isVisibleFlag() ? 0x31008c : 0x8c0000;
        else
            j = slots[cursor.slot].isVisibleFlag() ? 0x5900ff : 0xc00000;
        // phase advances 0x155 per call, even on calls that return early, and wraps at 4096
        // through the mask, so MathUtil.sin always gets a value in 0..4095; setupStage resets it
        // to 0.
        phase = (phase + 0x155) & 0xfff;
        // vertical bobbing offset of the scroll arrows
        int k = MathUtil.sin(phase) >> 11;
        if(GameEngine.instance.renderReady || GameEngine.instance.exitRequested)
        {
            GameEngine.instance.renderReady = false;
            GameEngine.instance.exitRequested = false;
            return;
        }
        // The left arrow shows while rows lie above the window and the right one while rows lie
        // below it (see updateScrollBounds). Both are frames of button 0, and they bob in opposite
        // directions because k is added to one y and subtracted from the other.
        if(canScrollLeft)
        {
            MenuItem arrow = GameEngine.instance.buttonSet.getButton(0);
            ClipUtil.drawFrame(g, arrow, baseX - arrow.frameWidth(0), leftArrowY + k, 0);
        }
        if(canScrollRight)
        {
            MenuItem arrow = GameEngine.instance.buttonSet.getButton(0);
            ClipUtil.drawFrame(g, arrow, rightArrowX - arrow.frameWidth(1), rightArrowY - k, 1);
        }
        // The highlight bar is drawn only for an ordinary list: no scroller, text box or text
        // entry, a stage without flagA, and the cursor row inside the window.
        if(scroller == null && textBox == null && messageBox == null && !stage.flagA && cursor.row >= firstVisible && cursor.row <= lastVisible)
        {
            ClipUtil.setClip(g, 0, 0, 207, 207);
            clip.left = 0;
            // With a 14 pixel font (pitch 21, i 10) and originX 25, cursor row 2 with firstVisible
            // 0 gives 48 + 25 + 42 - 5 = 110, five pixels above that row's text y of 115, so the
            // text sits inside the bar.
            clip.top = (48 + originX + (cursor.row - firstVisible) * ItemHeight) - (i >> 1);
            // right and bottom hold the bar's width and height here, and the edge lines below run
            // three pixels past that width.
            clip.right = 208;
            clip.bottom = ItemHeight;
            ClipUtil.fillRect(g, clip, j);
            edge.startX = clip.left;
            edge.startY = clip.top;
            edge.endX = edge.startX + clip.right + 3;
            edge.endY = edge.startY;
            // Each edge is a white line with a purple line one pixel inside it: below the top edge
            // and above the bottom edge.
            ClipUtil.drawLine(g, edge, 0xffffff);
            edge.startY++;
            edge.endY++;
            ClipUtil.drawLine(g, edge, 0x5900ff);
            edge.startY = clip.top + clip.bottom;
            edge.endY = edge.startY;
            ClipUtil.drawLine(g, edge, 0xffffff);
            edge.startY--;
            edge.endY--;
            ClipUtil.drawLine(g, edge, 0x5900ff);
        }
        // The loop needs next links that form a ring back to stage.first; each node gets its text,
        // then its position, then its drawing.
        Node node = stage.first;
        do
        {
            int y = 0;
            int x = 0;
            int boxX = 0;
            int anchor = 0;
            boolean highlight = false;
            // Node types that the text switch does not handle keep this placeholder.
            String s = "<not set>";
            boolean visible = true;
            if(GameEngine.instance.renderReady || GameEngine.instance.exitRequested)
            {
                GameEngine.instance.renderReady = false;
                GameEngine.instance.exitRequested = false;
                return;
            }
            switch(node.type)
            {
            // Types 1, 3 and 5 take their text from the string table by node key. A few known
            // labels then get a live value appended: the score multiplier, the total score, or the
            // held count of a power-up from GameRules. For some labels the count is appended only
            // when it is above zero, for others always.
            case 1:
            case 3:
            case 5:
                s = GameEngine.instance.stringTable.getStrings(node.key)[0];
                if(s.equals("积分加倍"))
                    s = (new StringBuffer()).append(s).append(GameRules.scoreMultiplier).append("倍  购买").toString();
                if(s.equals("积分兑奖"))
                {
                }
                if(s.equals("您的豆币："))
                    s = (new StringBuffer()).append(s).append(GameField.totalScore).append(" 充值").toString();
                if(s.equals("加速器400币") && GameRules.boosterCount > 0)
                    s = (new StringBuffer()).append(s).append(GameRules.boosterCount).append("\u4E2A").toString();
                if(s.equals("关闭400币") && GameRules.closeCount > 0)
                    s = (new StringBuffer()).append(s).append(GameRules.closeCount).append("\u4E2A").toString();
                if(s.equals("幽灵300币") && GameRules.ghostCount > 0)
                    s = (new StringBuffer()).append(s).append(GameRules.ghostCount).append("\u4E2A").toString();
                if(s.equals("打开300币") && GameRules.openCount > 0)
                    s = (new StringBuffer()).append(s).append(GameRules.openCount).append("\u4E2A").toString();
                if(s.equals("停留200币") && GameRules.stayCount > 0)
                    s = (new StringBuffer()).append(s).append(GameRules.stayCount).append("\u4E2A").toString();
                if(s.equals("慢速200币") && GameRules.slowCount > 0)
                    s = (new StringBuffer()).append(s).append(GameRules.slowCount).append("\u4E2A").toString();
                if(s.equals("倾斜200币") && GameRules.tiltCount > 0)
                    s = (new StringBuffer()).append(s).append(GameRules.tiltCount).append("\u4E2A").toString();
                if(s.equals("使用加速"))
                    s = (new StringBuffer()).append(s).append("  ").append(GameRules.boosterCount).append("\u4E2A").toString();
                if(s.equals("使用关闭"))
                    s = (new StringBuffer()).append(s).append(GameRules.closeCount).append("\u4E2A").toString();
                if(s.equals("使用幽灵"))
                    s = (new StringBuffer()).append(s).append(GameRules.ghostCount).append("\u4E2A").toString();
                if(s.equals("使用打开"))
                    s = (new StringBuffer()).append(s).append(GameRules.openCount).append("\u4E2A").toString();
                if(s.equals("使用停留"))
                    s = (new StringBuffer()).append(s).append(GameRules.stayCount).append("\u4E2A").toString();
                if(s.equals("使用慢速"))
                    s = (new StringBuffer()).append(s).append(GameRules.slowCount).append("\u4E2A").toString();
                if(s.equals("使用倾斜"))
                    s = (new StringBuffer()).append(s).append(GameRules.tiltCount).append("\u4E2A").toString();
                break;

            // These types show the label currently stored in their slot, which loadStage,
            // setItemText or adjustItem may have set.
            case 2:
            case 4:
            case 6:
            case 9:
            case 10:
            case 11:
                s = slots[node.slot].getLabel();
                break;
            }
            // Negative rows are fixed screen positions that ignore scrolling. The anchor values
            // pair 1 with left-margin x positions, 2 with the centre x of 104 and 4 with
            // right-edge x positions, and they are passed straight to the text renderer; row -4
            // leaves x, y and anchor at 0.
            switch(node.row)
            {
            case -4:
                break;

            // Row -3 sits at the lower left, half a character in from the edge; with a 14 pixel
            // font y is 206 - 14 - 12 = 180. runExitAction looks up the node on this row.
            case -3:
                x = 0 + GameEngine.instance.textRenderer.charWidth(fontIndex) / 2;
                y = 206 - GameEngine.instance.textRenderer.lineHeight(fontIndex) - 12;
                anchor = 1;
                break;

            // Row -2 uses the same y at the lower right, half a character plus 38 pixels in from x
            // 208.
            case -2:
                x = 208 - GameEngine.instance.textRenderer.charWidth(fontIndex) / 2 - 38;
                y = 206 - GameEngine.instance.textRenderer.lineHeight(fontIndex) - 12;
                anchor = 4;
                break;

            // Row -1 is centred vertically in a 14 pixel band starting at y 39: a 10 pixel font
            // gives 39 + 2 = 41.
            case -1:
                x = 207 - GameEngine.instance.textRenderer.charWidth(fontIndex) / 2 - 105;
                y = 39 + (14 - GameEngine.instance.textRenderer.lineHeight(fontIndex)) / 2;
                anchor = 4;
                break;

            default:
                // Rows outside firstVisible..lastVisible are skipped entirely, including the paint
                // of any text box or text entry they carry.
                if(node.row < firstVisible || node.row > lastVisible)
                {
                    visible = false;
                    break;
                }
                // Styles 4, 5 and 6 turn on highlight, which switches text to font 3, and then
                // fall through into 1, 2 and 3. Styles 7 and 8 leave anchor at 0.
                switch(node.style)
                {
                default:
                    x = 104;
                    anchor = 2;
                    break;

                case 7:
                    boxX = 104;
                    x = 156;
                    break;

                case 8:
                    boxX = 97;
                    x = 104;
                    break;

                case 4:
                    highlight = true;

                // For checkbox types 3 and 4 the box goes two character widths in and the label
                // four widths in; other types start two widths in.
                case 1:
                    switch(node.type)
                    {
                    default:
                        boxX = 0;
                        x = 0 + GameEngine.instance.textRenderer.charWidth(fontIndex) * 2;
                        break;

                    case 3:
                    case 4:
                        boxX = 0 + GameEngine.instance.textRenderer.charWidth(fontIndex) * 2;
                        x = 0 + GameEngine.instance.textRenderer.charWidth(fontIndex) * 4;
                        break;
                    }
                    anchor = 1;
                    break;

                case 5:
                    highlight = true;

                // Centred style: other types are drawn at x 104, while checkbox types put the box
                // at x 52 and a left-anchored label two character widths to its right.
                case 2:
                    switch(node.type)
                    {
                    default:
                        x = 104;
                        anchor = 2;
                        break;

                    case 3:
                    case 4:
                        x = 52 + GameEngine.instance.textRenderer.charWidth(fontIndex) * 2;
                        boxX = 52;
                        anchor = 1;
                        break;
                    }
                    break;

                case 6:
                    highlight = true;

                // Right-aligned style: the text ends two character widths before x 207.
                case 3:
                    boxX = 0;
                    x = 207 - GameEngine.instance.textRenderer.charWidth(fontIndex) * 2;
                    anchor = 4;
                    break;
                }
                // Row y grows by one pitch per row from the top of the window: with originX 25 and
                // pitch 21, row 3 while firstVisible is 1 lands at 48 + 25 + 42 = 115.
                y = 48 + originX + (node.row - firstVisible) * ItemHeight;
                break;
            }
            // Types 7, 8 and 12 paint the single text box or text entry that loadStage created,
            // each time such a node is visible, so that field must be set whenever the stage has
            // such nodes.
            if(visible)
                switch(node.type)
                {
                default:
                    break;

                case 7:
                    textBox.paint(g);
                    break;

                case 8:
                case 12:
                    messageBox.paint(g);
                    break;

                case 3:
                case 4:
                    // Checkbox: the label comes first, then a one-character-wide outline one pixel
                    // up and left of (boxX, y), then an inner fill inset by two pixels, white when
                    // the slot is selected and dark grey otherwise. With 8 pixel characters and a
                    // 14 pixel line, the outline is 9 by 14 and the fill 6 by 11.
                    g.setColor(0xffffff);
                    GameEngine.instance.textRenderer.drawString(g, 0, s, x, y, anchor);
                    ClipUtil.setClip(g, 0, 0, 207, 207);
                    clip.left = boxX - 1;
                    clip.top = y - 1;
                    clip.right = GameEngine.instance.textRenderer.charWidth(fontIndex) + 1;
                    clip.bottom = GameEngine.instance.textRenderer.lineHeight(fontIndex);
                    ClipUtil.drawRect(g, clip, 0xffffff);
                    int fill = slots[node.slot].isSelected() ? 0xffffff : 0x3f3f3f;
                    clip.left += 2;
                    clip.top += 2;
                    clip.right -= 4;
                    clip.bottom -= 4;
                    clip.right++;
                    clip.bottom++;
                    ClipUtil.fillRect(g, clip, fill);
                    break;

                case 1:
                case 2:
                case 5:
                case 6:
                    // Plain items are hidden while their slot is disabled, and they are drawn one
                    // pixel above the computed row y.
                    if(s == null)
                        break;
                    if(!slots[node.slot].isEnabled())
                        break;
                    if(highlight)
                        GameEngine.instance.textRenderer.drawString(g, 3, s, x, y - 1, anchor);
                    else
                        GameEngine.instance.textRenderer.drawString(g, 0, s, x, y - 1, anchor);
                    break;

                case 9:
                    // Spinner rows draw the key's label with anchor 4 left of boxX and the slot
                    // value between bracket marks around x. Language index 2 combined with the
                    // label POTERI SPEC: uses its own offsets.
                    if(slots[node.slot].isEnabled())
                        if((AirHockeyMIDlet.getLanguageIndex() == 2) && GameEngine.instance.stringTable.getStrings(node.key)[0].equals("POTERI SPEC:"))
                        {
                            GameEngine.instance.textRenderer.drawString(g, 0, GameEngine.instance.stringTable.getStrings(node.key)[0], boxX + 35, y, 4);
                            GameEngine.instance.textRenderer.drawString(g, 0, "<     >", x, y, 2);
                            GameEngine.instance.textRenderer.drawString(g, 0, s, x, y, 2);
                        } else
                        {
                        GameEngine.instance.textRenderer.drawString(g, 0, GameEngine.instance.stringTable.getStrings(node.key)[0], boxX - 20, y, 4);
                        GameEngine.instance.textRenderer.drawString(g, 0, "<           >", x - 6, y, 2);
                        GameEngine.instance.textRenderer.drawString(g, 0, s, x - 8, y, 2);
                        }
                    break;

                case 10:
                    if(s == null)
                        break;
                    g.setColor(0xffffff);
                    if(highlight)
                        GameEngine.instance.textRenderer.drawString(g, 3, s, x, y, anchor);
                    else
                        GameEngine.instance.textRenderer.drawString(g, 0, s, x, y, anchor);
                    break;

                case 11:
                    // Type 11 pairs the key's label, drawn with anchor 4 left of boxX, with the
                    // slot label at x using anchor 1.
                    GameEngine.instance.textRenderer.drawString(g, 0, GameEngine.instance.stringTable.getStrings(node.key)[0], boxX - 30, y, 4);
                    GameEngine.instance.textRenderer.drawString(g, 0, s, x, y, 1);
                    break;
                }
            node = node.next;
        } while(node != stage.first);
    }

    /**
     * Drops the per-stage slot state and views whenever a stage change is requested. drawScreen,
     * handleKeys and activateCurrent index slots, so loadStage must allocate new slots before any
     * of them runs again.
     */
    public void releaseViews()
    {
        slots = null;
        scroller = null;
        textBox = null;
        messageBox = null;
    }

    /**
     * Lays out the list area for the current font, then loads stage i. The area is 134 pixels
     * high; two line heights plus 4 pixels are kept for the arrows, and the rest is split into
     * rows of one and a half line heights. With a 14 pixel font: 134 - 28 - 4 = 102 usable, pitch
     * 21, visibleCount 4, and originX = (134 - 84) / 2 = 25, which centres the rows. Always
     * returns true.
     */
    public boolean setupStage(int i)
    {
        messageBox = null;
        textBox = null;
        scroller = null;
        // Marks that the new stage's button has not been drawn yet; paintLoading clears it once
        // the draw succeeds.
        needsRedraw = true;
        int fontHeight = GameEngine.instance.textRenderer.lineHeight(fontIndex);
        baseX = 103;
        leftArrowY = 57;
        rightArrowX = baseX;
        rightArrowY = 183 - fontHeight - 1;
        int areaHeight = 134;
        int usableHeight = areaHeight - (fontHeight << 1) - 4;
        int itemHeight = fontHeight + (fontHeight >> 1);
        visibleCount = usableHeight / itemHeight;
        // The shift binds looser than the subtraction, so the whole leftover height is halved.
        originX = areaHeight - visibleCount * itemHeight >> 1;
        loadStage(i);
        phase = 0;
        return true;
    }

    /**
     * Switches to stage i: records where it was entered from, rebuilds slot state and views, and
     * scrolls until the restored cursor is visible. The value stored in entry i is the parent that
     * the -2 back action in onMenuAction returns to.
     */
    public boolean loadStage(int i)
    {
        // Going from stage 3 (entered from 0) to stage 6 sets entry 6 to 3, or to 0 when stage 3
        // has flagB, so that back skips over stage 3. Going back from 6 to 3 finds j equal to 3
        // and leaves entry 3 unchanged, so the chain never points back into itself.
        if(stageIndex != -1)
        {
            int j = getEntry(stageIndex).getValue();
            if(j != i)
                if(MenuData.stages[stageIndex].flagB)
                    getEntry(i).setValue(j);
                else
                    getEntry(i).setValue(stageIndex);
        }
        stageIndex = i;
        stage = MenuData.stages[i];
        // The window resets to the top; the loop at the end slides it down to the cursor.
        firstVisible = 0;
        lastVisible = visibleCount - 1;
        slots = new MenuState[stage.slotCount];
        for(int k = 0; k < stage.slotCount; k++)
            slots[k] = new MenuState();

        // setItemText runs only after slots exist because it writes their labels, and it is also
        // what sets cursor.
        setItemText(stageIndex);
        // maxIndex ends as the largest non-negative row, which bounds scrolling; negative fixed
        // rows never count.
        maxIndex = 0;
        Node node = stage.first;
        do
        {
            if(node.row >= 0 && node.row > maxIndex)
                maxIndex = node.row;
            switch(node.type)
            {
            case 3:
            case 4:
                // Checkboxes start from the stored setting returned by isOptionOn, which uses the
                // same stage and slot table that toggleOption writes.
                if(slots[node.slot].isEnabled() && slots[node.slot].isVisibleFlag())
                    slots[node.slot].setSelected(isOptionOn(stageIndex, node.slot));
                break;

            case 6:
                // Type 6 gets a default label from its key only when setItemText left the slot
                // label empty and the node has a key.
                if(slots[node.slot].getLabel() == "" && node.key != '\uFFFF')
                {
                    defaultLabel = GameEngine.instance.stringTable.getStrings(node.key)[0];
                    slots[node.slot].setLabel(defaultLabel);
                }
                break;

            case 7:
                int anchor;
                int margin;
                // Style 1 gives a left-anchored text box inset by one character of textFont; other
                // styles use anchor 2 and the full width.
                if(node.style == 1)
                {
                    anchor = 1;
                    margin = GameEngine.instance.textRenderer.charWidth(textFont);
                } else
                {
                    anchor = 2;
                    margin = 0;
                }
                text = "";
                // Key 'C' makes the text depend on the parent stage: the row of the node
                // remembered in the parent's entry indexes MenuData.textKeys.
                char c = node.key != 'C' ? node.key : MenuData.textKeys[getEntry(getEntry(stageIndex).getValue()).getNode().row];
                lines = GameEngine.instance.stringTable.getStrings(c);
                // Lines are joined with no separator between them.
                for(int n = 0; n < lines.length; n++)
                {
                    // the application version is inserted before the second line of this text
                    if(node.key == '\215' && n == 1)
                    {
                        // getAppProperty reads the MIDlet-Version attribute of the application;
                        // appending a null result to the buffer yields the text null.
                        version = (new StringBuffer()).append("").append(((MIDlet)AirHockeyMIDlet.instance).getAppProperty("MIDlet-Version")).toString();
                        text = (new StringBuffer()).append(text).append(version).toString();
                    }
                    text = (new StringBuffer()).append(text).append(lines[n]).toString();
                }

                textBox = new MessageBox();
                // The text box covers the list area from y 48, 134 pixels high, the same area
                // setupStage lays out.
                textBox.setContent(margin, 48, 208 - margin, 134, text, textFont, anchor, null, null, false);
                break;

            case 8:
            case 12:
                messageBox = new T9TextEntry();
                // Type 8 opens the entry with true and type 12 with false. Only one text entry
                // field exists, so a stage with several such nodes keeps the last one built.
                messageBox.open(0, 48, 207, 134, node.type == 8);
                break;
            }
            node = node.next;
        } while(node != stage.first);
        // On stages without flagA, each updateScrollBounds call moves the window one row toward
        // the cursor: with visibleCount 4 and the cursor on row 6, three calls leave the window at
        // 3..6.
        for(; cursor.row < firstVisible || cursor.row > lastVisible; updateScrollBounds());
        return true;
    }

    /**
     * Moves the window at most one row per call toward the cursor, keeping its size, then sets the
     * arrow flags: left while rows lie above the window, right while maxIndex lies below it. flagA
     * stages skip the move and scroll only through handleKeys.
     */
    public void updateScrollBounds()
    {
        if(!stage.flagA)
            if(cursor.row < firstVisible)
            {
                firstVisible--;
                lastVisible--;
            } else
            if(cursor.row > lastVisible)
            {
                firstVisible++;
                lastVisible++;
            }
        canScrollLeft = firstVisible > 0;
        canScrollRight = lastVisible < maxIndex;
    }

    /**
     * Moves the cursor along down links to the first node whose slot is enabled. It stops without
     * moving when a link is null, or when the walk returns to cursor.down after a full cycle with
     * no enabled slot.
     */
    public void selectPrevItem()
    {
        Node prev = cursor.down;
        while(prev != null)
        {
            if(slots[prev.slot].isEnabled())
            {
                cursor = prev;
                return;
            }
            prev = prev.down;
            if(prev == cursor.down)
                return;
        }
    }

    /**
     * Same walk as selectPrevItem but along up links; handleKeys calls this one for wantNext and
     * selectPrevItem for wantPrev.
     */
    public void selectNextItem()
    {
        Node next = cursor.up;
        while(next != null)
        {
            if(slots[next.slot].isEnabled())
            {
                cursor = next;
                return;
            }
            next = next.up;
            if(next == cursor.up)
                return;
        }
    }

    /**
     * Handles one frame of input: i and keyState go to the text views, and the boolean flags
     * select actions. Returns -1 when nothing is reported, -2 after setting nextStage, or -66 with
     * pendingKey set. Cancel, fire and alt are checked in that order and the first that returns
     * wins, while all cursor moves are applied before them.
     */
    public int handleKeys(int i, boolean wantLeft, boolean wantRight, boolean wantStart, boolean wantPrev, boolean wantNext, boolean wantCancel, boolean wantFire, boolean wantAlt, int keyState)
    {
        // soundPending plays effect 3 once on the next input pass and is then cleared.
        if(soundPending)
        {
            GameEngine.instance.effectPlayer.setEffect(3, true);
            soundPending = false;
        }
        int allowBack = 1;
        // Scrolling trails the cursor by a frame: cursor moves made below are brought into view
        // one row per call on later calls.
        updateScrollBounds();
        // The highlight colour in drawScreen follows wantLeft from the latest call.
        selected = wantLeft;
        boolean cancelled = false;
        // Bit 0x800000 of keyState counts as back only when there is no text entry or its text is
        // empty, so while text is present that key stays with the entry. When it does count, it is
        // handled as wantFire.
        if(messageBox == null)
            cancelled = (keyState & 0x800000) != 0;
        else
        if(messageBox.getText().length() == 0)
            cancelled = (keyState & 0x800000) != 0;
        if(cancelled)
            wantFire = true;
        if(textBox != null)
            textBox.handleInput(i, wantRight, wantStart, wantCancel, wantFire, wantAlt);
        if(messageBox != null)
        {
            // Fire while text is present does not trigger back, so the entry keeps that key.
            if(messageBox.getText().length() > 0 && wantFire)
                allowBack = 0;
            // When the entry reports completion the menu returns -2; from stage 9 it also sets
            // nextStage to 31, otherwise nextStage is left as it is.
            if(messageBox.handleKey(i, keyState))
            {
                switch(GameEngine.instance.itemMenu.getStageIndex())
                {
                case 9:
                    GameEngine.instance.nextStage = 31;
                    break;
                }
                return -2;
            }
            // The text entry takes alt, and nothing below is processed.
            if(wantAlt)
                return -1;
        }
        new Node();
        // On flagA stages wantRight and wantStart scroll the window one row within 0..maxIndex
        // instead of moving the cursor.
        if(wantRight)
            if(stage.flagA)
            {
                if(firstVisible > 0)
                {
                    firstVisible--;
                    lastVisible--;
                }
            } else
            if(scroller == null)
            {
                // Steps along left links to the first enabled node. A null link at the edge
                // scrolls the window up one row instead, and a full cycle back to cursor.left ends
                // the search without moving.
                Node prev = cursor.left;
                do
                {
                    if(prev == null)
                    {
                        if(firstVisible > 0)
                        {
                            firstVisible--;
                            lastVisible--;
                        }
                        break;
                    }
                    if(slots[prev.slot].isEnabled())
                    {
                        cursor = prev;
                        break;
                    }
                    prev = prev.left;
                } while(prev != cursor.left);
            } else
            {
                scroller.scrollUp();
            }
        if(wantStart)
            if(stage.flagA)
            {
                if(lastVisible < maxIndex)
                {
                    firstVisible++;
                    lastVisible++;
                }
            } else
            if(scroller == null)
            {
                // Steps along right links to the first enabled node; a null link simply ends the
                // search.
                Node next = cursor.right;
                do
                {
                    if(next == null)
                        break;
                    if(slots[next.slot].isEnabled())
                    {
                        cursor = next;
                        break;
                    }
                    next = next.right;
                } while(next != cursor.right);
            } else
            {
                scroller.scrollDown();
            }
        // Spinner types 9 and 10 change their value instead of moving the cursor: +1 for wantNext,
        // -1 for wantPrev. The result of adjustItem is not used.
        if(wantNext)
            switch(cursor.type)
            {
            case 9:
            case 10:
                if(slots[cursor.slot].isEnabled() && slots[cursor.slot].isVisibleFlag())
                    adjustItem(stageIndex, cursor.slot, 1);
                break;

            default:
                selectNextItem();
                break;
            }
        if(wantPrev)
            switch(cursor.type)
            {
            case 9:
            case 10:
                if(slots[cursor.slot].isEnabled() && slots[cursor.slot].isVisibleFlag())
                    adjustItem(stageIndex, cursor.slot, -1);
                break;

            default:
                selectPrevItem();
                break;
            }
        // Cancel activates the current item, except on flagA stages or while the itemMenu
        // reports stage 20, where the exit action runs instead.
        if(wantCancel)
        {
            if(!stage.flagA && GameEngine.instance.itemMenu.getStageIndex() != 20)
                return activateCurrent();
            else
                return runExitAction();
        }
        // Back uses the stage's second node: a non-negative action jumps straight to that stage,
        // otherwise its key and stage.count go to onMenuAction. Fire is ignored while the text
        // entry holds text.
        if(allowBack != 0 && wantFire)
            if(stage.second.action >= 0)
            {
                releaseViews();
                GameEngine.instance.nextStage = stage.second.action;
                return -2;
            } else
            {
                return onMenuAction(stage.second.key, stage.count);
            }
        // Alt first tries the node on row -3, and activates the current item only when that yields
        // -1.
        if(wantAlt)
        {
            int result = runExitAction();
            if(result != -1)
                return result;
            return activateCurrent();
        } else
        {
            return -1;
        }
    }

    /**
     * Activates the node under the cursor. Spinners step by +1 and checkboxes flip through
     * toggleOption; both then leave the switch and return -66 with pendingKey set to the cursor
     * key. Other types first remember the cursor in the stage's entry, so re-entering the stage
     * restores it, then jump to a non-negative action or map a negative one through onMenuAction.
     * A disabled or hidden slot returns -1.
     */
    private int activateCurrent()
    {
        switch(cursor.type)
        {
        case 9:
        case 10:
            if(slots[cursor.slot].isEnabled() && slots[cursor.slot].isVisibleFlag())
                adjustItem(stageIndex, cursor.slot, 1);
            break;

        case 3:
        case 4:
            if(slots[cursor.slot].isEnabled() && slots[cursor.slot].isVisibleFlag())
            {
                boolean flag = slots[cursor.slot].isSelected();
                slots[cursor.slot].setSelected(toggleOption(stageIndex, cursor.slot, flag));
            }
            break;

        default:
            if(slots[cursor.slot].isEnabled() && slots[cursor.slot].isVisibleFlag())
            {
                getEntry(stageIndex).setNode(cursor);
                if(cursor.action >= 0)
                {
                    releaseViews();
                    GameEngine.instance.nextStage = cursor.action;
                    return -2;
                }
                // -5, -4 and -3 stand for the stage's extraAction, altAction and count. Any other
                // negative action goes to onMenuAction as it is, so -1 sets pendingKey and -2
                // returns to the parent stage.
                switch(cursor.action)
                {
                default:
                    return onMenuAction(cursor.key, cursor.action);

                case -5:
                    return onMenuAction(cursor.key, stage.extraAction);

                case -4:
                    return onMenuAction(cursor.key, stage.altAction);

                case -3:
                    return onMenuAction(cursor.key, stage.count);
                }
            }
            return -1;
        }
        // -66 reports that pendingKey holds the key of the chosen item
        pendingKey = cursor.key;
        return -66;
    }

    /**
     * Finds the first node on row -3 and runs its action. If no node has that row, the loop ends
     * back at stage.first and that node's action is used. Non-negative and unlisted actions return
     * -1 without doing anything; -9 reports the key through pendingKey.
     */
    private int runExitAction()
    {
        Node node = stage.first;
        do
        {
            if(node.row == -3)
                break;
            node = node.next;
        } while(node != stage.first);
        switch(node.action)
        {
        default:
            return -1;

        case -9:
            return onMenuAction(node.key, -9);

        case -5:
            return onMenuAction(node.key, stage.extraAction);

        case -4:
            return onMenuAction(node.key, stage.altAction);

        case -3:
            return onMenuAction(node.key, stage.count);
        }
    }

    /**
     * Returns -2 after setting nextStage to a target, -66 when pendingKey holds a key for the
     * caller, and -1 when nothing happened. Any value not listed becomes the target.
     */
    public int onMenuAction(char c, int i)
    {
        switch(i)
        {
        default:
            releaseViews();
            GameEngine.instance.nextStage = i;
            return -2;

        case -9:
        case -1:
            pendingKey = c;
            return -66;

        case -10:
            return -1;

        // -2 goes back to the parent stage that loadStage recorded in this stage's entry.
        case -2:
            releaseViews();
            GameEngine.instance.nextStage = getEntry(stageIndex).getValue();
            return -2;
        }
    }

    public void paint(Graphics g)
    {
        drawScreen(g, stage, selected);
    }

    /**
     * Draws the backdrop for the current stage: a blue body from y 51, black bands at y 39..50 and
     * from y 196, and the button image chosen by the stage's index at the origin. needsRedraw is
     * cleared only after that draw succeeds; an exception is caught and printed, which leaves it
     * set.
     */
    public void paintLoading(Graphics g)
    {
        ClipUtil.resetClip(g);
        g.setColor(0x173fb8);
        g.fillRect(0, 51, 208, 208);
        g.setColor(0x000000);
        g.fillRect(0, 39, 208, 12);
        g.fillRect(0, 196, 208, 208);
        try
        {
            GameEngine.instance.buttonSet.getButton(getStageId()).draw(g, 0, 0, 0);
            needsRedraw = false;
        }
        catch(Exception e)
        {
            System.out.println("throwing null pointer over heeeeeeeeeer");
        }
    }

    /**
     * Flips the setting behind checkbox slot j of stage i, saves the record store and returns the
     * new checked state; unmapped stage and slot pairs return flag unchanged. Stage 3 covers sound
     * (which also switches between the two idle timer calls), vibration and tips. Stages 6, 7 and
     * 8 share a second table of sound and vibration, where sound plays effect 10 when turned on.
     * isOptionOn must mirror this mapping, or checkboxes start in the wrong state.
     */
    public boolean toggleOption(int i, int j, boolean flag)
    {
        switch(i)
        {
        default:
            return flag;

        case 3:
            switch(j)
            {
            default:
                return flag;

            case 1:
                GameEngine.instance.recordStore.soundEnabled = !flag;
                if(GameEngine.instance.recordStore.soundEnabled)
                    GameEngine.instance.resetIdleTimer();
                else
                    GameEngine.instance.onIdleReset();
                GameEngine.instance.recordStore.save();
                return !flag;

            case 2:
                GameEngine.instance.recordStore.vibrationEnabled = !flag;
                GameEngine.instance.recordStore.save();
                return !flag;

            case 3:
                GameEngine.instance.recordStore.tipsEnabled = !flag;
                GameEngine.instance.recordStore.save();
                return GameEngine.instance.recordStore.tipsEnabled;
            }

        case 6:
        case 7:
        case 8:
            break;
        }
        switch(j)
        {
        default:
            return flag;

        case 1:
            GameEngine.instance.recordStore.soundEnabled = !flag;
            if(GameEngine.instance.recordStore.soundEnabled)
                GameEngine.instance.effectPlayer.setEffect(10, false);
            GameEngine.instance.recordStore.save();
            return !flag;

        case 2:
            GameEngine.instance.recordStore.vibrationEnabled = !flag;
            GameEngine.instance.recordStore.save();
            return !flag;
        }
    }

    /**
     * Reads the stored setting for checkbox slot j of stage i, using the same stage and slot table
     * as toggleOption; anything unmapped reads as false.
     */
    public boolean isOptionOn(int i, int j)
    {
        switch(i)
        {
        default:
            return false;

        case 3:
            switch(j)
            {
            default:
                return false;

            case 1:
                return GameEngine.instance.recordStore.soundEnabled;

            case 2:
                return GameEngine.instance.recordStore.vibrationEnabled;

            case 3:
                return GameEngine.instance.recordStore.tipsEnabled;
            }

        case 6:
        case 7:
        case 8:
            break;
        }
        switch(j)
        {
        default:
            return false;

        case 1:
            return GameEngine.instance.recordStore.soundEnabled;

        case 2:
            return GameEngine.instance.recordStore.vibrationEnabled;
        }
    }

    /**
     * Maps a value of 0..2 to a string-table text and also leaves that text in the public label
     * field; any other value gives the empty string.
     */
    private String getHelpText(int i)
    {
        StringTable asset = GameEngine.instance.stringTable;
        label = "";
        switch(i)
        {
        case 0:
            label = asset.getStrings('\035')[0];
            break;

        case 1:
            label = asset.getStrings('\036')[0];
            break;

        case 2:
            label = asset.getStrings('\037')[0];
            break;
        }
        return label;
    }

    /**
     * Steps the value of spinner slot j on stage i by k, saves it and refreshes the affected
     * labels. Returns the new value, or -1 when the pair is unmapped.
     */
    public int adjustItem(int i, int j, int k)
    {
        switch(i)
        {
        default:
            break;

        case 28:
            switch(j)
            {
            default:
                break;

            case 2:
                // Difficulty wraps within 0..2 for steps of one: 2 + 1 gives 3, which wraps to 0,
                // and 0 - 1 gives -1, which wraps to 2.
                int mode = GameEngine.instance.recordStore.difficulty + k;
                if(mode < 0)
                    mode = 2;
                else
                if(mode > 2)
                    mode = 0;
                GameEngine.instance.recordStore.difficulty = mode;
                // Choosing difficulty 1 with a total score under 10, or difficulty 2 with one
                // under 50, calls GameRules.openShop(2); the new difficulty is saved either way.
                if(GameEngine.instance.recordStore.difficulty == 1)
                {
                    if(GameField.totalScore < 10)
                        GameRules.openShop(2);
                } else
                if(GameEngine.instance.recordStore.difficulty == 2 && GameField.totalScore < 50)
                    GameRules.openShop(2);
                GameEngine.instance.recordStore.save();
                slots[j].setLabel(getHelpText(mode));
                return GameEngine.instance.recordStore.difficulty;

            case 1:
                // These on/off slots show string 'G' when on and 'F' when off, matching the labels
                // setItemText sets for stages 28 and 34, and return 1 or 0.
                GameEngine.instance.recordStore.effectsEnabled = !GameEngine.instance.recordStore.effectsEnabled;
                GameEngine.instance.recordStore.save();
                if(GameEngine.instance.recordStore.effectsEnabled)
                {
                    GameEngine.instance.itemMenu.getSlots()[1].setLabel(GameEngine.instance.stringTable.getStrings('G')[0]);
                    return 1;
                } else
                {
                    GameEngine.instance.itemMenu.getSlots()[1].setLabel(GameEngine.instance.stringTable.getStrings('F')[0]);
                    return 0;
                }
            }
            break;

        case 34:
            switch(j)
            {
            default:
                break;

            case 1:
                GameEngine.instance.recordStore.hintsEnabled = !GameEngine.instance.recordStore.hintsEnabled;
                GameEngine.instance.recordStore.save();
                if(GameEngine.instance.recordStore.hintsEnabled)
                {
                    GameEngine.instance.itemMenu.getSlots()[1].setLabel(GameEngine.instance.stringTable.getStrings('G')[0]);
                    return 1;
                } else
                {
                    GameEngine.instance.itemMenu.getSlots()[1].setLabel(GameEngine.instance.stringTable.getStrings('F')[0]);
                    return 0;
                }
            }
            break;

        case 13:
            switch(j)
            {
            default:
                break;

            case 4:
                // + binds before &, so the style cycles through 0..7: 7 + 1 = 8 masks to 0, and 0
                // - 1 = -1 masks to 7. The data of that profile slot is then loaded into
                // matchRecords, and both label sets are refilled.
                int style = GameEngine.instance.recordStore.styleIndex + k & 7;
                GameEngine.instance.recordStore.styleIndex = style;
                GameEngine.instance.matchRecords.setData(GameEngine.instance.profiles.slots[style].getData());
                GameEngine.instance.profiles.fillLabels(getSlots(), style, 4, 3, 2, 0, 1);
                GameEngine.instance.matchRecords.fillLabels(getSlots(), style, 3);
                return style;
            }
            break;
        }
        return -1;
    }

    /**
     * Fills the slot labels that a stage needs when it loads and, for several stages, fixes the
     * remembered node so the cursor starts on a given item. It ends by setting cursor to the stage
     * entry's node, or to stage.first when the entry has none. Loading stages 40 to 46 resumes the
     * match and spends a power-up, so the spend happens inside loadStage.
     */
    public void setItemText(int i)
    {
        StringTable strings = GameEngine.instance.stringTable;
        switch(i)
        {
        default:
            break;

        case 4:
            // Stage 4 shows the key of the item remembered in its parent stage's entry.
            char c = getEntry(getEntry(stageIndex).getValue()).getNode().key;
            getSlots()[0].setLabel(strings.getStrings(c)[0]);
            break;

        case 10:
        case 32:
            if(i == 10)
                slots[0].setLabel(strings.getStrings('\201')[0]);
            else
                slots[0].setLabel(strings.getStrings('\360')[0]);
            GameEngine.instance.profiles.fillLabels(getSlots(), 1);
            // Walks forward from selectionStartNode by selectedIndex next links so the cursor
            // lands on the saved selection: index 2 gives the node two links on.
            Node node = MenuData.selectionStartNode;
            int count = GameEngine.instance.recordStore.selectedIndex;
            for(int step = 0; step < count; step++)
                node = node.next;

            getEntry(stageIndex).setNode(node);
            break;

        case 15:
            getEntry(15).setNode(MenuData.previewNode);
            // Stages 15, 16 and 13 use styleIndex, while 11, 12 and 36 use selectedIndex, to pick
            // the profile slot whose data is shown.
            GameEngine.instance.profiles.fillLabels(getSlots(), GameEngine.instance.recordStore.styleIndex, 1, 2);
            break;

        case 16:
            getEntry(16).setNode(MenuData.detailNode);
            GameEngine.instance.matchRecords.setData(GameEngine.instance.profiles.slots[GameEngine.instance.recordStore.styleIndex].getData());
            GameEngine.instance.matchRecords.fillLabels(getSlots(), GameEngine.instance.recordStore.styleIndex, 1, 2);
            slots[17].setLabel(strings.getStrings('\357')[0]);
            break;

        case 11:
            getEntry(11).setNode(MenuData.previewNode);
            GameEngine.instance.profiles.fillLabels(getSlots(), GameEngine.instance.recordStore.selectedIndex, 1, 2);
            break;

        case 12:
            getEntry(12).setNode(MenuData.detailNode);
            GameEngine.instance.matchRecords.setData(GameEngine.instance.profiles.slots[GameEngine.instance.recordStore.selectedIndex].getData());
            GameEngine.instance.matchRecords.fillLabels(getSlots(), GameEngine.instance.recordStore.selectedIndex, 1, 2);
            slots[17].setLabel(strings.getStrings('\355')[0]);
            break;

        case 36:
            getEntry(36).setNode(MenuData.detailNode);
            GameEngine.instance.matchRecords.setData(GameEngine.instance.profiles.slots[GameEngine.instance.recordStore.selectedIndex].getData());
            GameEngine.instance.matchRecords.fillLabels(getSlots(), GameEngine.instance.recordStore.selectedIndex, 1, 2);
            slots[17].setLabel(strings.getStrings('\357')[0]);
            break;

        case 13:
            // A locked profile is unlocked on entering stage 13, before its data is shown.
            if(GameEngine.instance.profiles.slots[GameEngine.instance.recordStore.styleIndex].isLocked())
                GameEngine.instance.profiles.unlock(GameEngine.instance.recordStore.styleIndex);
            getEntry(13).setNode(MenuData.customizeNode);
            GameEngine.instance.matchRecords.setData(GameEngine.instance.profiles.slots[GameEngine.instance.recordStore.styleIndex].getData());
            GameEngine.instance.profiles.fillLabels(getSlots(), GameEngine.instance.recordStore.styleIndex, 4, 3, 2, 0, 1);
            GameEngine.instance.matchRecords.fillLabels(getSlots(), GameEngine.instance.recordStore.styleIndex, 3);
            break;

        case 19:
            getEntry(19).setNode(MenuData.confirmNode);
            getSlots()[1].setLabel(strings.getStrings('\272')[0]);
            getSlots()[2].setLabel(strings.getStrings('\273')[0]);
            break;

        case 17:
            getSlots()[1].setLabel(strings.getStrings('\274')[0]);
            getSlots()[2].setLabel(strings.getStrings('\275')[0]);
            break;

        case 18:
            getSlots()[1].setLabel(strings.getStrings('\270')[0]);
            getSlots()[2].setLabel(strings.getStrings('\271')[0]);
            break;

        case 20:
            getSlots()[1].setLabel(strings.getStrings('\276')[0]);
            break;

        case 22:
            getSlots()[1].setLabel(strings.getStrings('\222')[0]);
            getSlots()[2].setLabel(strings.getStrings('\224')[0]);
            break;

        case 23:
            getSlots()[1].setLabel(strings.getStrings('<')[0]);
            getSlots()[2].setLabel(strings.getStrings('=')[0]);
            break;

        case 21:
            // The cost of the current style's profile is placed between the first two strings
            // stored under one key.
            String counter = (new StringBuffer()).append(strings.getStrings('\223')[0]).append(GameEngine.instance.profiles.slots[GameEngine.instance.recordStore.styleIndex].getCost()).append(strings.getStrings('\223')[1]).toString();
            getSlots()[1].setLabel(strings.getStrings('\222')[0]);
            getSlots()[2].setLabel(counter);
            break;

        case 28:
            if(GameEngine.instance.recordStore.effectsEnabled)
                GameEngine.instance.itemMenu.getSlots()[1].setLabel(strings.getStrings('G')[0]);
            else
                GameEngine.instance.itemMenu.getSlots()[1].setLabel(strings.getStrings('F')[0]);
            GameEngine.instance.itemMenu.getSlots()[2].setLabel(getHelpText(GameEngine.instance.recordStore.difficulty));
            break;

        case 34:
            if(GameEngine.instance.recordStore.hintsEnabled)
                GameEngine.instance.itemMenu.getSlots()[1].setLabel(strings.getStrings('G')[0]);
            else
                GameEngine.instance.itemMenu.getSlots()[1].setLabel(strings.getStrings('F')[0]);
            break;

        case 30:
            GameEngine.instance.itemMenu.getSlots()[1].setLabel(strings.getStrings('\366')[0]);
            GameEngine.instance.itemMenu.getSlots()[2].setLabel(strings.getStrings('\367')[0]);
            break;

        case 37:
            GameEngine.instance.itemMenu.getSlots()[0].setLabel(strings.getStrings('\u0129')[0]);
            GameEngine.instance.itemMenu.getSlots()[1].setLabel(strings.getStrings('\u0127')[0]);
            GameEngine.instance.itemMenu.getSlots()[2].setLabel(strings.getStrings('\u0128')[0]);
            break;

        case 14:
            getEntry(14).setNode(MenuData.resetNode);
            // Entering stage 14 calls profiles.reset() straight away, before the labels are
            // filled.
            GameEngine.instance.profiles.reset();
            GameEngine.instance.profiles.fillLabels(getSlots(), 1, 2);
            break;

        case 38:
            getEntry(38).setNode(MenuData.infoNode);
            break;

        case 41:
            // Stages 40 to 46 each resume the match screen and, unless GameField.roundType is 1,
            // spend one of their power-up. A count below 1 is clamped to 0 and nothing is armed;
            // otherwise the count drops by one and the matching GameField value is set. Stage 40
            // sets speedBoost; stages 41 to 46 set powerupPending with powerupType 1, 3, 4, 5, 6
            // and 7. The counters are saved in both cases.
            GameEngine.instance.resumeMatch = true;
            GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.matchScreenId);
            if(GameField.roundType != 1)
            {
                if(GameRules.closeCount < 1)
                {
                    GameRules.closeCount = 0;
                } else
                {
                    GameRules.closeCount--;
                    GameField.powerupPending = 1;
                    GameField.powerupType = 1;
                }
                AirHockeyMIDlet.gameRules.save();
            }
            break;

        case 40:
            GameEngine.instance.resumeMatch = true;
            GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.matchScreenId);
            if(GameField.roundType != 1)
            {
                if(GameRules.boosterCount < 1)
                {
                    GameRules.boosterCount = 0;
                } else
                {
                    GameRules.boosterCount--;
                    GameField.speedBoost = 1;
                }
                AirHockeyMIDlet.gameRules.save();
            }
            break;

        case 42:
            GameEngine.instance.resumeMatch = true;
            GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.matchScreenId);
            if(GameField.roundType != 1)
            {
                if(GameRules.ghostCount < 1)
                {
                    GameRules.ghostCount = 0;
                } else
                {
                    GameRules.ghostCount--;
                    GameField.powerupPending = 1;
                    GameField.powerupType = 3;
                }
                AirHockeyMIDlet.gameRules.save();
            }
            break;

        case 43:
            GameEngine.instance.resumeMatch = true;
            GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.matchScreenId);
            if(GameField.roundType != 1)
            {
                if(GameRules.openCount < 1)
                {
                    GameRules.openCount = 0;
                } else
                {
                    GameRules.openCount--;
                    GameField.powerupPending = 1;
                    GameField.powerupType = 4;
                }
                AirHockeyMIDlet.gameRules.save();
            }
            break;

        case 44:
            GameEngine.instance.resumeMatch = true;
            GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.matchScreenId);
            if(GameField.roundType != 1)
            {
                if(GameRules.stayCount < 1)
                {
                    GameRules.stayCount = 0;
                } else
                {
                    GameRules.stayCount--;
                    GameField.powerupPending = 1;
                    GameField.powerupType = 5;
                }
                AirHockeyMIDlet.gameRules.save();
            }
            break;

        case 45:
            GameEngine.instance.resumeMatch = true;
            GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.matchScreenId);
            if(GameField.roundType != 1)
            {
                if(GameRules.slowCount < 1)
                {
                    GameRules.slowCount = 0;
                } else
                {
                    GameRules.slowCount--;
                    GameField.powerupPending = 1;
                    GameField.powerupType = 6;
                }
                AirHockeyMIDlet.gameRules.save();
            }
            break;

        case 46:
            GameEngine.instance.resumeMatch = true;
            GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.matchScreenId);
            if(GameField.roundType != 1)
            {
                if(GameRules.tiltCount < 1)
                {
                    GameRules.tiltCount = 0;
                } else
                {
                    GameRules.tiltCount--;
                    GameField.powerupPending = 1;
                    GameField.powerupType = 7;
                }
                AirHockeyMIDlet.gameRules.save();
            }
            break;

        case 29:
            // Stage 29 starts on one of two nodes, depending on whether profiles.isComplete()
            // holds.
            if(GameEngine.instance.profiles.isComplete())
                getEntry(29).setNode(MenuData.enabledNode);
            else
                getEntry(29).setNode(MenuData.disabledNode);
            break;
        }
        // Every stage load sets cursor here, through loadStage's call; later code dereferences it,
        // so stage.first must not be null.
        cursor = getEntry(stageIndex).getNode();
        if(cursor == null)
            cursor = stage.first;
    }

    public int getStageIndex()
    {
        return stageIndex;
    }

    public MenuState[] getSlots()
    {
        return slots;
    }

    /**
     * Entries are indexed by stage number and there are 47 of them, so stage indices must stay
     * within 0..46. Each entry holds a value (the parent stage) and a node (the remembered
     * cursor).
     */
    public Entry getEntry(int i)
    {
        return entries[i];
    }

    public void resetEntries()
    {
        for(int i = 0; i < TOTAL_ENTRIES; i++)
            getEntry(i).clear();

    }

    /**
     * Returns the stage's own index field, which paintLoading uses to pick a button image; it
     * comes from stage, not from stageIndex.
     */
    public int getStageId()
    {
        return stage.index;
    }

    private static final int TOTAL_ENTRIES = 47;

    /**
     * Set by setupStage for each new stage and cleared once paintLoading draws the stage's button.
     */
    public static boolean needsRedraw;

    public String label;

    public String defaultLabel;

    public String version;

    /**
     * Text lines of the last text box built in loadStage.
     */
    public String[] lines;

    private MessageBox textBox;

    /**
     * Key reported to the caller whenever a method returns -66.
     */
    public char pendingKey;

    /**
     * Node under the cursor; drawScreen and the key handlers index slots with its slot number.
     */
    private Node cursor;

    /**
     * Per-slot state of the loaded stage, indexed by node.slot; null after releaseViews until the
     * next loadStage.
     */
    private MenuState[] slots;

    private Slot stage;

    private Scroller scroller;

    public int lastAction;

    private int textFont;

    /**
     * Per-stage memory that survives stage changes: the parent stage and the last activated node.
     */
    private Entry entries[];

    public String text;

    private int maxIndex;

    /**
     * firstVisible and lastVisible bound the visible rows inclusively and always move together, so
     * the window keeps visibleCount rows.
     */
    private int firstVisible;

    /**
     * Text entry of a stage with a type 8 or 12 node; while it exists, it receives keys first and
     * changes how back and alt work.
     */
    private T9TextEntry messageBox;

    private int lastVisible;

    private int fontIndex;

    public boolean selected;

    /**
     * -1 until the first loadStage, which then skips recording a parent.
     */
    private int stageIndex;

    public boolean soundPending;

    private int visibleCount;

    /**
     * Animation phase in 0..4095 for the arrow bobbing.
     */
    private int phase;

    /**
     * Vertical offset added to every row y so the rows are centred in the list area.
     */
    private int originX;

    private boolean canScrollLeft;

    private boolean canScrollRight;

    /**
     * Arrow positions computed in setupStage: both arrows use x baseX, the left one at y 57 and
     * the right one just above y 183 minus a line height.
     */
    private int baseX;

    private int leftArrowY;

    private int rightArrowX;

    private int rightArrowY;

}
