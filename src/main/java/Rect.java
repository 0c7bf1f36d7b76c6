/**
 * Plain rectangle of four public edge coordinates, all starting at zero.
 */
public class Rect {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public Rect() {
		this.left = 0;
		this.top = 0;
		this.right = 0;
		this.bottom = 0;
	}
}
