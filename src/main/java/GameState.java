/**
 * Mutable holder for a position, size, phase, alpha and dirty flag.
 */
public class GameState {
    public boolean dirty;
    public int phase;
    public int alpha;
    public int x;
    public int height;
    public int width;
    public int y;
}
