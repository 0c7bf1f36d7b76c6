/**
 * A placed thing: position is where it stands (a piece: its screen spot in fixed-point pixels; a
 * corner of a Quad: its x, y, z), x and y its spot on the table.
 */
public class Body {
    public Point position = new Point();
    public int x;
    public int y;
}
