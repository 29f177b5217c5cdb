/*
 * Checks TextRenderer's wrapping and drawing on the offscreen image. The helper sums the second
 * entry of each glyph as its width, so each limit sits exactly on, or a pixel off, what the text
 * needs. The wrap calls take the right edge and then the left start and return a line count. The
 * draw calls return whether the text fitted and leave consumed and lastLineWidth behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextRendererTest {

    static WordSearchCanvas canvas;
    static TextRenderer renderer;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Emulator.start();
        renderer = canvas.textRenderer;
    }

    /** Width of Latin text: glyph n is the character code minus 32. */
    private static int width(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += canvas.inputState.glyphs[s.charAt(i) - 32][1];
        }
        return w;
    }

    @Test
    public void wordsWrapWhereTheLineIsFull() {
        // The exact width holds one line, and a pixel less breaks at the space. With the start at
        // 11 and the edge at width + 10, one pixel is missing again. A carriage return forces a
        // break, and empty text has no lines.
        assertEquals(1, renderer.wrapString("ab cd", width("ab cd"), 0));
        assertEquals(2, renderer.wrapString("ab cd", width("ab cd") - 1, 0));
        assertEquals(2, renderer.wrapString("ab cd", width("ab cd") + 10, 10 + 1));
        assertEquals(2, renderer.wrapString("ab\rcd", 1000, 0));
        assertEquals(0, renderer.wrapString("", 1000, 0));
    }

    @Test(timeout = 10000)
    public void aWordLongerThanTheLineIsCut() {
        // A six-letter word with room for three is cut into two lines in both String and byte
        // form.
        assertEquals(2, renderer.wrapString("abcdef", width("abc"), 0));
        assertEquals(2, renderer.wrapBytes(new byte[] {65, 66, 67, 68, 69, 70}, width("abc"), 0));
        // A glyph wider than the line stands alone on its own line.
        assertEquals(2, renderer.wrapString("ab", 1, 0));
        assertEquals(2, renderer.wrapBytes(new byte[] {65, 66}, 1, 0));
        // At an edge of 1 neither text fits, so both draw calls report false.
        assertFalse(renderer.drawString("ab", canvas.offscreen, 0, 0, (byte) 0, 0, 1, 0));
        assertFalse(renderer.drawBytes(new byte[] {65, 66}, canvas.offscreen, 0, 0, (byte) 0, 0, 1, 0));
    }

    @Test
    public void glyphCodesBreakAtE1AndE0IsABlank() {
        // 0xE1 breaks the line. 0xE0 stands between words and adds 4 pixels here, so one pixel
        // less splits the line. Null glyphs give no lines.
        byte[] twoLines = {65, 66, (byte) 0xE1, 67, 68};
        assertEquals(2, renderer.wrapBytes(twoLines, 1000, 0));
        byte[] blank = {65, 66, (byte) 0xE0, 67, 68};
        assertEquals(1, renderer.wrapBytes(blank, width("abcd") + 4, 0));
        assertEquals(2, renderer.wrapBytes(blank, width("abcd") + 3, 0));
        assertEquals(0, renderer.wrapBytes(null, 1000, 0));
    }

    @Test
    public void drawBytesSkipsLinesAndReportsWhatDidNotFit() {
        byte[] threeLines = {65, 66, (byte) 0xE1, 67, 68, (byte) 0xE1, 69, 70};
        int lineHeight = canvas.inputState.lineHeight;
        assertFalse(renderer.drawBytes(threeLines, canvas.offscreen, 0, 0, (byte) 1, 0, 100, 3 * lineHeight));
        assertEquals(3, renderer.consumed);
        assertEquals(width("ef"), renderer.lastLineWidth);
        assertTrue(renderer.drawBytes(threeLines, canvas.offscreen, 0, 0, (byte) 0, 0, 100, 3 * lineHeight));
    }
}
