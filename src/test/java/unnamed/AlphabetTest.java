/*
 * Drives the letter grid (mode 3) through the emulator. Each test starts from the menu and opens
 * the grid with down and fire. It then presses left 29 times, which the first test shows leaves
 * the mark on letter 0. assertMarked checks both letterIndex and highlight pixels in the expected
 * cell. openLetter fires into a letter's word list (mode 4), and the tests go on to a word's
 * explanation (mode 5) and back out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class AlphabetTest {

    WordSearchCanvas c;

    @Before
    public void openGridOnA() throws Exception {
        c = Emulator.start();
        Emulator.toMenu();
        Emulator.press(Emulator.DOWN, Emulator.FIRE);
        assertEquals(3, c.mode);
        for (int i = 0; i < 29; i++) {
            Emulator.press(Emulator.LEFT);
        }
    }

    /**
     * Rebuilds the grid geometry the test expects. Rows are the whole cell heights that fit in the
     * panel, columns are 29 divided by the row count rounded up, and letter n sits at column n %
     * columns, row n / columns. Example: a panel 120 high with cells 20 high gives 6 rows and (29
     * + 5) / 6 = 5 columns, so letter 6 is at column 1, row 1.
     */
    private void assertMarked(int letter) {
        assertEquals(letter, c.letterIndex);
        int cellHeight = c.alphabetFont.height(0);
        int columns = (29 + c.panelHeight / cellHeight - 1) / (c.panelHeight / cellHeight);
        int cellWidth = (c.panelRight - c.panelLeft) / columns;
        int x = c.panelLeft + letter % columns * cellWidth;
        int y = c.panelTop + letter / columns * cellHeight;
        assertTrue(Emulator.count(Emulator.HIGHLIGHT, x, y, cellWidth, cellHeight) > 0);
    }

    /**
     * Moves right letter times from the mark on letter 0, then fire must open that letter's word
     * list.
     */
    private void openLetter(int letter) {
        for (int i = 0; i < letter; i++) {
            Emulator.press(Emulator.RIGHT);
        }
        Emulator.press(Emulator.FIRE);
        assertEquals(4, c.mode);
    }

    /**
     * Right and down step by one letter and one row; five letters a row fits the step from 1 to 6.
     * A second up from row 0 is ignored and right stops at 28. Down from 28 stays put because 33
     * is past the end, and up from 28 lands on 23. The left soft key leaves for the menu.
     */
    @Test
    public void theGridMovesByLetterAndRowAndStopsAtItsEnds() {
        assertMarked(0);
        Emulator.press(Emulator.RIGHT);
        assertMarked(1);
        Emulator.press(Emulator.DOWN);
        assertMarked(6);
        Emulator.press(Emulator.UP, Emulator.UP);
        assertMarked(1);
        for (int i = 0; i < 30; i++) {
            Emulator.press(Emulator.RIGHT);
        }
        assertMarked(28);
        Emulator.press(Emulator.DOWN);
        assertMarked(28);
        Emulator.press(Emulator.UP);
        assertMarked(23);
        Emulator.press(Emulator.SOFT_LEFT);
        assertEquals(1, c.mode);
    }

    /**
     * Letter 10's list must be wordData[10] itself, and the banner must show dark text. Walking
     * down to the last word slides the page so that word is the last visible row. One more down
     * wraps to the first word and the first page, and up wraps back. The left soft key returns to
     * the grid with letter 10 still marked.
     */
    @Test
    public void aLettersListScrollsAndWraps() {
        openLetter(10);
        assertSame(c.wordData[10], c.picker.items);
        assertTrue(Emulator.bannerText() > 0);
        int last = c.picker.items.length - 1;
        for (int i = 0; i < last; i++) {
            Emulator.press(Emulator.DOWN);
        }
        assertEquals(last, c.picker.selected);
        assertEquals(last, c.picker.lastVisible);
        assertTrue(c.picker.firstVisible > 0);
        Emulator.press(Emulator.DOWN);
        assertEquals(0, c.picker.selected);
        assertEquals(0, c.picker.firstVisible);
        Emulator.press(Emulator.UP);
        assertEquals(last, c.picker.selected);
        Emulator.press(Emulator.SOFT_LEFT);
        assertEquals(3, c.mode);
        assertMarked(10);
    }

    @Test
    public void aWordOpensWithItsExplanationAndLeadsBack() {
        openLetter(0);
        for (int i = 0; i < 8; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals(5, c.mode);
        assertEquals(c.dataLengths[0][8], c.dataBlock.length);
        assertSame(c.dataBlock, c.panel.glyphs);
        Emulator.press(Emulator.DOWN, Emulator.DOWN, Emulator.UP);
        assertEquals(1, c.panel.firstLine);

        Emulator.press(Emulator.SOFT_LEFT);
        assertEquals(4, c.mode);
        assertSame(c.wordData[0], c.picker.items);

        Emulator.press(Emulator.FIRE);
        assertEquals(5, c.mode);
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals(1, c.mode);
    }
}
