package MobileInfo;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.ui.CommandUI;

/**
 * MobileInfoMainForm started by MicroEmulator's Headless launcher (no window), driven through the
 * emulator: keypad buttons and clipboard paste go through the device's input method to the focused
 * number field, and commands go through the display as the soft keys send them.
 */
final class EmulatedMidlet {

    private static final long TIMEOUT_MILLIS = 5000;

    final MobileInfoMainForm midlet;
    final DisplayAccess display;
    final Form mainForm;

    private EmulatedMidlet(MobileInfoMainForm midlet, DisplayAccess display, Form mainForm) {
        this.midlet = midlet;
        this.display = display;
        this.mainForm = mainForm;
    }

    /** Runs the MIDlet as `org.microemu.app.Headless --appclassloader system MobileInfo.MobileInfoMainForm` does. */
    static EmulatedMidlet start() throws InterruptedException {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] { "--appclassloader", "system", MobileInfoMainForm.class.getName() });
        MobileInfoMainForm midlet = (MobileInfoMainForm) MIDletBridge.getCurrentMIDlet();
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        return new EmulatedMidlet(midlet, display, (Form) awaitCurrentOtherThan(display, null));
    }

    /** Empties the number field without an edit event, then presses the keypad key of each character. */
    void type(String keys) {
        numberField().setString("");
        J2SEInputMethod inputMethod = inputMethod();
        for (char key : keys.toCharArray()) {
            J2SEButton button = keypadButton(key);
            inputMethod.buttonPressed(button, key);
            inputMethod.buttonReleased(button, key);
        }
    }

    /** Empties the number field without an edit event, then pastes the text into it as one edit. */
    void paste(String text) {
        numberField().setString("");
        inputMethod().clipboardPaste(text);
    }

    /** The labels and texts of the region and operator items on the main form. */
    String[] results() {
        StringItem region = (StringItem) mainForm.get(1);
        StringItem operator = (StringItem) mainForm.get(2);
        return new String[] { region.getLabel(), region.getText(), operator.getLabel(), operator.getText() };
    }

    /** Sends the command with this label from the current screen's soft-key commands. */
    void press(String label) {
        for (Object commandUI : display.getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) commandUI).getCommand();
            if (command.getLabel().equals(label)) {
                display.commandAction(command, display.getCurrent());
                return;
            }
        }
        fail("no command " + label + " on the current screen");
    }

    /** The default command the emulator holds for the main form's ad image. */
    Command adImageCommand() throws ReflectiveOperationException {
        Field defaultCommand = Item.class.getDeclaredField("defaultCommand");
        defaultCommand.setAccessible(true);
        return (Command) defaultCommand.get(mainForm.get(3));
    }

    /** Waits for the display to show something other than the given screen, and returns it. */
    Displayable awaitCurrentOtherThan(Displayable previous) throws InterruptedException {
        return awaitCurrentOtherThan(display, previous);
    }

    private static Displayable awaitCurrentOtherThan(DisplayAccess display, Displayable previous)
            throws InterruptedException {
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (display.getCurrent() == previous && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        return display.getCurrent();
    }

    TextField numberField() {
        return (TextField) mainForm.get(0);
    }

    private static J2SEInputMethod inputMethod() {
        return (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
    }

    private static J2SEButton keypadButton(char key) {
        for (Object button : DeviceFactory.getDevice().getButtons()) {
            if (((J2SEButton) button).getName().equals(String.valueOf(key))) {
                return (J2SEButton) button;
            }
        }
        throw new IllegalArgumentException("no keypad key " + key);
    }
}
