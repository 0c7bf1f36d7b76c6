/*
 * Runs one match with a center puck, two player pucks, two paddles and a table view. setupMode
 * picks one of two asset sets by mode and places every object. update then advances one frame:
 * input, collision, movement, goal detection and scoring, and it routes the HUD's tick result to
 * the next screen. paint and paintTable draw that frame. The static flags and totalScore are
 * shared by every instance and outlast a match. A field must be set up before it is updated or
 * painted, and releaseResources nulls the images that painting reads.
 */
import javax.microedition.lcdui.Graphics;

public class GameField {
    /**
     * Base unit for puck placement in setupMode, shifted into the same 12-bit fixed-point scale as
     * the other literals: BORDER_SIZE * 2 << 12 = 24 * 4096 = 98304. Because it is static and not
     * final, changing it moves every later setup.
     */
    public static int BORDER_SIZE = 12;

    // ===== Rendering =====
    public ViewCamera renderer;
    public MenuItem overlay;
    public MenuItem bgImage;
    public MenuItem bannerImage;
    public MenuItem goalImage;
    public MenuItem wallImage;
    public MenuItem leftRodImage;
    public MenuItem rightRodImage;
    public MenuItem tableImage;
    public MenuItem cornerImage;
    public MenuItem scoreLabel;
    public MenuItem timerLabel;
    public MenuItem hintLabel;
    public MenuItem pauseButton;
    public MenuItem logoImage;

    // ===== Board system =====
    private TableView table;
    public Physics physics;

    // ===== Game objects =====
    public Puck[] pucks;      // slot 0 = center puck, 1 and 2 = player pucks
    /**
     * In modes 0 and 1, paintTable clips between paddle 0's lower edge and paddle 1's upper edge.
     * In mode 2 it uses paddle 0's right edge and paddle 1's left edge.
     */
    public Paddle[] paddles;

    // ===== Animation / sound =====
    private SoundPlayer soundPlayer;
    /**
     * setupMode passes trailA to the center puck, trailB to the table, trailD to puck 1 and trailC
     * to puck 2. All four stay null until then.
     */
    public ParticleEmitter trailA;
    public ParticleEmitter trailB;
    public ParticleEmitter trailC;
    public ParticleEmitter trailD;

    // ===== UI / HUD =====
    public DigitsSmall lessons;
    public InfoPanel hud;
    public ItemMenu inputState;

    // ===== Game logic state =====
    public int mode;            // 0 and 1 use the first table set, 2 the second one
    /**
     * Stored by setupMode from its state argument.
     */
    public int returnState;
    /**
     * Grows by update's elapsed argument. Nothing in this class resets it.
     */
    public int idleTicks;
    /**
     * Both this and frameTime take System.currentTimeMillis() at the start of every update call,
     * so they always hold the same value afterwards.
     */
    public long lastUpdateTime = 0L;
    public long frameTime;
    public int turnCount;

    // Cached values returned by the score digit drawers.
    private int[] digitCache = new int[4];

    // Power-up flags.
    public static byte speedBoost;
    /**
     * When 1, each mode 0 or 1 update applies the effect for powerupType to the center puck. Only
     * types 1 to 7 clear it again.
     */
    public static byte powerupPending;
    /**
     * Chooses which applyEffect code follows the fixed effect 100 when a power-up is pending.
     */
    public static byte powerupType;

    /**
     * Running total across matches, since it is static. update adds lastScoreGain to it only when
     * side 2 wins by reaching 7 points.
     */
    public static int totalScore = 0;
    public static int lastScoreGain = 0;

    public static byte tutorialShown;
    /**
     * update sets this on every frame: 0 in modes 0 and 1, 1 in mode 2.
     */
    public static byte roundType;
    /**
     * Cleared when a mode 0 or 1 match is left through HUD result 3 or 7.
     */
    public static byte matchOver;     // 1 when the blue side reached 7 points

    /**
     * Creates the HUD, lesson panel, physics, camera and table, then two paddles and three pucks,
     * each bound to this field. Images, the sound player and the emitters stay null until
     * setupMode, so paint and update must not run before it.
     */
    public GameField() {
        this.soundPlayer = null;
        this.mode = 0;
        this.idleTicks = 0;
        this.turnCount = 0;

        // ===== Create UI sub-objects =====
        this.inputState = new ItemMenu();
        this.hud = new InfoPanel(this);
        this.lessons = new DigitsSmall(this);

        // ===== Create physics and table =====
        this.physics = new Physics(this);
        this.renderer = new ViewCamera();
        this.table = new TableView();
        this.table.bind(this);
        // The lesson panel starts disabled.
        this.lessons.setEnabled(false);

        // ===== Create paddles =====
        this.paddles = new Paddle[2];
        for (int i = 0; i < 2; i++) {
            this.paddles[i] = new Paddle();
            this.paddles[i].bind(this);
        }

        // ===== Create pucks =====
        this.pucks = new Puck[3];
        for (int i = 0; i < 3; i++) {
            this.pucks[i] = new Puck();
            this.pucks[i].bind(this);
        }

        // ===== Images and particle emitters start as null =====
        this.bgImage = null;
        this.goalImage = null;
        this.wallImage = null;
        this.leftRodImage = null;
        this.rightRodImage = null;
        this.tableImage = null;
        this.pauseButton = null;
        this.scoreLabel = null;
        this.bannerImage = null;
        this.logoImage = null;
        this.overlay = null;
        this.timerLabel = null;
        this.hintLabel = null;
        this.cornerImage = null;

        this.trailC = null;
        this.trailD = null;
        this.trailA = null;
        this.trailB = null;

        // reset() walks the paddle array, so it must come after the paddles exist. It also sets
        // all four digit cache slots to -1.
        this.reset();
        // Clears a block left over from an earlier match; otherwise update would leave the game on
        // its first frame.
        GameRules.inputBlocked = false;
    }

