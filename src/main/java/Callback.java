/**
 * Describes one sprite: its frames lie side by side from srcX, srcY in the image of imageCache named
 * image, and each is drawn offsetX, offsetY from the point it is drawn at.
 */
public class Callback {
    public String image;
    public int srcX;
    public int srcY;
    public int frameWidth;
    public int frameHeight;
    public int frames;
    public int offsetX;
    public int offsetY;
    // Optional x, y pairs per frame for sprites whose frames stand in different places.
    public int[] frameOffsets;

    public Callback(String image, int srcX, int srcY, int frameWidth, int frameHeight, int frames,
                    int offsetX, int offsetY) {
        this.image = image;
        this.srcX = srcX;
        this.srcY = srcY;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frames = frames;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
