/*
 * Runs a fixed pool of 32 particle slots for one visual effect at a time. startEffect clears the
 * pool, copies the tuning values for a kind from EmitterConfigs and marks the emitter active.
 * After that, emitFrom, emitAt or spawnAtOrigin release spawnPerTick particles per call while the
 * remaining budget lasts. Each particle is a GameState record: dirty is the live flag, x the age,
 * width and height a fixed-point position, phase and alpha the velocity, and y the sprite frame.
 * update ages and moves live particles by kind and deactivates the emitter when its live count
 * runs out, and render draws each live frame from the sheet given to setup.
 */
import javax.microedition.lcdui.Graphics;

public class ParticleEmitter {
    /**
     * Frame offsets for kind 0, indexed by age scaled to 0..15, so the frame counts down from 7 to
     * 0 over the first half of the lifetime and back up to 7 over the second half; with lifetime
     * 32, age 10 gives index 10*16/32 = 5 and offset 2.
     */
    public static final int[] FRAME_INDEX_TABLE = { 7, 6, 5, 4, 3, 2, 1, 0, 0, 1, 2, 3, 4, 5, 6, 7 };
    
    /**
     * Allocated once in the constructor; every loop in this class assumes exactly 32 entries.
     */
    public GameState[] particles;
    public boolean active;
    public int kind;
    public int lifetime;
    public int anchorY;
    /**
     * Spawn budget: emitAt subtracts spawnPerTick per call when not looping and stops emitting
     * once this is zero or below.
     */
    public int remaining;
    /**
     * Counts down as particles expire or are recycled; at zero or below, update clears active,
     * except for kinds 5 to 8 while looping.
     */
    public int liveCount;
    public int spawnPerTick;
    public int accelY;
    public int spread;
    public int drag;
    public int baseFrame;
    public int randomMask;
    /**
     * When true, emitAt does not spend remaining, spawnParticle never recycles a live slot, and
     * kinds 5 to 8 stay active after liveCount reaches zero.
     */
    public boolean looping;
    public int startX;
    public int startY;
    public MenuItem sheet;
    /**
     * For kinds 5 to 8, direction 0 adds accelY to the vertical position and any other value adds
     * it to the horizontal position.
     */
    public int direction;
    /**
     * Set only by emitFrom for kinds other than 2, 6 and 9; render uses its body position as the
     * drawing origin for kinds 7 and 8.
     */
    private Puck target;
    
    public ParticleEmitter() {
        this.particles = new GameState[32];
        for (int i = 0; i < 32; ++i) {
            this.particles[i] = new GameState();
        }
        this.sheet = null;
    }
    
    /**
     * Clears all particles after storing the sheet, so any effect running before the call stops
     * drawing.
     */
    public void setup(final MenuItem sheet, final int direction) {
        this.sheet = sheet;
        this.direction = direction;
        this.reset();
    }
    
    /**
     * Copies one row of EmitterConfigs.configs into the working fields; kind must be a valid index
     * into that array.
     */
    private void loadConfig(final int kind) {
        this.kind = kind;
        this.lifetime = EmitterConfigs.configs[kind].lifetime;
        this.anchorY = EmitterConfigs.configs[kind].anchorY;
        this.remaining = EmitterConfigs.configs[kind].remaining;
        this.liveCount = EmitterConfigs.configs[kind].liveCount;
        this.spawnPerTick = EmitterConfigs.configs[kind].spawnPerTick;
        this.accelY = EmitterConfigs.configs[kind].accelY;
        this.spread = EmitterConfigs.configs[kind].spread;
        this.drag = EmitterConfigs.configs[kind].drag;
        this.baseFrame = EmitterConfigs.configs[kind].baseFrame;
        this.randomMask = EmitterConfigs.configs[kind].randomMask;
        this.looping = EmitterConfigs.configs[kind].looping;
    }
    
    /**
     * reset runs before loadConfig, so a restarted effect begins with an empty pool and a fresh
     * remaining and liveCount. Only kinds 0 and 1 record a spawn origin for spawnAtOrigin; other
     * kinds keep the earlier startX and startY.
     */
    public void startEffect(final int kind, final Body owner) {
        final Point anchor = new Point();
        this.reset();
        this.loadConfig(kind);
        switch (kind) {
            case 0:
            case 1: {
                anchor.set(owner.position);
                anchor.set(owner.x, owner.y);
                anchor.setDirection(this.direction);
                this.startX = anchor.position.x;
                this.startY = anchor.position.y;
                break;
            }
        }
        this.active = true;
    }
    
    public void reset() {
        for (int i = 0; i < 32; ++i) {
            this.particles[i].dirty = false;
        }
        this.active = false;
    }
    
    /**
     * Emits at the origin saved by startEffect, which only kinds 0 and 1 set.
     */
    public void spawnAtOrigin() {
        this.emitAt(this.startX, this.startY);
    }
    