    // ===================== SETUP FOR A GIVEN GAME MODE =====================
    public boolean setupMode(int state, int mode) {
        // Every mode other than 0 and 1 loads the second asset set from twoPlayerButtons. Modes 0
        // and 1 load from puckLayout. Always returns true.
        this.mode = mode;
        this.returnState = state;

        // Points each puck, both paddles and the physics back at this field before any of them is
        // configured.
        for (int i = 0; i < 3; i++) {
            this.pucks[i].owner = this;
        }
        this.paddles[0].owner = this;
        this.paddles[1].owner = this;
        this.physics.owner = this;

        if (mode != 0 && mode != 1) {
            this.bgImage = GameEngine.instance.twoPlayerButtons.getButton(6);
            this.bannerImage = GameEngine.instance.twoPlayerButtons.getButton(11);
            this.goalImage = GameEngine.instance.twoPlayerButtons.getButton(7);
            this.wallImage = GameEngine.instance.twoPlayerButtons.getButton(8);
            this.leftRodImage = GameEngine.instance.twoPlayerButtons.getButton(5);
            this.rightRodImage = GameEngine.instance.twoPlayerButtons.getButton(4);
            this.tableImage = GameEngine.instance.twoPlayerButtons.getButton(3);
            // This set loads no cornerImage or scoreLabel. paintScores layout 0 needs scoreLabel,
            // so paint uses layout 3 for mode 2.
            this.cornerImage = null;
            this.timerLabel = GameEngine.instance.twoPlayerButtons.getButton(1);
            this.hintLabel = GameEngine.instance.twoPlayerButtons.getButton(2);
            this.logoImage = GameEngine.instance.twoPlayerButtons.getButton(10);
            this.scoreLabel = null;
            this.soundPlayer = new SoundPlayer(GameEngine.instance.twoPlayerButtons.getButton(9));

            // Both branches attach wallImage to the camera with the same value 16.
            this.renderer.attach(this.wallImage, 16);

            this.trailA = new ParticleEmitter();
            this.trailB = new ParticleEmitter();
            this.trailD = new ParticleEmitter();
            this.trailC = new ParticleEmitter();

            // The mode 2 set passes 3 to every emitter, while modes 0 and 1 pass 0.
            this.trailA.setup(this.logoImage, 3);
            this.trailB.setup(this.logoImage, 3);
            this.trailD.setup(this.logoImage, 3);
            this.trailC.setup(this.logoImage, 3);

            // The third argument for puck 1 is (320 - 24) << 12 = 296 * 4096 = 1212416. For puck 2
            // it is 24 << 12 = 98304 here, and 48 << 12 = 196608 in modes 0 and 1.
            this.pucks[1].configure(
                1, 0,
                (320 - BORDER_SIZE * 2) << 12,
                BORDER_SIZE * 2 << 12,
                BORDER_SIZE * 2 << 12,
                0, 0,
                32768,
                BORDER_SIZE << 12,
                1,
                this.bgImage, 0, this.trailD
            );

            this.pucks[2].configure(
                1, 0,
                BORDER_SIZE * 2 << 12,
                BORDER_SIZE * 2 << 12,
                BORDER_SIZE * 2 << 12,
                0, 0,
                32768,
                BORDER_SIZE << 12,
                2,
                this.bgImage, 0, this.trailC
            );

            // Center puck.
            this.pucks[0].configure(
                1, 0,
                655360, 90112, 90112,
                4096, -24576,
                16384, 45056,
                0,
                this.goalImage, 2, this.trailA
            );

            // Shares several literals with the center puck, such as 655360 = 160 << 12 and 81920 =
            // 20 << 12, and passes trailB.
            this.table.configure(
                1, 0,
                655360, 81920, 81920,
                0, 0,
                0, 40960,
                5,
                this.tableImage, this.trailB
            );

            // The table's length, which update also uses as the right goal line.
            this.paddles[0].configure(1, 0, Puck.LENGTH, 0, this.leftRodImage);
            this.paddles[1].configure(1, 0, Puck.LENGTH, 1, this.rightRodImage);

            // Serves the first point from side 1. If side 1 has 0 points and no lesson snapshot
            // exists, this only sets puck directions and shows no HUD.
            this.resetRound(1);
            // Runs after resetRound(1), so this HUD setup and sound 0 come last in mode 2 setup.
            this.hud.setup(8, 0, this.turnCount, this.pauseButton, mode);
            this.soundPlayer.play(0);
        } else {
            this.bgImage = GameEngine.instance.puckLayout.getSprite(7);
            this.bannerImage = GameEngine.instance.puckLayout.getSprite(4);
            this.goalImage = GameEngine.instance.puckLayout.getSprite(8);
            this.wallImage = GameEngine.instance.puckLayout.getSprite(9);
            this.leftRodImage = GameEngine.instance.puckLayout.getSprite(6);
            this.rightRodImage = GameEngine.instance.puckLayout.getSprite(5);
            this.tableImage = GameEngine.instance.puckLayout.getSprite(2);
            this.cornerImage = GameEngine.instance.puckLayout.getSprite(3);
            this.scoreLabel = GameEngine.instance.puckLayout.getSprite(1);
            this.logoImage = GameEngine.instance.puckLayout.getSprite(11);

            this.timerLabel = null;
            this.hintLabel = null;
            this.soundPlayer = new SoundPlayer(GameEngine.instance.puckLayout.getSprite(10));

            this.renderer.attach(this.wallImage, 16);

            this.trailA = new ParticleEmitter();
            this.trailB = new ParticleEmitter();
            this.trailD = new ParticleEmitter();
            this.trailC = new ParticleEmitter();

            this.trailA.setup(this.logoImage, 0);
            this.trailB.setup(this.logoImage, 0);
            this.trailD.setup(this.logoImage, 0);
            this.trailC.setup(this.logoImage, 0);

            this.pucks[1].configure(
                1, 0,
                (320 - BORDER_SIZE * 2) << 12,
                BORDER_SIZE * 2 << 12,
                BORDER_SIZE * 2 << 12,
                0, 0,
                32768,
                BORDER_SIZE << 12,
                1,
                this.bgImage, 1, this.trailD
            );

            this.pucks[2].configure(
                1, 0,
                BORDER_SIZE * 4 << 12,
                BORDER_SIZE * 2 << 12,
                BORDER_SIZE * 2 << 12,
                0, 0,
                32768,
                BORDER_SIZE << 12,
                2,
                this.bgImage, 0, this.trailC
            );

            // Center puck.
            this.pucks[0].configure(
                1, 0,
                655360, 90112, 90112,
                4096, -24576,
                16384, 45056,
                0,
                this.goalImage, 2, this.trailA
            );

            this.table.configure(
                1, 0,
                655360, 81920, 81920,
                0, 0,
                0, 40960,
                5,
                this.tableImage, this.trailB
            );

            this.paddles[0].configure(1, 0, Puck.LENGTH, 0, this.leftRodImage);
            this.paddles[1].configure(1, 0, Puck.LENGTH, 1, this.rightRodImage);

            this.resetRound(1);

            // While a lesson is running, modes 0 and 1 skip the opening HUD and sound.
            if (this.lessons.state == 0) {
                this.hud.setup(8, 0, this.turnCount, this.pauseButton, mode);
                soundPlayer.play(0);
            }
        }
        return true;
    }

