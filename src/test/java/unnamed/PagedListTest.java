/*
 * Builds PagedList directly over letter 10's word list at several heights and checks its paging.
 * It covers which rows fit the first page and how the page slides as the selection crosses its
 * edges. It also covers the wrap from the last word to the first, and selectLast with the
 * scrollbar it sets.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class PagedListTest {

    WordSearchCanvas c;
    byte[][] words;
    int row;

    @Before
    public void start() throws Exception {
        c = Emulator.start();
        words = c.wordData[10];
        row = c.inputState.lineHeight;
    }

    /**
     * Only the height varies between lists; a row is inputState.lineHeight high.
     */
    private PagedList list(int height) {
        return new PagedList(c, c.selection, words, 8, 0, 60, height, 160);
    }

    /**
     * A row shows only when it ends above the bottom edge. 5 * row + 1 holds rows 0 to 4, while
     * exactly 5 * row holds only 0 to 3.
     */
    @Test
    public void theFirstPageHoldsTheRowsThatEndAboveItsBottom() {
        assertEquals(4, list(5 * row + 1).lastVisible);
        assertEquals(3, list(5 * row).lastVisible);
        assertEquals(words.length - 1, list(words.length * row + 1).lastVisible);
    }

    /**
     * With five rows, six downs select word 6 and slide the page to rows 2 to 6. Five ups bring
     * the selection to 1, and the page follows only once the selection passes its top, ending at
     * rows 1 to 5.
     */
    @Test
    public void movingPastThePageSlidesItAndBack() {
        PagedList list = list(5 * row + 1);
        for (int i = 0; i < 6; i++) {
            list.handleKey(2);
        }
        assertEquals(6, list.selected);
        assertEquals(2, list.firstVisible);
        assertEquals(6, list.lastVisible);
        for (int i = 0; i < 5; i++) {
            list.handleKey(1);
        }
        assertEquals(1, list.selected);
        assertEquals(1, list.firstVisible);
        assertEquals(5, list.lastVisible);
    }

    @Test
    public void downOnTheLastWordWrapsToTheFirstPage() {
        PagedList list = list(5 * row + 1);
        for (int i = 0; i < words.length; i++) {
            list.handleKey(2);
        }
        assertEquals(0, list.selected);
        assertEquals(0, list.firstVisible);
        assertEquals(4, list.lastVisible);
    }

    /**
     * The last page ends on the last word, so it starts five words earlier, and the scrollbar
     * thumb is pushed to the bottom of the list's height.
     */
    @Test
    public void selectLastShowsTheLastPage() {
        PagedList list = list(5 * row + 1);
        list.selectLast();
        assertEquals(words.length - 1, list.selected);
        assertEquals(words.length - 5, list.firstVisible);
        assertEquals(5 * row + 1 - c.scrollHeight, c.scrollTop);
    }
}
