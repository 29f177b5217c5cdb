package unnamed;

/**
 * A scrolling block of text in the panel: the help text, the not-found text or a word's
 * explanation, either as a String or as glyph codes (as drawBytes takes them).
 */
public final class TextPanel {

    public String text;
    public byte[] glyphs;
    public WordSearchCanvas canvas;
    public int firstLine = 0;
    public int lineCount;
    public int visibleLines;

    public int left;
    public int top;
    public int height;
    public int right;

    public TextPanel(String text, WordSearchCanvas canvas, int left, int spacing, int top, int height, int right) {
        this.text = text;
        layout(canvas, canvas.textRenderer.wrapString(text, right, left), left, top, height, right);
    }

    public TextPanel(byte[] text, WordSearchCanvas canvas, int left, int spacing, int top, int height, int right) {
        this.glyphs = text;
        layout(canvas, canvas.textRenderer.wrapBytes(text, right, left), left, top, height, right);
    }

    private void layout(WordSearchCanvas canvas, int lines, int left, int top, int height, int right) {
        this.canvas = canvas;
        this.lineCount = lines;
        this.left = left;
        this.top = top;
        this.height = height;
        this.right = right;
        // The renderer draws a line only when it ends above the bottom edge.
        visibleLines = (height - 1) / canvas.inputState.lineHeight;
        draw();
    }

    /** 1 scrolls up one line and 2 down one line; scrolling stops at the first and the last line. */
    public final void setAction(int action) {
        // Any other action, or a move past either end, returns without redrawing.
        if (action == 1 && firstLine > 0) {
            firstLine--;
        } else if (action == 2 && firstLine + visibleLines < lineCount) {
            firstLine++;
        } else {
            return;
        }
        draw();
    }

    public final void draw() {
        // Clears the panel rectangle with the current colour before the text is drawn over it.
        canvas.offGraphics.fillRect(left, top, right - left, height);
        if (glyphs != null) {
            // The renderer takes the first line as a byte, so firstLine must stay below 128.
            canvas.textRenderer.drawBytes(glyphs, canvas.offscreen, 0, top, (byte) firstLine, left, right, top + height);
        } else {
            canvas.textRenderer.drawString(text, canvas.offscreen, 0, top, (byte) firstLine, left, right, top + height);
        }

        // The thumb shows the share of the text in view; text that fits fills the whole bar.
        canvas.contentHeight = lineCount * canvas.inputState.lineHeight;
        // Example: height 100 and 20 lines of 10 px give content 200, a thumb of 50, and a top of
        // 20 at firstLine 4.
        int content = Math.max(canvas.contentHeight, height);
        canvas.scrollHeight = height * height / content;
        canvas.scrollTop = firstLine * canvas.inputState.lineHeight * height / content;
        // On the last page the thumb is pinned to the bottom, because integer division can leave
        // it short of the end.
        if (firstLine + visibleLines >= lineCount) {
            canvas.scrollTop = height - canvas.scrollHeight;
        }
        canvas.drawScrollbar();
    }

}
