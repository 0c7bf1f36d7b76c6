/**
 * Holds a position, width and direction. setSpeedIndex replaces posX with an entry from a six-step
 * table that falls to zero at index 5, negated when direction is 0. Indices outside 0 to 5 throw.
 */
public class MoveTween {
	public int posX;
	public int posY;
	public int direction;
	public int width;
	public static final int STEP = MathUtil.toFixed(3);
	public static int[] SPEED_TABLE = new int[6];

	static {
		SPEED_TABLE[0] = 393216 + STEP;
		SPEED_TABLE[1] = 314572 + STEP;
		SPEED_TABLE[2] = 235929 + STEP;
		SPEED_TABLE[3] = 157286 + STEP;
		SPEED_TABLE[4] = 78643 + STEP;
		SPEED_TABLE[5] = 0;
	}
	public void set(int x, int y, int w, int dir) {
		this.posX = x;
		this.posY = y;
		this.width = w;
		this.direction = dir;
	}
	public void setSpeedIndex(int idx) {
		if (this.direction == 0) {
			this.posX = -SPEED_TABLE[idx];
		} else {
			this.posX = SPEED_TABLE[idx];
		}
	}
}
