/*
 * Checks StdCodeInfo's dialling-code lookup, in which resolve() reads phoneNumber and fills found,
 * location and state. A known code alone must match. The start of a code must give IsStarting.
 * Unknown codes must leave the fields empty. A longer number must match only when the digit after
 * the code is 2, 3, 4 or 6.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StdCodeInfoTest {

    private static StdCodeInfo resolve(String phoneNumber) {
        StdCodeInfo info = new StdCodeInfo();
        info.phoneNumber = phoneNumber;
        info.resolve();
        return info;
    }

    @Test
    public void aKnownCodeGivesPlaceWithCodeAndState() {
        StdCodeInfo info = resolve("124");
        assertTrue(info.found);
        // The location is the place name followed by its code in parentheses.
        assertEquals("GURGAON (124)", info.location);
        assertEquals("Haryana", info.state);
    }

    @Test
    public void theStartOfAKnownCodeIsStarting() {
        StdCodeInfo info = resolve("125");
        assertFalse(info.found);
        assertEquals("IsStarting", info.location);
    }

    @Test
    public void numbersWithoutACodeRowOrTableAreNotFound() {
        for (String phoneNumber : new String[] { "1260", "10" }) {
            StdCodeInfo info = resolve(phoneNumber);
            assertFalse(phoneNumber, info.found);
            assertEquals(phoneNumber, "", info.location);
            assertEquals(phoneNumber, "", info.state);
        }
    }

    @Test
    public void aLongerNumberIsFoundOnlyWhenTheDigitAfterTheCodeIs2346() {
        for (char next = '0'; next <= '9'; next++) {
            StdCodeInfo info = resolve("124" + next + "567890");
            // All ten digits are tried after 124. For 2, 3, 4 and 6 the number must resolve to
            // GURGAON (124); for the other six it must not be found.
            boolean accepted = "2346".indexOf(next) >= 0;
            assertEquals("digit " + next, accepted, info.found);
            assertEquals("digit " + next, accepted ? "GURGAON (124)" : "", info.location);
        }
    }
}
