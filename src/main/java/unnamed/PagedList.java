/*
 * Shows byte-encoded text items as a vertical list in a box on the canvas's offscreen image, with
 * one selected row and a window firstVisible..lastVisible of rows that fit in height. The
 * constructor measures each item's wrapped pixel height, totals them into canvas.contentHeight,
 * finds the first page, sizes the scrollbar thumb and draws. handleKey and selectLast move the
 * selection and window, then redraw, set canvas.scrollTop and call drawScrollbar.
 */
package unnamed;

public final class PagedList {

    /**
     * Pixel height of each item, indexed like items.
     */
    public int[] heights;
    public int selected = 0;
    /**
     * firstVisible and lastVisible form the inclusive range of rows that draw paints.
     */
    public int firstVisible;
    public int lastVisible;
    public int offset;
    public int bottomMargin;
    public int scrollOffset = 0;
    public int scrollBase;
    public byte[][] items;
    public WordSearchCanvas canvas;

    public int cursorY;
    public int left;
    public int spacing;
    public int top;
    public int height;
    public int right;

    public PagedList(WordSearchCanvas canvas, byte[] fontText, byte[][] items, int left, int spacing, int top, int height, int right) {

        this.canvas = canvas;
        this.items = items;
        this.canvas.contentHeight = 0;

        cursorY = top;
        this.left = left;
        this.spacing = spacing;
        this.top = top;
        this.height = height;
        this.right = right;

        heights = new int[this.items.length];
        for (int q = 0; q < heights.length; q++) {
            // Each height is the line count times the font's line height. It is raised to at
            // least one arrow-frame height plus spacing, so every row can hold its arrow.
            heights[q] = this.canvas.textRenderer.wrapBytes(this.items[q], right,
                this.canvas.arrowFont.width(0) + left + 5) * this.canvas.inputState.lineHeight;
            if (heights[q] < this.canvas.arrowFont.height(0) + spacing) {
                heights[q] = this.canvas.arrowFont.height(0) + spacing;
            }
            // contentHeight ends up as the sum of all item heights. The scrollbar math divides by
            // it, so it must be nonzero.
            this.canvas.contentHeight += heights[q];
        }

        firstVisible = 0;
        lastVisible = heights.length - 1;

        // find the last item that still fits on the first page
        int sum = 0;
        // Adds heights until the total reaches height minus bottomMargin; that row does not fit
        // whole, so lastVisible steps back one unless it is row 0. Heights 20, 20, 20 with a limit
        // of 50 give sums 20, 40, 60 and lastVisible 1.
        for (int q = 0; q <= lastVisible; q++) {
            sum += heights[q];
            if (sum < height - bottomMargin) {
                continue;
            }
            if (sum >= height - bottomMargin) {
                if (q > 0) {
                    q--;
                }
            }

            lastVisible = q;
            break;
        }

        // firstVisible is still 0, so scrollTop is 0; an empty items array fails here on
        // heights[0].
        this.canvas.scrollTop = (firstVisible * heights[firstVisible] * height) / this.canvas.contentHeight;
        // Thumb height is the visible share of the content in whole first-row heights, in
        // left-to-right integer math: height 100, first row 30, contentHeight 150 gives 100/30=3,
        // 3*30*100=9000, 9000/150=60.
        this.canvas.scrollHeight = height / heights[0] * heights[0] * height / this.canvas.contentHeight;

        draw();

        this.canvas.drawScrollbar();

    }

    /**
     * Selects the last item and fills the window upward: each pass adds a row while the total
     * stays under height, so the loop ends one row above the window (or at -1) and the increment
     * corrects it. Four rows of 30 with height 100 give offset 90 and rows 1 to 3.
     */
    public final void selectLast() {
        selected = heights.length - 1;
        lastVisible = selected;
        firstVisible = lastVisible;
        offset = 0;
        while (offset + heights[firstVisible] < height) {
            offset += heights[firstVisible];
            firstVisible--;
            if (firstVisible == -1) {
                break;
            }
        }
        firstVisible++;
        scrollOffset = scrollBase - (height - offset) / canvas.inputState.lineHeight;
        canvas.scrollTop = (firstVisible * heights[0] * height) / this.canvas.contentHeight;
        if (lastVisible == heights.length - 1) {
            // lastVisible is always the final row here, so the thumb is always pinned to the
            // bottom of the track.
            canvas.scrollTop = height - canvas.scrollHeight;
        }
        draw();
        canvas.drawScrollbar();

    }

