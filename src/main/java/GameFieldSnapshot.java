/**
 * Where and how a lesson serves the puck. A velX of -1 leaves the puck waiting to be hit.
 */
public class GameFieldSnapshot {
    public int posX;
    public int posY;
    public int velX;
    public int velY;

    public GameFieldSnapshot(int posX, int posY, int velX, int velY) {
        this.posX = posX;
        this.posY = posY;
        this.velX = velX;
        this.velY = velY;
    }
}
