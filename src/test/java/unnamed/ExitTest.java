/*
 * After fire the MIDlet stays current. On the menu the left soft key ends it, so MicroEmulator no
 * longer reports it as the current MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void leftSoftKeyOnTheMenuEndsTheMidlet() throws Exception {
        Emulator.start();
        Emulator.press(Emulator.FIRE);
        assertSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
        Emulator.press(Emulator.SOFT_LEFT);
        assertNotSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
