package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite font: frames of one picture set, stored one image a frame as /<name><frame>.png and
 * probed from frame 0 until one is missing, the way InputState probes its fonts.
 */
public final class SpriteFont {

    public Image[] frames;

    public SpriteFont(String name) {
        frames = new Image[0];
        // Frames are probed in order until the first createImage that throws, so a gap in the
        // numbering ends the font there; with no frame 0 the array stays empty.
        while (true) {
            Image frame;
            try {
                frame = Image.createImage("/" + name + frames.length + ".png");
            } catch (IOException e) {
                break;
            }
            // The array grows by one for each frame found, copying every earlier frame.
            Image[] grown = new Image[frames.length + 1];
            System.arraycopy(frames, 0, grown, 0, frames.length);
            grown[frames.length] = frame;
            frames = grown;
        }
    }

    public final int width(int frame) {
        return frames[frame].getWidth();
    }

    public final int height(int frame) {
        return frames[frame].getHeight();
    }

    /** Draws the frame with its top-left corner at x, y. */
    public final void draw(Graphics g, int frame, int x, int y) {
        g.drawImage(frames[frame], x, y, Graphics.LEFT | Graphics.TOP);
    }

}
