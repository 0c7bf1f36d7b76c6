/**
 * Round pieces meeting on the table.
 */
public class Physics {
    public GameField owner;

    public Physics(GameField owner) {
        this.owner = owner;
    }

    // Pushes p out of a round body at x, y (radius r, moving vx, vy) and, when they were closing,
    // bounces p off it. True for a bounce.
    public boolean bounce(Puck p, int x, int y, int r, int vx, int vy) {
        int dx = p.posX - x;
        int dy = p.posY - y;
        int min = p.radius + r;
        long d2 = (long) dx * dx + (long) dy * dy;
        if (d2 >= (long) min * min) {
            return false;
        }
        int d = (int) Math.sqrt((double) d2);
        int nx = 4096;
        int ny = 0;
        if (d > 0) {
            nx = (int) (((long) dx << 12) / d);
            ny = (int) (((long) dy << 12) / d);
        }
        p.posX = x + (int) ((long) nx * min >> 12);
        p.posY = y + (int) ((long) ny * min >> 12);
        int rv = (int) (((long) (p.velX - vx) * nx + (long) (p.velY - vy) * ny) >> 12);
        if (rv >= 0) {
            return false;
        }
        p.velX -= (int) ((long) rv * nx >> 11);
        p.velY -= (int) ((long) rv * ny >> 11);
        return true;
    }
}
