/**
 * The settings of each particle kind, copied by ParticleEmitter.loadConfig. Positions are
 * fixed-point pixels; randomMask and spread bound the random speed and place of a new particle.
 * Used: 1 the spark at a striker's hit, 2 the puck's trail after a hit, 5 the table option's
 * drift, 6 the burst of a goal, 9 a power-up's glow on the puck.
 */
public class EmitterConfigs {
    public int lifetime;
    public int anchorY;
    public int remaining;
    public int liveCount;
    public int spawnPerTick;
    public int accelY;
    public int spread;
    public int drag;
    public int baseFrame;
    public int randomMask;
    public boolean looping;

    public static EmitterConfigs[] configs = new EmitterConfigs[10];

    static {
        // lifetime, remaining, liveCount, spawnPerTick, accelY, spread, drag, baseFrame,
        // randomMask, looping (1)
        int[][] t = {
            {12, 1, 1 << 30, 1, -512, 0x7fff, 3800, 0, 0x1fff, 1},
            {10, 8, 8, 8, 1024, 0x3fff, 3600, 8, 0x3fff, 0},
            {8, 12, 12, 2, 0, 0x3fff, 3072, 0, 0x3fff, 0},
            {8, 8, 8, 4, 0, 0x3fff, 3072, 0, 0x3fff, 0},
            {12, 16, 16, 8, 0, 0x7fff, 3400, 8, 0x7fff, 0},
            {16, 1, 1 << 30, 1, 256, 0x7fff, 3900, 0, 0x1fff, 1},
            {12, 16, 16, 16, 0, 0x3fff, 3600, 8, 0x7fff, 0},
            {10, 8, 8, 2, 0, 0x3fff, 3400, 0, 0x1fff, 0},
            {10, 8, 8, 2, 0, 0x3fff, 3400, 8, 0x1fff, 0},
            {10, 1, 1 << 30, 1, 0, 0x3fff, 3500, 8, 0x1fff, 1},
        };
        for (int i = 0; i < 10; i++) {
            EmitterConfigs c = new EmitterConfigs();
            c.lifetime = t[i][0];
            c.remaining = t[i][1];
            c.liveCount = t[i][2];
            c.spawnPerTick = t[i][3];
            c.accelY = t[i][4];
            c.spread = t[i][5];
            c.drag = t[i][6];
            c.baseFrame = t[i][7];
            c.randomMask = t[i][8];
            c.looping = t[i][9] == 1;
            configs[i] = c;
        }
    }
}
