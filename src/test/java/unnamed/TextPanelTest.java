/*
 * Builds TextPanel objects directly on the started canvas. Checks where scrolling stops and the
 * scrollbar values it writes back to the canvas.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextPanelTest {

    @Test
    public void scrollingStopsAtTheFirstAndTheLastLine() throws Exception {
        WordSearchCanvas c = Emulator.start();
        // One pixel over three rows gives three visible lines, since (height - 1) / lineHeight
        // rounds down to 3.
        int height = 3 * c.inputState.lineHeight + 1;
        TextPanel panel = new TextPanel(c.notFoundText, c, 10, 0, 40, height, 120);
        assertEquals(3, panel.visibleLines);
        int last = panel.lineCount - 3;
        panel.setAction(1);
        assertEquals(0, panel.firstLine);
        // More downs than there are lines must stop with the last line at the bottom, where the
        // thumb is pinned to the bottom of the bar.
        for (int i = 0; i < panel.lineCount + 2; i++) {
            panel.setAction(2);
        }
        assertEquals(last, panel.firstLine);
        assertEquals(height - c.scrollHeight, c.scrollTop);
        panel.setAction(1);
        assertEquals(last - 1, panel.firstLine);
    }

    @Test
    public void textThatFitsDoesNotScroll() throws Exception {
        WordSearchCanvas c = Emulator.start();
        // Two glyphs make one line, so down does nothing and the thumb fills the full height of
        // 100.
        TextPanel panel = new TextPanel(new byte[] {65, 66}, c, 10, 0, 40, 100, 120);
        assertEquals(1, panel.lineCount);
        panel.setAction(2);
        assertEquals(0, panel.firstLine);
        assertEquals(100, c.scrollHeight);
    }
}
