import javax.microedition.lcdui.Graphics;

/**
 * The menu screen: shows ItemMenu's stages, hands it the keys and carries out what a chosen item
 * (-66, pendingKey: the item's string code) asks for.
 */
public class HudScreen extends BaseScreen
{
    public int onShow()
    {
        super.onShow();
        GameEngine.instance.itemMenu.setupStage(GameEngine.instance.nextStage);
        return 0;
    }

    public int onTick(int dt)
    {
        super.onTick(dt);
        ItemMenu menu = GameEngine.instance.itemMenu;
        int keys = pressedKeys();
        // UP/2 follows left links, DOWN/8 right links, LEFT/4 and RIGHT/6 step, fire/5/'*'
        // chooses, the left soft key runs the left soft item; ItemMenu reads back (0x800000) itself.
        int r = menu.handleKeys(dt, (heldKeys() & 0x200410) != 0, (keys & 0x81) != 0, (keys & 0x2002) != 0,
                (keys & 0x204) != 0, (keys & 0x808) != 0, (keys & 0x200410) != 0, false, (keys & 0x400000) != 0, keys);
        if(r == -2)
            menu.setupStage(GameEngine.instance.nextStage);
        else
        if(r == -66)
            act(menu, menu.pendingKey);
        return 0;
    }

    private void go(int stage)
    {
        GameEngine.instance.nextStage = stage;
        GameEngine.instance.itemMenu.setupStage(stage);
    }

    private void startMatch(boolean resume)
    {
        GameEngine.instance.resumeMatch = resume;
        GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.matchScreenId);
    }

    private void act(ItemMenu menu, char key)
    {
        GameEngine e = GameEngine.instance;
        switch(key)
        {
        case 11: // the three game modes
        case 12:
        case 13:
            DigitsMedium.gameMode = key - 11;
            // the tournament plays as the profile chosen for it
            if(key == 12)
                e.recordStore.current = e.recordStore.styleIndex;
            go(key == 11 ? 28 : key == 12 ? 29 : 34);
            break;

        case 22: // start a match, play again
        case 65:
            startMatch(false);
            break;

        case 25: // resume
            startMatch(true);
            break;

        case 27: // quit the match
            e.gameField.releaseResources();
            go(0);
            break;

        case 42: // a profile of the list 10 (to view) or 32 (to play the tournament as)
            int stage = menu.getStageIndex();
            Node n = MenuData.selectionStartNode;
            int i = 0;
            for(; n != menu.getEntry(stage).getNode(); n = n.next)
                i++;
            e.recordStore.selectedIndex = i;
            if(stage == 32)
            {
                e.recordStore.styleIndex = i;
                e.recordStore.current = i;
            }
            e.recordStore.save();
            go(stage == 10 ? 11 : e.profiles.slots[i].isLocked() ? 21 : 36);
            break;

        case 44: // rename the profile shown
            e.recordStore.current = menu.getStageIndex() == 15 ? e.recordStore.styleIndex : e.recordStore.selectedIndex;
            go(9);
            break;

        case 54: // play as the profile of stage 13, or its price first
            e.recordStore.current = e.recordStore.styleIndex;
            e.recordStore.save();
            go(e.profiles.slots[e.recordStore.styleIndex].isLocked() ? 21 : 28);
            break;

        case 55: // buy the profile (unlock spends the coins when there are enough)
            e.profiles.unlock(e.recordStore.styleIndex);
            go(e.profiles.slots[e.recordStore.styleIndex].isLocked() ? 22 : 28);
            break;

        case 57: // exit
            e.setActionPending();
            break;

        case 59: // lessons
            e.gameScreen.setCurrent(e.tutorialScreenId);
            break;

        case 62: // score upload
            AirHockeyMIDlet.instance.resetGame();
            break;

        case 63:
            AirHockeyMIDlet.instance.openWebsite();
            break;

        case 64: // recharge and multiplier are paid with money
            if(Billing.buy(1))
                AirHockeyMIDlet.instance.applyCheat(1);
            break;

        case 311:
            if(Billing.buy(2))
                AirHockeyMIDlet.instance.applyCheat(2);
            break;

        case 309: // the power-ups of the shop
        case 313:
        case 314:
        case 315:
        case 316:
        case 317:
        case 318:
            int price = key == 309 || key == 313 ? 400 : key <= 315 ? 300 : 200;
            if(GameField.totalScore < price)
                break;
            GameField.totalScore -= price;
            switch(key)
            {
            case 309: GameRules.boosterCount++; break;
            case 313: GameRules.closeCount++; break;
            case 314: GameRules.ghostCount++; break;
            case 315: GameRules.openCount++; break;
            case 316: GameRules.stayCount++; break;
            case 317: GameRules.slowCount++; break;
            case 318: GameRules.tiltCount++; break;
            }
            AirHockeyMIDlet.instance.setPlayScore(GameField.totalScore);
            AirHockeyMIDlet.gameRules.save();
            break;
        }
    }

    public int paintBackground(Graphics g)
    {
        GameEngine.instance.itemMenu.paintLoading(g);
        return 0;
    }

    public int onPaint(Graphics g)
    {
        GameEngine.instance.itemMenu.paint(g);
        return 0;
    }
}