    // Release the loaded images and free the image fields.
    public void releaseResources() {
        this.soundPlayer = null;
        // Stops sprite sheets 2 and 1. The trails, camera and game objects are kept, but the
        // nulled images mean setupMode must run again before paint, paintTable or paintScores.
        GameEngine.instance.spriteSheets[2].stopAll();
        GameEngine.instance.spriteSheets[1].stopAll();
        this.overlay = null;
        this.bannerImage = null;
        this.scoreLabel = null;
        this.timerLabel = null;
        this.hintLabel = null;
        this.pauseButton = null;
        this.tableImage = null;
        this.cornerImage = null;
        this.wallImage = null;
        this.goalImage = null;
        this.bgImage = null;
        this.leftRodImage = null;
        this.rightRodImage = null;
        this.logoImage = null;
    }

    public int getMode() { return this.mode; }

    // Draw frame based on current mode.
    public int paint(Graphics graphics) {
        // Modes 0, 1 and 2 share the clip, camera draw and paddle draws; only the paintScores
        // layout differs. Any other mode draws nothing, and the result is 0 in every case.
        switch (this.mode) {
            case 0:
            case 1:
                ClipUtil.setClip(0, 208, 0, 208);
                this.renderer.draw(graphics);
                // Paddles are drawn after the camera, so they appear over it.
                this.paddles[0].draw(this.renderer.getTarget(), graphics);
                this.paddles[1].draw(this.renderer.getTarget(), graphics);
                paintScores(graphics, 0);
                break;

            case 2:
                ClipUtil.setClip(0, 208, 0, 208);
                this.renderer.draw(graphics);
                this.paddles[0].draw(this.renderer.getTarget(), graphics);
                this.paddles[1].draw(this.renderer.getTarget(), graphics);
                paintScores(graphics, 3);
                break;

            default:
                break;
        }

        return 0;
    }

