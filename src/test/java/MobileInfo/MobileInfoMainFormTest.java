/*
 * Starts the MIDlet once for the class and drives it through the emulator's keypad, clipboard and
 * commands, then checks the label and text of the region and operator items on the main form. All
 * tests share one running MIDlet. Each lookup starts with type or paste, which first empties the
 * number field, so earlier input does not carry over.
 */
package MobileInfo;

import static org.junit.Assert.assertArrayEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The number lookups of the main form, typed into the running MIDlet through the emulator's keypad.
 */
public class MobileInfoMainFormTest {

    private static EmulatedMidlet emulator;

    @BeforeClass
    public static void startMidlet() throws InterruptedException {
        emulator = EmulatedMidlet.start();
    }

    @Test
    public void editsAndFindLookUpAMobilePrefix() {
        emulator.type("9810");
        assertArrayEquals(new String[] { "Mobile Region", "DELHI", "Operator", "AIRTEL" }, emulator.results());

        // A change the form is not told about is looked up only when Find is pressed.
        emulator.numberField().setString("9811");
        emulator.press("Find");
        assertArrayEquals(new String[] { "Mobile Region", "DELHI", "Operator", "VODAFONE" }, emulator.results());
    }

    @Test
    public void digitsThatAreNoMobilePrefixAreLookedUpAsAnStdCode() {
        emulator.type("22");
        assertArrayEquals(new String[] { "Landline State", "Maharashtra", "City", "MUMBAI (22)" }, emulator.results());
    }

    @Test
    public void partialUnknownAndNonDigitInput() {
        String[] enterMore = { "", "Enter more digits", "", "" };
        // Each type call starts from an empty field, so 9, 981 and 125 are each looked up on their
        // own.
        emulator.type("9");
        assertArrayEquals(enterMore, emulator.results());
        emulator.type("981");
        assertArrayEquals(enterMore, emulator.results());
        emulator.type("125");
        assertArrayEquals(enterMore, emulator.results());

        emulator.type("10");
        // A two-digit entry can give Not available instead of the prompt for more digits.
        assertArrayEquals(new String[] { "", "Not available", "", "" }, emulator.results());

        // The dash arrives through the clipboard as a single edit. The result matches typing 9810,
        // which shows that only the digits are looked up.
        emulator.paste("98-10");
        assertArrayEquals(new String[] { "Mobile Region", "DELHI", "Operator", "AIRTEL" }, emulator.results());
    }
}
