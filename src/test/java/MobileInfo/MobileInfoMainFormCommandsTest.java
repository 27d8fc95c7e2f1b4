package MobileInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The main form's commands, sent through the emulator's display. A class of its own, because Exit
 * ends the MIDlet that the emulator runs.
 */
public class MobileInfoMainFormCommandsTest {

    private static EmulatedMidlet emulator;

    @BeforeClass
    public static void startMidlet() throws InterruptedException {
        emulator = EmulatedMidlet.start();
    }

    @Test
    public void aboutBackClickAdAndExit() throws Exception {
        Form mainForm = emulator.mainForm;
        emulator.press("About...");
        Form about = (Form) emulator.awaitCurrentOtherThan(mainForm);
        assertEquals("NumberScope Mobile Info 5.0", about.get(0).getLabel());
        emulator.press("Back");
        assertSame(mainForm, emulator.awaitCurrentOtherThan(about));

        // adUrls is null: openAdLink swallows the failure and the main form stays.
        emulator.display.commandAction(emulator.adImageCommand(), mainForm);
        assertSame(mainForm, emulator.display.getCurrent());
        assertSame(emulator.midlet, MIDletBridge.getCurrentMIDlet());

        emulator.press("Exit");
        assertNull(MIDletBridge.getMIDletContext(emulator.midlet));
        assertNotSame(emulator.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
