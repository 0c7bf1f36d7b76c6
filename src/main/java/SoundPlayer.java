import javax.microedition.lcdui.Graphics;

/**
 * The match's banner: play chooses the frame (0 ready, 1 blue point, 2 red point, 3 and 4 the end
 * pages), draw shows it in the middle of the screen.
 */
public class SoundPlayer {
    public MenuItem banner;
    public int frame;

    public SoundPlayer(MenuItem banner) {
        this.banner = banner;
    }

    public void play(int n) {
        frame = n;
    }

    public void draw(Graphics g, int w, int h) {
        ClipUtil.drawFrame(g, banner, (w - banner.frameWidth(frame)) / 2,
                (h - banner.frameHeight(frame)) / 2, frame);
    }
}
