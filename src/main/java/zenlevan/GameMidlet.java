/*
 * MIDlet entry point: the constructor makes the WordSearchCanvas, built with this MIDlet, the
 * current screen and asks for a repaint; startApp and pauseApp do nothing, and destroyApp ends the
 * app through exitApp's notifyDestroyed.
 */
package zenlevan;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.WordSearchCanvas;

public class GameMidlet extends MIDlet {

    public WordSearchCanvas game = new WordSearchCanvas(this);
    public Display display;

    public GameMidlet() {
        display = Display.getDisplay(this);
        display.setCurrent(game);
        game.repaint();

    }

    public void startApp() {
    }

    public void pauseApp() {    }

    public void destroyApp(boolean unconditional) {
        exitApp();
    }

    public final void exitApp() {
        notifyDestroyed();
    }

}
