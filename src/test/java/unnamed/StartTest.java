/*
 * Walks from launch through the menu to both search screens, checking the offscreen image at each
 * step. The splash fills every pixel with the placeholder art colour. On the menu, stateCode 0 and
 * 1 are told apart by which half of the panel holds highlight pixels. The right soft key opens
 * typed search with the help text, and the second entry opens the letter grid.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {


    /**
     * Counts highlight pixels across the whole panel width from y down h rows.
     */
    private static int highlighted(WordSearchCanvas c, int y, int h) {
        return Emulator.count(Emulator.HIGHLIGHT, c.panelLeft, y, c.panelRight - c.panelLeft, h);
    }

    @Test
    public void splashMenuAndBothSearchScreens() throws Exception {
        WordSearchCanvas c = Emulator.start();
        assertEquals(0, c.mode);
        assertEquals(c.width * c.height, Emulator.count(Emulator.ART, 0, 0, c.width, c.height));

        Emulator.press(Emulator.DOWN);
        assertEquals(1, c.mode);
        int half = c.panelHeight / 2;
        assertTrue(highlighted(c, c.panelTop, half) > 0);
        assertEquals(0, highlighted(c, c.panelTop + half, half));

        Emulator.press(Emulator.DOWN);
        assertEquals(1, c.stateCode);
        assertEquals(0, highlighted(c, c.panelTop, half));
        assertTrue(highlighted(c, c.panelTop + half, half) > 0);

        Emulator.press(Emulator.UP);
        assertEquals(0, c.stateCode);
        assertTrue(highlighted(c, c.panelTop, half) > 0);

        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals(2, c.mode);
        assertSame(c.helpText, c.panel.text);
        assertTrue(Emulator.count(Emulator.DARK, c.panelLeft, c.panelTop, c.panelRight - c.panelLeft, c.panelHeight) > 0);

        Emulator.toMenu();
        assertEquals(1, c.mode);
        Emulator.press(Emulator.DOWN, Emulator.FIRE);
        assertEquals(3, c.mode);
        assertTrue(highlighted(c, c.panelTop, c.panelHeight) > 0);
    }
}