    public void paintTable(Graphics graphics) {
        ClipUtil.setClip(0, 207, 0, 207);

        if (this.mode == 1 || this.mode == 0) {
            // The help overlay appears only in mode 0, even when effectsEnabled is set.
            boolean helpActive = GameEngine.instance.recordStore.effectsEnabled
                                 && this.mode == 0;

            // Limits drawing to the band from paddle 0's lower edge to paddle 1's upper edge.
            ClipUtil.setClip(0, 207, this.paddles[0].getLowerEdge(), this.paddles[1].getUpperEdge());

            // Player puck sprites render before any puck body is drawn, so the bodies cover them.
            this.pucks[1].sprite.render(graphics);
            this.pucks[2].sprite.render(graphics);

            if (helpActive) {
                this.table.drawUnder(graphics, 0, this.turnCount);
            }

            this.pucks[0].sprite.render(graphics);

            // Draw pucks so that they overlap by X position.
            if (this.pucks[1].posX < this.pucks[0].posX) {
                // A later draw covers an earlier one. Here puck 1 is left of the center, so the
                // center goes first and both player pucks cover it. In the middle branch the
                // center sits between them, and in the last branch it is drawn on top of both.
                this.pucks[0].draw(graphics, 0);
                this.pucks[1].draw(graphics, 0);
                this.pucks[2].draw(graphics, 0);
            } else if (this.pucks[2].posX < this.pucks[0].posX) {
                this.pucks[1].draw(graphics, 0);
                this.pucks[0].draw(graphics, 0);
                this.pucks[2].draw(graphics, 0);
            } else {
                this.pucks[1].draw(graphics, 0);
                this.pucks[2].draw(graphics, 0);
                this.pucks[0].draw(graphics, 0);
            }

            if (helpActive) {
                // The table sprite is clipped to stop one unit before paddle 1's upper edge.
                ClipUtil.setClip(0, 207, 0, this.paddles[1].getUpperEdge() - 1);
                this.table.sprite.render(graphics);
            }

            // Restores the full 0..207 clip so the HUD, help and lesson overlays are not cut to
            // the band between the paddles.
            if (this.hud.isActive()
                || helpActive
                || this.lessons.isShowing()) {
                ClipUtil.setClip(0, 207, 0, 207);
            }

            // The sound player draws at 208, 208 whenever hud.mode is nonzero.
            if (this.hud.mode != 0) {
                this.soundPlayer.draw(graphics, 208, 208);
            }
            this.hud.paint(graphics);

            if (helpActive) {
                this.table.drawOver(graphics, 0, this.turnCount);
            }

            // While a lesson shows, play(0) is called on every painted frame, just before the
            // sound player draws.
            if (this.lessons.isShowing()) {
                this.soundPlayer.play(0);
                this.soundPlayer.draw(graphics, 208, 208);
            }
            this.lessons.draw(graphics);
        }

        if (this.mode == 2) {
            // Clips to the columns strictly between the two paddles, one unit inside each edge,
            // across 0..207.
            ClipUtil.setClip(
                this.paddles[0].getRightEdge() + 1,
                this.paddles[1].getLeftEdge() - 1,
                0, 207
            );

            if (GameEngine.instance.recordStore.hintsEnabled) {
                this.table.drawUnder(graphics, 3, this.turnCount);
                this.table.sprite.render(graphics);
            }

            // Each puck's sprite renders right before its own body, in index order. There is no
            // posX depth sort here as in modes 0 and 1.
            for (int i = 0; i < 3; i++) {
                this.pucks[i].sprite.render(graphics);
                this.pucks[i].draw(graphics, 3);
            }

            if (this.hud.isActive()
                || GameEngine.instance.recordStore.hintsEnabled) {
                ClipUtil.setClip(0, 207, 0, 207);
            }

            if (this.hud.mode != 0) {
                soundPlayer.draw(graphics, 208, 208);
            }
            this.hud.paint(graphics);

            if (GameEngine.instance.recordStore.hintsEnabled) {
                this.table.drawOver(graphics, 3, this.turnCount);
            }
        }
    }

