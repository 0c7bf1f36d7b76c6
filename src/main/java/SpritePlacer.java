/**
 * Gives a sprite its starting place on the table, in fixed point.
 */
public class SpritePlacer {

    public static void place(MenuItem sprite, int x, int y) {
        sprite.x = x;
        sprite.y = y;
    }
}
