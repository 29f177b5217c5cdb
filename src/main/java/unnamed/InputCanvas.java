/*
 * Full-screen canvas base that tracks its size and turns device key codes into numeric codes whose
 * decimal digits group keys, so keyMatches can test a key against a pattern at one digit position.
 * Size changes reach onResize only once resizeEnabled is true; paint and onResize do nothing here.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class InputCanvas extends Canvas {

    public static int RIGHT_SOFT = -7;
    public static int LEFT_SOFT = -6;

    public boolean resizeEnabled = false;
    public int width;
    public int height;

    public InputCanvas() {

        setFullScreenMode(true);
        height = getHeight();
        width = getWidth();
    }

    public void paint(Graphics g) {

    }

    public void sizeChanged(int w, int h) {
        width = w;
        height = h;
        if (resizeEnabled) {
            onResize();
        }
    }

    public void onResize() {

    }

    /**
     * Soft keys are compared by absolute value, so both -6 and 6 give 11000. Codes outside the
     * listed digits, star and pound go through getGameAction, and a result that is not one of the
     * four directions or FIRE is returned unchanged.
     */
    public final int mapKey(int keyCode) {
        int code = keyCode;

        if (Math.abs(keyCode) == Math.abs(LEFT_SOFT)) {
            code = 11000;
        } else if (Math.abs(keyCode) == Math.abs(RIGHT_SOFT)) {
            code = 12000;
        } else if (keyCode == 48) {
            code = 10;
        } else if (keyCode == 49) {
            code = 1011;
        } else if (keyCode == 50) {
            code = 112;
        } else if (keyCode == 51) {
            code = 2013;
        } else if (keyCode == 52) {
            code = 314;
        } else if (keyCode == 53) {
            code = 10015;
        } else if (keyCode == 54) {
            code = 416;
        } else if (keyCode == 55) {
            code = 17;
        } else if (keyCode == 56) {
            code = 218;
        } else if (keyCode == 57) {
            code = 19;
        } else if (keyCode == 42) {
            code = 20;
        } else if (keyCode == 35) {
            code = 21;
        } else {
            code = getGameAction(keyCode);
            if (code == Canvas.LEFT) {
                code = 300;
            } else if (code == Canvas.RIGHT) {
                code = 400;
            } else if (code == Canvas.UP) {
                code = 100;
            } else if (code == Canvas.DOWN) {
                code = 200;
            } else if (code == Canvas.FIRE) {
                code = 10000;
            }
        }
        return code;
    }

    /**
     * The pattern's size picks the digit compared: pattern 100 against key 112 (the 2 key) checks
     * (112/100)%10 = 1, so it matches UP's 100 too; patterns below 10 never match.
     */
    public static boolean keyMatches(int key, int code) {
        if (code >= 10000) {
            return (key / 10000) == (code / 10000);
        } else if (code >= 1000) {
            return ((key / 1000) % 10) == (code / 1000);
        } else if (code >= 100) {
            return ((key / 100) % 10) == (code / 100);
        } else if (code >= 10) {
            return (key % 100) == code;
        }

        return false;
    }

}
