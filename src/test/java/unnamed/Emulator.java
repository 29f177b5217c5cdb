package unnamed;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import zenlevan.GameMidlet;

/** Starts GameMidlet in MicroEmulator's headless mode and presses keys as the device sends them. */
final class Emulator {

    /**
     * Key codes as MicroEmulator sends them for the soft keys, the direction keys and fire.
     */
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    /** Colours of the shipped resources: placeholder art, dark text and the highlight. */
    static final int ART = 0xC8D6E5, DARK = 0x141414, HIGHLIGHT = 0x880021;

    static GameMidlet midlet;
    static WordSearchCanvas canvas;

    static WordSearchCanvas start() throws InterruptedException {
        // The emulator starts once per JVM, so every test shares this canvas and whatever screen
        // the last test left.
        if (canvas == null) {
            Headless.main(new String[] {"--usesystemclassloader", "zenlevan.GameMidlet"});
            // Waits at most 100 x 50 ms, about 5 s, for the MIDlet to become current.
            for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet); i++) {
                Thread.sleep(50);
            }
            midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
            canvas = midlet.game;
        }
        return canvas;
    }

    static void press(int... keys) {
        for (int key : keys) {
            // keyPressed runs directly on the test thread, so the canvas has reacted by the time
            // press returns.
            canvas.keyPressed(key);
        }
    }

    /** Types on the number keys; a space, and the end, wait past the one-second commit. */
    static void type(String keys) throws InterruptedException {
        for (int i = 0; i < keys.length(); i++) {
            if (keys.charAt(i) == ' ') {
                // 1300 ms is longer than the one-second commit, so the next digit starts a new
                // letter.
                Thread.sleep(1300);
            } else {
                // The character itself is passed as the key code, so '2' arrives as the digit's
                // character code.
                press(keys.charAt(i));
            }
        }
        Thread.sleep(1300);
    }

    /**
     * Leaves any screen for the main menu the way a user does, then waits as a user would, so the
     * idle watcher of a typed search that was left sees the menu and ends.
     */
    static void toMenu() throws InterruptedException {
        // At most five backs; on mode 5 soft right leads to the menu, on other screens soft left
        // does.
        for (int i = 0; i < 5 && canvas.mode != 1; i++) {
            press(canvas.mode == 5 ? SOFT_RIGHT : SOFT_LEFT);
        }
        Thread.sleep(100);
    }

    /** Counts the pixels of the colour rgb in the offscreen rectangle. */
    static int count(int rgb, int x, int y, int w, int h) {
        Image image = canvas.offscreen;
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, x, y, w, h);
        int n = 0;
        for (int p : pixels) {
            // The alpha byte is masked off, so only the RGB value is compared.
            if ((p & 0xFFFFFF) == rgb) {
                n++;
            }
        }
        return n;
    }

    /** Counts the dark text pixels in the banner, where a word's or a letter's capitals stand. */
    static int bannerText() {
        return count(DARK, canvas.bannerLeft, canvas.bannerTop, canvas.width - canvas.bannerLeft,
            canvas.bannerBottom - canvas.bannerTop);
    }
}