    public boolean update(int elapsed, int pointer, int keys) {
        this.frameTime = System.currentTimeMillis();
        this.lastUpdateTime = this.frameTime;

        // Either bit of 0xc00000 in keys, or the shared inputBlocked flag, ends the match. The
        // game screen cancels, the flag clears so the next match starts unblocked, returnToMenu
        // picks the stage, and false comes back. This is update's only false return.
        if ((keys & 0xc00000) != 0 || GameRules.inputBlocked) {
            // Input is blocked -> leave the game.
            GameEngine.getInstance().gameScreen.cancel();
            GameRules.inputBlocked = false;
            this.returnToMenu();
            return false;
        }

        // ===== Modes 0 and 1 =====
        if (this.mode == 1 || this.mode == 0) {

            roundType = 0;

            // tutorialShown becomes 1 when a match is left through mode 0 or 1 result 3 or 7, or
            // mode 2 result 3. From then on every frame calls unlock(4).
            if (tutorialShown == 1) {
                GameRules.unlock(4);
            }

            // For each puck the order is input, control, camera bounds, and then collision against
            // the center puck.
            for (int i = 0; i < 3; i++) {
                this.pucks[i].handleInput(pointer, keys);
                this.pucks[i].applyControl();
                this.pucks[i].constrain(this.renderer);
                this.pucks[0].collide(this.pucks[i]);
            }

            // Power-up: speed boost for the blue puck.
            if (speedBoost == 1) {
                // Integer math truncates toward zero, so velX 4096 becomes 6144 and -3 becomes -4.
                // This runs on every frame while the flag stays 1.
                this.pucks[2].velX = 3 * this.pucks[2].velX / 2;
                this.pucks[2].velY = 3 * this.pucks[2].velY / 2;
            }

            // Power-up: apply the pending effect to the center puck.
            if (powerupPending == 1) {
                // The center puck is marked as side 2's before the effects apply. Any powerupType
                // outside 1..7 leaves powerupPending at 1, so this block runs again next frame.
                this.pucks[0].ownerSide = 2;
                this.table.advance(0);
                this.table.applyEffect(this.pucks[0], 100);
                switch (powerupType) {
                    case 1: this.table.applyEffect(this.pucks[0], 1); powerupPending = 0; break;
                    case 2: this.table.applyEffect(this.pucks[0], 2); powerupPending = 0; break;
                    case 3: this.table.applyEffect(this.pucks[0], 3); powerupPending = 0; break;
                    case 4: this.table.applyEffect(this.pucks[0], 4); powerupPending = 0; break;
                    case 5: this.table.applyEffect(this.pucks[0], 5); powerupPending = 0; break;
                    case 6: this.table.applyEffect(this.pucks[0], 6); powerupPending = 0; break;
                    case 7: this.table.applyEffect(this.pucks[0], 7); powerupPending = 0; break;
                    default: break;
                }
            }

            this.paddles[0].update(elapsed);
            this.paddles[1].update(elapsed);

            // Table effects step only in mode 0 with effectsEnabled, which is the same condition
            // paintTable uses for the help overlay.
            if (GameEngine.instance.recordStore.effectsEnabled && this.mode == 0) {
                this.table.advance(elapsed);
                this.table.checkPuck(this.pucks[0]);
                this.table.checkPuck(this.pucks[1]);
                this.table.checkPuck(this.pucks[2]);
                this.table.step();

                this.table.sprite.spawnAtOrigin();
                this.table.sprite.update();

                this.table.resolve(0);
            }

            // Player pucks update their sprite before checkBounds(0). The center puck emits and
            // updates its sprite after the check.
            for (int i = 0; i < 3; i++) {
                this.pucks[i].move();

                if (i == 2 || i == 1) {
                    this.pucks[i].sprite.update();
                }

                this.pucks[i].checkBounds(0);

                switch (i) {
                    case 0:
                        this.pucks[i].sprite.emitFrom(this.pucks[i]);
                        this.pucks[i].sprite.update();
                        break;

                    default:
                        break;
                }
            }

            // Goal detection: the center puck left the field.
            if (this.pucks[0].posX < -this.pucks[0].radius) {

                // A left exit scores for side 1, or for side 2 when the table is swapped, then
                // resetRound(1) serves from side 1. During a lesson the center puck stops and
                // lesson 10 shows instead, with no score.
                if (this.lessons.state == 0) {
                    if (this.table.isSwapped()) {
                        this.pucks[2].score++;
                    } else {
                        this.pucks[1].score++;
                    }
                    this.resetRound(1);
                } else {
                    this.pucks[0].direction = 0;
                    this.pucks[0].velY = this.pucks[0].velX = 0;
                    this.lessons.show(10);
                }
            } else if (this.pucks[0].posX > Puck.LENGTH + this.pucks[0].radius) {

                // The right goal line is Puck.LENGTH + radius, so the puck must be fully past it.
                if (this.lessons.state == 0) {
                    // A swapped right exit only adds a point to side 1. Only the unswapped branch
                    // clears power-ups, sets matchOver and can award totalScore.
                    if (this.table.isSwapped()) {
                        this.pucks[1].score++;
                    } else {
                        this.pucks[2].score++;
                        if (this.pucks[2].score == 7) {
                            matchOver = 1;
                        }

                        // Every point side 2 scores here clears all three power-up flags.
                        speedBoost = 0;
                        powerupPending = 0;
                        powerupType = 0;

                        // Score is awarded only on side 2's seventh point while side 1 is behind.
                        if (this.pucks[1].score < this.pucks[2].score &&
                            this.pucks[2].score == 7) {

                            if (this.pucks[1].score == 0) {
                                // Win without conceding a goal.
                                int bonus = 0;
                                // bonus is 10 at difficulty 1, 50 at difficulty 2, and 0
                                // otherwise.
                                if (GameEngine.instance.recordStore.difficulty == 1) {
                                    bonus = 10;
                                } else if (GameEngine.instance.recordStore.difficulty == 2) {
                                    bonus = 50;
                                }
                                // A win without conceding uses a margin of 14. With scoreMultiplier 2
                                // at difficulty 2: 2 * (14 + 50) + 50 = 178.
                                lastScoreGain = GameRules.scoreMultiplier * (14 + bonus) + bonus;
                                totalScore += lastScoreGain;
                            } else {
                                int bonus = 0;
                                if (GameEngine.instance.recordStore.difficulty == 1) {
                                    bonus = 10;
                                } else if (GameEngine.instance.recordStore.difficulty == 2) {
                                    bonus = 50;
                                }
                                // The margin is the score difference. A 7-3 win at difficulty 1
                                // with scoreMultiplier 2 gives 2 * (4 + 10) + 10 = 38.
                                lastScoreGain = GameRules.scoreMultiplier * (this.pucks[2].score - this.pucks[1].score + bonus) + bonus;
                                totalScore += lastScoreGain;
                            }

                            // The total is clamped to 0..5000 before it is submitted, so a
                            // negative scoreMultiplier cannot push it below zero.
                            if (totalScore < 0) {
                                totalScore = 0;
                            }
                            if (totalScore > 5000) {
                                totalScore = 5000;
                            }

                            // Submits the clamped running total, which also includes wins from
                            // earlier matches.
                            AirHockeyMIDlet.instance.setPlayScore(totalScore);
                        }
                    }
                    // Runs for every right exit, swapped or not, so side 2 serves next.
                    this.resetRound(2);
                } else {
                    this.pucks[0].direction = 0;
                    this.pucks[0].velY = this.pucks[0].velX = 0;
                    this.lessons.show(9);
                }
            }

            // The HUD's tick result picks the next step. Results 1 and 2 show screens 5 and 6 with
            // sounds 4 and 3. Result 6 shows screen 10 when either side has 6 points. Results 3
            // and 7 can end the match.
            switch (this.hud.tick(elapsed, keys)) {
                case 1:
                    this.hud.setup(5, 0, this.turnCount, this.pauseButton, mode);
                    this.soundPlayer.play(4);
                    break;

                case 2:
                    this.hud.setup(6, 0, this.turnCount, this.pauseButton, mode);
                    this.soundPlayer.play(3);
                    break;

                case 3:
                    if (this.mode == 1 && GameEngine.instance.matchRecords.canShowResults()) {
                        this.hud.setup(9, 0, this.turnCount, this.pauseButton, mode);
                        soundPlayer.play(4);
                        break;
                    }
                    // otherwise leave the match like case 7

                case 7:
                    // Leaving releases the images, marks the tutorial as seen and returns early,
                    // so idleTicks does not grow on this frame.
                    this.releaseResources();

                    if (tutorialShown == 0) {
                        tutorialShown = 1;
                    }

                    GameEngine.instance.nextStage = 19;
                    GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.hudScreenId);

                    matchOver = 0;
                    return true;

                case 6:
                    if (this.pucks[1].score == 6 || this.pucks[2].score == 6) {
                        this.hud.setup(10, 0, this.turnCount, this.pauseButton, mode);
                        this.soundPlayer.play(0);
                    }
                    break;

                default:
                    break;
            }

            // A true result from the lesson panel restarts the point with a serve from side 1.
            if (this.lessons.update(elapsed, keys)) {
                this.resetRound(1);
            }
        }

