/*
 * Checks WordIndex against the shipped data. search fills cellValues with letter codes, puts
 * cursorPos on the last one, sets wordRow and calls wordIndex.search. The tests then read
 * candidates and filteredIndexes. text turns glyph codes back into a String so words and
 * explanations compare as text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.UnsupportedEncodingException;

import org.junit.Before;
import org.junit.Test;

public class WordIndexTest {

    WordSearchCanvas c;

    @Before
    public void toMenu() throws Exception {
        c = Emulator.start();
        Emulator.toMenu();
    }

    /** Glyph codes are Windows-1251 codes minus 32; 0xE1 breaks the line. */
    static String text(byte[] glyphs) throws UnsupportedEncodingException {
        byte[] codes = new byte[glyphs.length];
        for (int i = 0; i < glyphs.length; i++) {
            codes[i] = glyphs[i] == (byte) 0xE1 ? (byte) '\n' : (byte) (glyphs[i] + 32);
        }
        return new String(codes, "windows-1251");
    }

    /** Searches as the idle watcher does once the letters are committed. */
    private void search(int wordRow, byte... letters) {
        // Only the first letters.length cells are overwritten, and search gets a fresh zero-filled
        // array of the prefix length.
        System.arraycopy(letters, 0, c.cellValues, 0, letters.length);
        c.cursorPos = letters.length - 1;
        c.wordRow = wordRow;
        c.wordIndex.search(new byte[letters.length]);
    }

    @Test
    public void aPrefixOfSeveralLettersAndTheLastWordOfARow() throws Exception {
        // A four-letter prefix on row 10 gives three candidates at indexes 4 to 6 of that row.
        // With wordRow 31, a two-letter prefix must match only the last word of row 28.
        search(10, (byte) 11, (byte) 1, (byte) 17, (byte) 19);
        assertEquals(3, c.wordIndex.candidates.length);
        assertEquals("\u041a\u0430\u0440\u0442\u0430", text(c.wordIndex.candidates[0]));
        assertArrayEquals(new int[] {4, 5, 6}, c.wordIndex.filteredIndexes);

        search(31, (byte) 32, (byte) 26);
        int last = c.wordData[28].length - 1;
        assertArrayEquals(new int[] {last}, c.wordIndex.filteredIndexes);
        assertEquals("\u042f\u0449\u0438\u043a", text(c.wordIndex.candidates[0]));
    }

    @Test
    public void hardAndSoftSignsFindNothing() throws Exception {
        // After a first search on row 0, the prefix 27 on row 26 finds no word, and the panel
        // switches to notFoundText.
        search(0, (byte) 1);
        search(26, (byte) 27);
        assertEquals(0, c.wordIndex.candidates.length);
        assertSame(c.notFoundText, c.panel.text);
    }

    @Test
    public void typedSearchAfterBrowsingEShowsTheHelpText() throws Exception {
        // After a search, down and fire open the grid, and the rights and fire open a list that
        // must set wordRow to 26. Two left soft keys reach the menu, and up with fire opens typed
        // search. It must start with no candidates and the help text.
        search(0, (byte) 1);
        Emulator.press(Emulator.DOWN, Emulator.FIRE);
        for (int i = 0; i < 26; i++) {
            Emulator.press(Emulator.RIGHT);
        }
        Emulator.press(Emulator.FIRE);
        assertEquals(26, c.wordRow);
        Emulator.press(Emulator.SOFT_LEFT, Emulator.SOFT_LEFT, Emulator.UP, Emulator.FIRE);
        assertEquals(2, c.mode);
        assertEquals(0, c.wordIndex.candidates.length);
        assertSame(c.helpText, c.panel.text);
    }

    @Test
    public void aWordOfYaOpensFromItsRow() throws Exception {
        Emulator.press(Emulator.SOFT_RIGHT);
        // Four presses of 9, a pause and two of 8 lead to a word that opens with wordRow 28 and
        // its explanation in dataBlock.
        Emulator.type("9999 88");
        Emulator.press(Emulator.DOWN, Emulator.SOFT_RIGHT);
        assertEquals(5, c.mode);
        assertEquals(28, c.wordRow);
        assertTrue(text(c.dataBlock).startsWith(
            "\u041a\u043e\u0440\u043e\u0431\u043a\u0430 \u0438\u0437 \u0434\u0435\u0440\u0435\u0432\u0430"));
        // Back searches again from the typed letter, and the word opens from its row once more.
        Emulator.press(Emulator.SOFT_LEFT);
        assertEquals(1, c.wordIndex.candidates.length);
        Emulator.press(Emulator.DOWN, Emulator.SOFT_RIGHT);
        assertEquals(28, c.wordRow);
    }

    @Test
    public void theShippedDataHoldsWordsAndExplanations() throws Exception {
        // Each of the 29 rows holds at least one word. The first word of row 0 and the explanation
        // of the first result for key 2 must match their expected text.
        for (int row = 0; row < 29; row++) {
            assertTrue(c.wordData[row].length > 0);
        }
        assertEquals("\u0410\u0432\u0433\u0443\u0441\u0442", text(c.wordData[0][0]));
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.type("2");
        Emulator.press(Emulator.DOWN, Emulator.FIRE);
        assertTrue(text(c.dataBlock).startsWith(
            "\u0412\u043e\u0441\u044c\u043c\u043e\u0439 \u043c\u0435\u0441\u044f\u0446 \u0433\u043e\u0434\u0430"));
    }
}
