import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite: frames cut from one image of imageCache. It draws nothing until it is loaded.
 */
public class MenuItem {
    public static Hashtable imageCache = new Hashtable();

    public Callback source;
    public Image image;
    // Where SpritePlacer put it on the table, in fixed point.
    public int x;
    public int y;

    public void setSource(Callback source) {
        this.source = source;
    }

    public void load() {
        image = (Image) imageCache.get(source.image);
    }

    public void release() {
        image = null;
    }

    public void activate() {
        if (image == null) {
            load();
        }
    }

    public void deactivate() {
        release();
    }

    public int frameWidth(int frame) {
        return source.frameWidth;
    }

    public int frameHeight(int frame) {
        return source.frameHeight;
    }

    public void draw(Graphics g, int x, int y, int frame) {
        if (image == null || frame < 0 || frame >= source.frames) {
            return;
        }
        if (source.frameOffsets != null) {
            x += source.frameOffsets[frame * 2];
            y += source.frameOffsets[frame * 2 + 1];
        }
        g.drawRegion(image, source.srcX + frame * source.frameWidth, source.srcY,
                source.frameWidth, source.frameHeight, Sprite.TRANS_NONE,
                x + source.offsetX, y + source.offsetY, Graphics.TOP | Graphics.LEFT);
    }

    // Digits are frames; the value drawn is returned for the caller's cache.
    public int drawNumber(Graphics g, int cache, int x, int y, int value) {
        draw(g, x, y, value);
        return value;
    }
}