        // ===== Mode 2 =====
        if (this.mode == 2) {
            roundType = 1;

            if (tutorialShown == 1) {
                GameRules.unlock(4);
            }

            // Mode 2 runs the same input and collision pass as modes 0 and 1, but has no
            // power-ups.
            for (int i = 0; i < 3; i++) {
                this.pucks[i].handleInput(pointer, keys);
                this.pucks[i].applyControl();
                this.pucks[i].constrain(this.renderer);
                this.pucks[0].collide(this.pucks[i]);
            }

            this.paddles[0].update(elapsed);
            this.paddles[1].update(elapsed);

            // Table effects here depend on hintsEnabled, the same flag paintTable checks in mode
            // 2.
            if (GameEngine.instance.recordStore.hintsEnabled) {
                this.table.advance(elapsed);
                this.table.checkPuck(this.pucks[0]);
                this.table.checkPuck(this.pucks[1]);
                this.table.checkPuck(this.pucks[2]);
                this.table.step();

                this.table.sprite.spawnAtOrigin();
                this.table.sprite.update();

                this.table.resolve(3);
            }

            for (int i = 0; i < 3; i++) {
                this.pucks[i].move();

                // Same order as modes 0 and 1, with 3 passed to checkBounds.
                if (i == 0) {
                    this.pucks[i].checkBounds(3);
                    this.pucks[i].sprite.emitFrom(this.pucks[i]);
                    this.pucks[i].sprite.update();
                } else {
                    this.pucks[i].sprite.update();
                    this.pucks[i].checkBounds(3);
                }
            }

            // Goals count as in modes 0 and 1, but a lesson never suppresses them, and they never
            // touch totalScore, power-ups or matchOver.
            if (this.pucks[0].posX < -this.pucks[0].radius) {
                if (this.table.isSwapped()) {
                    this.pucks[2].score++;
                } else {
                    this.pucks[1].score++;
                }
                this.resetRound(1);
            } else if (this.pucks[0].posX > Puck.LENGTH + this.pucks[0].radius) {
                if (this.table.isSwapped()) {
                    this.pucks[1].score++;
                } else {
                    this.pucks[2].score++;
                }
                this.resetRound(2);
            }

            // Mode 2 maps result 3 to screen 7. Results 4 and 5 leave the match, and results 1, 2
            // and 6 behave as in modes 0 and 1.
            switch (this.hud.tick(elapsed, keys)) {
                case 1:
                    this.hud.setup(5, 0, this.turnCount, this.pauseButton, mode);
                    this.soundPlayer.play(4);
                    break;

                case 2:
                    this.hud.setup(6, 0, this.turnCount, this.pauseButton, mode);
                    this.soundPlayer.play(3);
                    break;

                case 3:
                    if (tutorialShown == 0) {
                        tutorialShown = 1;
                    }
                    this.hud.setup(7, 0, this.turnCount, this.pauseButton, mode);
                    this.soundPlayer.play(0);
                    break;

                // Results 4 and 5 both release assets and leave. They differ in the target screen
                // and nextStage value.
                case 4:
                    this.releaseResources();
                    GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.matchScreenId);
                    return true;

                case 5:
                    this.releaseResources();
                    GameEngine.instance.nextStage = 0;
                    GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.hudScreenId);
                    return true;