    public final void draw() {

        canvas.offGraphics.fillRect(left, top, right - left, height);

        canvas.offGraphics.setColor(189, 189, 189);
        cursorY = top;

        for (int row = firstVisible; row < lastVisible + 1; row++) {
            canvas.textRenderer.drawBytes(items[row], canvas.offscreen, 0, cursorY, (byte) 0, left + canvas.arrowFont.width(0) + 3, right, top + height + spacing);

            // Only the selected row, and only while canvas.stateCode is 0, gets a frame and arrow
            // frame 1; arrows are centred, so a 40 pixel row with a 10 pixel arrow puts it 15
            // below the row top.
            if (row == selected & canvas.stateCode == 0) {
                canvas.offGraphics.drawRect(left + canvas.arrowFont.width(0) + 1, cursorY, right - left - canvas.arrowFont.width(0) - 3, heights[row]);
                canvas.arrowFont.draw(canvas.offGraphics, 1, left, cursorY + (heights[row] - canvas.arrowFont.height(0)) / 2);
            } else {

                canvas.arrowFont.draw(canvas.offGraphics, 0, left, cursorY + (heights[row] - canvas.arrowFont.height(0)) / 2);

            }
            cursorY += heights[row];
        }

        canvas.offGraphics.setColor(255, 255, 255);

    }

    /**
     * Only codes 1 and 2 change the state; any other code still redraws and recomputes scrollTop.
     */
    public final void handleKey(int keyCode) {

        // 2 moves to the next item, 1 to the previous one
        if (keyCode == 2) {
            if (selected < lastVisible) {
                selected++;
            } else if (selected == heights.length - 1) {
                // Past the last item the selection wraps to row 0 and the window is rebuilt from
                // the top, counting rows plus spacing; a row that pushes the total past height is
                // dropped.
                selected = 0;
                firstVisible = 0;

                int w = 0;
                int sum = 0;
                while (sum + heights[w] < height) {

                    sum += heights[w] + spacing;

                    if (w < heights.length - 1) {
                        w++;
                    }

                    if (w == heights.length - 1) {
                        break;
                    }
                }
                lastVisible = w;
                if (sum + heights[w] > height) {
                    lastVisible--;
                }

            } else if (lastVisible < heights.length - 1) {
                lastVisible++;
                selected++;
                firstVisible = lastVisible;
                offset = 0;
                while (offset + heights[firstVisible] < height) {
                    offset += heights[firstVisible];
                    firstVisible--;
                    if (firstVisible == -1) {
                        break;
                    }
                }
                firstVisible++;
                scrollOffset = scrollBase - (height - offset) / canvas.inputState.lineHeight;
            }
        }

        if (keyCode == 1) {
            if (selected > firstVisible) {
                selected--;
            } else if (firstVisible > 0) {
                firstVisible--;
                selected--;

                int w = 0;
                int sum = 0;
                while (sum + heights[w] < height) {

                    sum += heights[w] + spacing;

                    if (w < heights.length - 1) {
                        w++;
                    }

                    if (w == heights.length - 1) {
                        break;
                    }
                }
                lastVisible = firstVisible + w;
                if (sum + heights[w] > height) {
                    lastVisible--;
                }

            } else if (firstVisible == 0 && lastVisible > 0) {
                // At the top with row 0 selected, the window loses its bottom row and scrollOffset
                // comes from the free space below the rest, in text lines, clamped at 0.
                lastVisible--;
                offset = 0;
                for (int h = 0; h < lastVisible + 1; h++) {
                    offset += heights[h];
                }
                scrollOffset = scrollBase - (height - offset) / canvas.inputState.lineHeight;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
            }
        }

        // Any window not starting at row 0 overrides the scrollOffset worked out above.
        if (firstVisible > 0) {
            scrollOffset = scrollBase;
        }
        draw();
        canvas.scrollTop = (firstVisible * heights[0] * height) / this.canvas.contentHeight;
        if (lastVisible == heights.length - 1) {
            canvas.scrollTop = height - canvas.scrollHeight;
        }
        System.out.println("s=" + canvas.contentHeight + "s2=" + canvas.scrollTop + "s21+" + canvas.scrollHeight);
        canvas.drawScrollbar();
    }

}