    /**
     * Kinds 2, 6 and 9 emit at the puck's world position. Other kinds emit at 0,0 relative to the
     * puck and keep it as target, which render uses as the origin for kinds 7 and 8.
     */
    public void emitFrom(final Puck target) {
        if (!this.active) {
            return;
        }
        switch (this.kind) {
            case 2:
            case 6:
            case 9: {
                this.emitAt(target.body.position.x, target.body.position.y);
                break;
            }
            default: {
                this.emitAt(0, 0);
                this.target = target;
                break;
            }
        }
    }
    
    /**
     * The whole batch is charged before spawning. With remaining 5 and spawnPerTick 3, the first
     * call spawns 3 and leaves 2, the second spawns 3 and leaves -1, and later calls do nothing.
     */
    public void emitAt(final int x, final int y) {
        if (!this.active) {
            return;
        }
        if (this.remaining <= 0) {
            return;
        }
        if (!this.looping) {
            this.remaining -= this.spawnPerTick;
        }
        for (int i = 0; i < this.spawnPerTick; ++i) {
            this.spawnParticle(x, y);
        }
    }
    
    /**
     * Each branch ages every live particle by one tick and retires it when its age reaches
     * lifetime. Otherwise it adds velocity to position, decays velocity by drag through
     * MathUtil.decay and adds accelY as a constant acceleration. The branches differ in how y, the
     * frame, is derived from age.
     */
    public void update() {
        if (!this.active) {
            return;
        }
        switch (this.kind) {
            case 0: {
                for (int i = 0; i < 32; ++i) {
                    final GameState s = this.particles[i];
                    if (!s.dirty) {
                        continue;
                    }
                    ++s.x;
                    if (s.x >= this.lifetime) {
                        s.dirty = false;
                        --this.liveCount;
                        if (this.liveCount <= 0) {
                            this.active = false;
                        }
                    }
                    else {
                        s.width += s.phase;
                        s.height += s.alpha;
                        s.phase = MathUtil.decay(s.phase, this.drag);
                        s.alpha = MathUtil.decay(s.alpha, this.drag);
                        s.height += this.accelY;
                        // Because age stays below lifetime here, s.x*16/lifetime stays within
                        // 0..15, the table's range.
                        s.y = this.baseFrame + FRAME_INDEX_TABLE[s.x * 16 / this.lifetime];
                    }
                }
                break;
            }
            case 1: {
                for (int i = 0; i < 32; ++i) {
                    final GameState s = this.particles[i];
                    if (!s.dirty) {
                        continue;
                    }
                    ++s.x;
                    if (s.x >= this.lifetime) {
                        s.dirty = false;
                        --this.liveCount;
                        if (this.liveCount <= 0) {
                            this.active = false;
                        }
                    }
                    else {
                        s.width += s.phase;
                        s.height += s.alpha;
                        s.phase = MathUtil.decay(s.phase, this.drag);
                        s.alpha = MathUtil.decay(s.alpha, this.drag);
                        s.height += this.accelY;
                        // Kind 1 cycles through eight frames whatever the lifetime; for example,
                        // age 9 gives offset 1.
                        s.y = this.baseFrame + (s.x & 0x7);
                    }
                }
                break;
            }
            case 2:
            case 3:
            case 4:
            case 9: {
                for (int i = 0; i < 32; ++i) {
                    final GameState s = this.particles[i];
                    if (!s.dirty) {
                        continue;
                    }
                    ++s.x;
                    if (s.x >= this.lifetime) {
                        s.dirty = false;
                        --this.liveCount;
                        if (this.liveCount <= 0) {
                            this.active = false;
                        }
                    }
                    else {
                        s.width += s.phase;
                        s.height += s.alpha;
                        s.phase = MathUtil.decay(s.phase, this.drag);
                        s.alpha = MathUtil.decay(s.alpha, this.drag);
                        s.height += this.accelY;
                        // The frame advances linearly from baseFrame to baseFrame+7 over the
                        // lifetime; with lifetime 20, age 15 gives 15*8/20 = 6.
                        s.y = this.baseFrame + s.x * 8 / this.lifetime;
                    }
                }
                break;
            }
            case 5:
            case 6:
            case 7:
            case 8: {
                for (int i = 0; i < 32; ++i) {
                    final GameState s = this.particles[i];
                    if (!s.dirty) {
                        continue;
                    }
                    ++s.x;
                    if (s.x >= this.lifetime) {
                        s.dirty = false;
                        --this.liveCount;
                        // Looping effects of these kinds stay active with no live particles, so
                        // later emit calls can refill them.
                        if (this.liveCount <= 0 && !this.looping) {
                            this.active = false;
                        }
                    }
                    else {
                        s.width += s.phase;
                        s.height += s.alpha;
                        s.phase = MathUtil.decay(s.phase, this.drag);
                        s.alpha = MathUtil.decay(s.alpha, this.drag);
                        if (this.direction == 0) {
                            s.height += this.accelY;
                        }
                        else {
                            s.width += this.accelY;
                        }
                        s.y = this.baseFrame + s.x * 8 / this.lifetime;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Positions are fixed point and are converted with MathUtil.toPixels before drawing; the frame
     * drawn is the particle's y.
     */
    public void render(final Graphics g) {
        if (!this.active) {
            return;
        }
        switch (this.kind) {
            case 7:
            case 8: {
                // These kinds read the puck stored by emitFrom, so emitFrom must run before render
                // for them.
                final int baseX = MathUtil.toPixels(this.target.body.position.x);
                final int baseY = MathUtil.toPixels(this.target.body.position.y);
                for (int i = 0; i < 32; ++i) {
                    final GameState s = this.particles[i];
                    if (!s.dirty) {
                        continue;
                    }
                    ClipUtil.drawFrame(g, this.sheet, baseX + MathUtil.toPixels(s.width), baseY + MathUtil.toPixels(s.height), s.y);
                }
                break;
            }
            default: {
                for (int i = 0; i < 32; ++i) {
                    final GameState s = this.particles[i];
                    if (!s.dirty) {
                        continue;
                    }
                    ClipUtil.drawFrame(g, this.sheet, MathUtil.toPixels(s.width), MathUtil.toPixels(s.height), s.y);
                }
                break;
            }
        }
    }
    
    // Uses a free slot if there is one; otherwise recycles the oldest particle.
    public void spawnParticle(final int x, final int y) {
        // The scan takes the first free slot at once. Only when all 32 are live does oldestIndex
        // end on the greatest age, with ties going to the lower index. Resetting oldestIndex after
        // using a free slot stops the recycle step below from also firing. Live particles of age 0
        // never beat the starting score of 0, so if all of them are age 0 nothing is spawned.
        int oldestIndex = -1;
        int oldestScore = 0;
        for (int i = 0; i < 32; ++i) {
            if (!this.particles[i].dirty) {
                this.initParticle(this.particles[i], x, y);
                oldestIndex = -1;
                break;
            }
            if (this.particles[i].x > oldestScore) {
                oldestScore = this.particles[i].x;
                oldestIndex = i;
            }
        }
        // Recycling discards a live particle, so liveCount drops by one for it; a looping emitter
        // drops the new spawn instead when the pool is full.
        if (oldestIndex != -1 && !this.looping) {
            --this.liveCount;
            this.initParticle(this.particles[oldestIndex], x, y);
        }
    }
    
    /**
     * Marks the slot live with age 0 at the spawn point, then draws a random velocity and offset
     * by kind. Masking with randomMask or spread gives 0..mask, and subtracting half the mask
     * centres it; with mask 15 the result runs from -7 to 8.
     */
    public void initParticle(final GameState s, final int spawnX, final int spawnY) {
        s.dirty = true;
        s.x = 0;
        s.width = spawnX;
        s.height = spawnY;
        switch (this.kind) {
            case 0: {
                s.phase = 0;
                // Kind 0 starts with no horizontal velocity, a vertical velocity of zero or less
                // and a horizontal offset centred on the spawn point.
                s.alpha = -(GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.randomMask);
                s.width += ((GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.spread) - (this.spread >> 1));
                s.y = 0;
                break;
            }
            case 1: {
                s.phase = 0;
                s.alpha = (GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.randomMask);
                final int r = GameEngine.instance.random.nextBounded(Integer.MAX_VALUE);
                // Two separate bit fields of one random number, each masked by spread, are
                // subtracted, giving a horizontal offset from -spread to +spread.
                s.width += ((r & this.spread) - (r >> 12 & this.spread));
                s.height -= (MathUtil.randomBelow(208) >> 3);
                s.y = 0;
                break;
            }
            case 2:
            case 3:
            case 4:
            case 9: {
                // These kinds leave y as it was, so the frame keeps its earlier value until the
                // next update sets it.
                s.phase = (GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.randomMask) - (this.randomMask >> 1);
                s.alpha = (GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.randomMask) - (this.randomMask >> 1);
                s.width += ((GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.spread) - (this.spread >> 1));
                s.height += ((GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.spread) - (this.spread >> 1));
                break;
            }
            case 5:
            case 6:
            case 7:
            case 8: {
                s.phase = (GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.randomMask) - (this.randomMask >> 1);
                s.alpha = (GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.randomMask) - (this.randomMask >> 1);
                s.width += ((GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.spread) - (this.spread >> 1));
                s.height += ((GameEngine.instance.random.nextBounded(Integer.MAX_VALUE) & this.spread) - (this.spread >> 1));
                s.y = 0;
                break;
            }
        }
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    public int getLifetime() {
        return this.lifetime;
    }
}