                case 6:
                    if (this.pucks[1].score == 6 || this.pucks[2].score == 6) {
                        this.hud.setup(10, 0, this.turnCount, this.pauseButton, mode);
                        soundPlayer.play(0);
                    }
                    break;

                default:
                    break;
            }
        }

        // Count play time while no HUD or lesson is shown.
        if (!this.hud.isActive() && this.lessons.state == 0) {
            this.idleTicks += elapsed;
        }

        return true;
    }

    // Return from gameplay to menu.
    public void returnToMenu() {
        // nextStage stays 8 for any unhandled mode, and for modes 0 and 1 while a lesson is
        // active. Otherwise modes 0 and 2 give 6 and mode 1 gives 7.
        GameEngine.instance.nextStage = 8;
        switch (this.mode) {
            case 0:
                if (this.lessons.state == 0) {
                    GameEngine.instance.nextStage = 6;
                }
                break;

            case 1:
                if (this.lessons.state == 0) {
                    GameEngine.instance.nextStage = 7;
                }
                break;

            case 2:
                GameEngine.instance.nextStage = 6;
                break;

            default:
                break;
        }
        GameEngine.instance.gameScreen.setCurrent(GameEngine.instance.hudScreenId);
    }

    // Draw the scores of both sides.
    public void paintScores(Graphics g, int mode) {
        // Each drawNumber call gets its slot's previous return value and stores the new one; right
        // after reset the slots hold -1. Layout 0 draws with scoreLabel, which only the mode 0/1
        // assets load. Layout 3 draws with hintLabel and timerLabel, which only the mode 2 assets
        // load.
        switch (mode) {
            case 0: {
                this.digitCache[0] = this.scoreLabel.drawNumber(
                    g,
                    this.digitCache[0],
                    0, 0,
                    this.pucks[2].score
                );
                // The second number of each pair is score + 8, so a score of 3 is passed as 11. In
                // layout 0 the first number is side 2's score and the second is side 1's.
                this.digitCache[1] = this.scoreLabel.drawNumber(
                    g,
                    this.digitCache[1],
                    0, 0,
                    this.pucks[1].score + 8
                );
                break;
            }
            case 3: {
                // Layout 3 gives each side its own label: hintLabel at offset 2 for side 1,
                // timerLabel at offset 12 for side 2.
                this.digitCache[0] = this.hintLabel.drawNumber(
                    g,
                    this.digitCache[0],
                    0, 2,
                    this.pucks[1].score
                );
                this.digitCache[1] = this.hintLabel.drawNumber(
                    g,
                    this.digitCache[1],
                    0, 2,
                    this.pucks[1].score + 8
                );
                this.digitCache[2] = this.timerLabel.drawNumber(
                    g,
                    this.digitCache[2],
                    0, 12,
                    this.pucks[2].score
                );
                this.digitCache[3] = this.timerLabel.drawNumber(
                    g,
                    this.digitCache[3],
                    0, 12,
                    this.pucks[2].score + 8
                );
                break;
            }
            default:
                break;
        }
    }

    // Reset the pucks after a goal and show the result of the point.
    public boolean resetRound(int who) {
        // Both player pucks reset first. The center puck is read into state before its own reset.
        this.pucks[1].reset();
        this.pucks[2].reset();
        Puck puck = this.pucks[0];

        int state;
        // state is 2 when the center puck's ownerSide is not who. Otherwise it is 1 for hitCount 1
        // and hitCount + 1 for any other count, so hitCount 3 gives 4 and hitCount 0 gives 1.
        if (puck.ownerSide != who) {
            state = 2;
        } else if (puck.hitCount == 1) {
            state = 1;
        } else {
            state = 3 + puck.hitCount - 2;
        }

        puck.reset();
        // Every serve starts at velX 32768 (8 << 12). After who 2 the center puck starts at posX
        // 819200 (200 << 12), otherwise at 491520 (120 << 12).
        puck.velX = 32768;
        this.table.reset();
        if (who == 2) {
            puck.posX = 819200;
        } else {
            puck.posX = 491520;
        }
        puck.served = true;

        this.paddles[0].setPhase(0);
        this.paddles[1].setPhase(0);

        // A lesson snapshot overrides the serve position and velocity, and then no HUD, sound or
        // stat follows. A snapshot velX of -1 sets the center puck's direction to 0, and any other
        // value sets it to 1.
        GameFieldSnapshot restorePoint = this.lessons.getSnapshot();
        if (restorePoint != null) {
            puck.posX = restorePoint.posX;
            puck.posY = restorePoint.posY;
            puck.velX = restorePoint.velX;
            puck.velY = restorePoint.velY;

            this.pucks[1].direction = 0;
            if (restorePoint.velX == -1) {
                this.pucks[0].direction = 0;
            } else {
                this.pucks[0].direction = 1;
            }
        } else {

            // who indexes a player puck, so it must be 1 or 2. That puck's score picks the branch:
            // 7 ends the match, 0 only sets directions, and any other score shows a point HUD.
            if (this.pucks[who].score == 7) {
                // Final point of the match.

                if (mode == 1) {
                    // In mode 1 the match is recorded before the HUD and stats, and saved after
                    // them.
                    GameEngine.instance.matchRecords.recordMatch(
                        this.pucks[1].score,
                        this.pucks[2].score
                    );
                }

                if (who == 2) {
                    this.hud.setup(2, state, this.turnCount, this.pauseButton, mode);
                    this.soundPlayer.play(1);
                } else {
                    this.hud.setup(4, state, this.turnCount, this.pauseButton, mode);
                    this.soundPlayer.play(2);
                }
                this.recordStat(who, state);

                if (mode == 1) {
                    GameEngine.instance.matchRecords.saveMatch(
                        this.pucks[1].score,
                        this.pucks[2].score
                    );
                }

                // All three pucks get direction 0 after the final point.
                this.pucks[1].direction = 0;
                this.pucks[2].direction = 0;
                this.pucks[0].direction = 0;
            } else if (this.pucks[who].score == 0) {
                this.pucks[1].direction = 1;
                this.pucks[0].direction = 1;
            } else {
                // who 2 shows screen 1 with sound 1, and who 1 shows screen 3 with sound 2. The
                // final-point branch uses screens 2 and 4 instead.
                if (who == 2) {
                    this.hud.setup(1, state, this.turnCount, this.pauseButton, mode);
                    this.soundPlayer.play(1);
                } else {
                    this.hud.setup(3, state, this.turnCount, this.pauseButton, mode);
                    this.soundPlayer.play(2);
                }
                this.recordStat(who, state);
            }
        }
        return true;
    }

    // Count the kind of goal in mode 1 and play the goal effect.
    private void recordStat(int who, int type) {
        // Only mode 1 counts. For who 2, state 1 goes to counters[5] and states 3 to 6 go to
        // counters[1] to counters[4]. For any other who, only state 2 is counted, in counters[6].
        // Other combinations count nothing.
        if (this.mode == 1) {
            if (who == 2) {
                switch (type) {
                    case 1:
                        GameEngine.instance.matchRecords.counters[5]++;
                        break;

                    case 3:
                        GameEngine.instance.matchRecords.counters[1]++;
                        break;

                    case 4:
                        GameEngine.instance.matchRecords.counters[2]++;
                        break;

                    case 5:
                        GameEngine.instance.matchRecords.counters[3]++;
                        break;

                    case 6:
                        GameEngine.instance.matchRecords.counters[4]++;
                        break;

                    default:
                        break;
                }
            } else if (type == 2) {
                GameEngine.instance.matchRecords.counters[6]++;
            }
        }

        if (GameEngine.instance.recordStore.soundEnabled) {
        }

        // The goal effect plays in every mode, whatever soundEnabled is.
        GameEngine.instance.effectPlayer.setEffect(10, false);
    }

    /**
     * Sets every slot to -1, the value paintScores passes back on its first draw after a reset.
     */
    private void clearDigits() {
        for (int i = 0; i < this.digitCache.length; ++i) {
            this.digitCache[i] = -1;
        }
    }

    /**
     * Resets both paddles and clears the digit cache. The constructor calls it after the paddles
     * exist.
     */
    public void reset() {
        for (int i = 0; i < this.paddles.length; i++) {
            this.paddles[i].reset();
        }
        this.clearDigits();
    }

    // True once one side has reached 7 points.
    public boolean isGameOver() {
        if (this.pucks[1].score != 7 && this.pucks[2].score != 7) {
            return false;
        }
        return true;
    }
}
