/*
 * Background loop that, about once a millisecond, checks the shared canvas while its mode is 2.
 * More than 1000 ms after canvas.lastKeyTime, with cursorStyle 0, it resets repeatCount, advances
 * lastCursor, picks wordRow, searches wordIndex with the input bytes and redraws the input.
 */
package unnamed;

public final class IdleWatcher implements Runnable {

    public WordSearchCanvas canvas;

    public IdleWatcher(WordSearchCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        while (true) {

            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {

            }
            if (canvas.mode != 2) {
                break;
            }

            if (System.currentTimeMillis() - canvas.lastKeyTime > 1000 & canvas.cursorStyle == 0) {
                canvas.repeatCount = 0;
                canvas.lastCursor = canvas.cursorPos + 1;

                if (canvas.input.length() > 0) {
                    // wordRow is the first input letter's offset from 'а', or 4 when the input
                    // is empty.
                    canvas.wordRow = canvas.input.charAt(0) - '\u0430';
                } else {
                    canvas.wordRow = 4;
                }

                canvas.wordIndex.search(canvas.input.toString().getBytes());
                // Setting 1 stops this commit from running again on the next pass until
                // cursorStyle is 0 again.
                canvas.cursorStyle = 1;
                canvas.redrawInput();

            }

        }

    }

}
