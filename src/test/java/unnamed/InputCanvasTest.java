/*
 * Checks how mapKey turns key codes into grouped values and how keyMatches tests a mapped value
 * against one group. Soft-left, its negated code and soft-right map to 11000 and 12000. The game
 * actions map to 100 through 400 and fire to 10000. Digits carry a letter-key group, and some also
 * carry a navigation group.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.InputCanvas.keyMatches;

import org.junit.Test;

public class InputCanvasTest {

    @Test
    public void softKeysAndGameActionsMapToTheirGroups() throws Exception {
        WordSearchCanvas c = Emulator.start();
        assertEquals(11000, c.mapKey(Emulator.SOFT_LEFT));
        assertEquals(11000, c.mapKey(-Emulator.SOFT_LEFT));
        assertEquals(12000, c.mapKey(Emulator.SOFT_RIGHT));
        assertEquals(100, c.mapKey(Emulator.UP));
        assertEquals(200, c.mapKey(Emulator.DOWN));
        assertEquals(300, c.mapKey(Emulator.LEFT));
        assertEquals(400, c.mapKey(Emulator.RIGHT));
        assertEquals(10000, c.mapKey(Emulator.FIRE));
        // 11000 holds the 1000 group, and 12000 holds 2000 but not 1000.
        assertTrue(keyMatches(11000, 1000));
        assertFalse(keyMatches(11000, 2000));
        assertTrue(keyMatches(12000, 2000));
    }

    @Test
    public void digitsAreLetterKeysAndSomeAlsoNavigate() throws Exception {
        WordSearchCanvas c = Emulator.start();
        // '2' also counts as up, '8' as down, '5' as fire and '3' as the 2000 group.
        int two = c.mapKey('2');
        assertTrue(keyMatches(two, 12));
        assertTrue(keyMatches(two, 100));
        assertFalse(keyMatches(two, 200));
        assertTrue(keyMatches(c.mapKey('8'), 200));
        assertTrue(keyMatches(c.mapKey('5'), 10000));
        assertTrue(keyMatches(c.mapKey('3'), 2000));
        assertFalse(keyMatches(c.mapKey('9'), 10000));
        assertFalse(keyMatches(c.mapKey('0'), 11));
    }

    /**
     * A value below ten matches nothing, not even itself.
     */
    @Test
    public void codesBelowTenNeverMatch() {
        assertFalse(keyMatches(5, 5));
    }
}
