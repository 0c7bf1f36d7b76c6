/**
 * Four public integer bounds, a minimum and a maximum per axis, all starting at zero.
 */
public class Bounds {
	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	
	public Bounds() {
		minX = 0;
		minY = 0;
		maxX = 0;
		maxY = 0;
	}
}
