/*
 * Checks MobileNumberInfo's prefix lookup, in which resolve() reads phoneNumber and fills found,
 * circle and operator. A full known prefix gives both names. The start of a prefix gives circle
 * IsStarting without a match. Other inputs leave both names empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MobileNumberInfoTest {

    private static MobileNumberInfo resolve(String phoneNumber) {
        MobileNumberInfo info = new MobileNumberInfo();
        info.phoneNumber = phoneNumber;
        info.resolve();
        return info;
    }

    @Test
    public void aKnownPrefixGivesCircleAndOperator() {
        MobileNumberInfo info = resolve("7000123456");
        assertTrue(info.found);
        assertEquals("MADHYA PRADESH & CHHATISGARH", info.circle);
        assertEquals("RELIANCE JIO", info.operator);
    }

    @Test
    public void theStartOfAKnownPrefixIsStarting() {
        // "709" is expected to begin a known prefix without being one. "7099" below matches no
        // prefix row, and "10" has no table at all.
        MobileNumberInfo info = resolve("709");
        assertFalse(info.found);
        assertEquals("IsStarting", info.circle);
    }

    @Test
    public void numbersWithoutAPrefixRowOrTableAreNotFound() {
        for (String phoneNumber : new String[] { "7099", "10" }) {
            MobileNumberInfo info = resolve(phoneNumber);
            assertFalse(phoneNumber, info.found);
            assertEquals(phoneNumber, "", info.circle);
            assertEquals(phoneNumber, "", info.operator);
        }
    }
}
