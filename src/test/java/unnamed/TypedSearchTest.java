/*
 * Exercises the typed search screen (mode 2), opened from the menu with the right soft key.
 * Emulator.type presses digit keys and waits past the one-second commit. Presses of one key before
 * a pause pick different letters, and a pause starts the next letter. Each test reads the typed
 * input, the candidates wordIndex found and the list or panel that shows them.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class TypedSearchTest {

    WordSearchCanvas c;

    @Before
    public void openTypedSearch() throws Exception {
        c = Emulator.start();
        Emulator.toMenu();
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals(2, c.mode);
    }

    /**
     * One press of 2 lists all of letter 0's words, and 222 adds a second letter that narrows them
     * to three. Left removes the last letter, and after the commit wait letter 0's full list
     * returns. After another left, two presses of 2 give the letter whose list is wordData[1].
     */
    @Test
    public void typedLettersListTheWordsThatStartWithThem() throws Exception {
        assertSame(c.helpText, c.panel.text);
        Emulator.type("2");
        assertEquals("\u0430", c.input.toString());
        assertEquals(c.wordData[0].length, c.wordIndex.candidates.length);
        Emulator.type("222");
        assertEquals("\u0430\u0432", c.input.toString());
        assertEquals(3, c.wordIndex.candidates.length);
        Emulator.press(Emulator.LEFT);
        Emulator.type("");
        assertEquals("\u0430", c.input.toString());
        assertEquals(c.wordData[0].length, c.wordIndex.candidates.length);
        Emulator.press(Emulator.LEFT);
        Emulator.type("22");
        assertEquals("\u0431", c.input.toString());
        assertEquals(c.wordData[1].length, c.wordIndex.candidates.length);
    }

    /**
     * 888 matches no word, so the panel shows notFoundText. It is long enough to scroll one line
     * down and back, and the left soft key leaves for the menu.
     */
    @Test
    public void noMatchShowsTheNotFoundTextAndItScrolls() throws Exception {
        Emulator.type("888");
        assertEquals(0, c.wordIndex.candidates.length);
        assertSame(c.notFoundText, c.panel.text);
        Emulator.press(Emulator.DOWN);
        assertEquals(1, c.panel.firstLine);
        Emulator.press(Emulator.UP);
        assertEquals(0, c.panel.firstLine);
        Emulator.press(Emulator.SOFT_LEFT);
        assertEquals(1, c.mode);
    }

    /**
     * Key 1 leaves the search for the menu. A fresh typed search afterwards must still list letter
     * 0's words.
     */
    @Test
    public void keyOneReturnsToTheMenuAndTypedSearchStillFindsWords() throws Exception {
        Emulator.type("2");
        Emulator.press('1');
        assertEquals(1, c.mode);
        Emulator.toMenu();
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.type("2");
        assertEquals(c.wordData[0].length, c.wordIndex.candidates.length);
    }

    /**
     * The first down selects word 0 and keeps stateCode 0. One down per visible row then goes one
     * past the page and slides it by one. As many ups return to word 0 on the first page, and one
     * more up sets stateCode to -1.
     */
    @Test
    public void theListScrollsPastThePageAndHandsFocusBack() throws Exception {
        Emulator.type("2");
        Emulator.press(Emulator.DOWN);
        assertEquals(0, c.stateCode);
        int page = c.picker.lastVisible + 1;
        assertTrue(page < c.picker.items.length);
        for (int i = 0; i < page; i++) {
            Emulator.press(Emulator.DOWN);
        }
        assertEquals(page, c.picker.selected);
        assertEquals(1, c.picker.firstVisible);
        for (int i = 0; i < page; i++) {
            Emulator.press(Emulator.UP);
        }
        assertEquals(0, c.picker.selected);
        assertEquals(0, c.picker.firstVisible);
        assertEquals(0, c.stateCode);
        Emulator.press(Emulator.UP);
        assertEquals(-1, c.stateCode);
    }

    /**
     * 2, a pause, then 6 give two letters with six candidates. Down and fire open the first, which
     * must be the stored word at filteredIndexes[0] in letter 0's list and needs more lines than
     * are visible. The left soft key returns with the input and the candidates kept. Right soft
     * key opens a word from the list, and on its explanation it goes to the menu.
     */
    @Test
    public void aWordOpensWithItsExplanationAndLeadsBack() throws Exception {
        Emulator.type("2 6");
        assertEquals(6, c.wordIndex.candidates.length);
        Emulator.press(Emulator.DOWN, Emulator.FIRE);
        assertEquals(5, c.mode);
        assertArrayEquals(c.wordIndex.candidates[0], c.wordData[0][c.wordIndex.filteredIndexes[0]]);
        assertSame(c.dataBlock, c.panel.glyphs);
        assertTrue(Emulator.bannerText() > 0);
        assertTrue(c.panel.lineCount > c.panel.visibleLines);
        Emulator.press(Emulator.DOWN);
        assertEquals(1, c.panel.firstLine);

        Emulator.press(Emulator.SOFT_LEFT);
        assertEquals(2, c.mode);
        assertEquals("\u0430\u0440", c.input.toString());
        assertEquals(6, c.wordIndex.candidates.length);

        Emulator.press(Emulator.DOWN, Emulator.SOFT_RIGHT);
        assertEquals(5, c.mode);
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals(1, c.mode);
    }
}
