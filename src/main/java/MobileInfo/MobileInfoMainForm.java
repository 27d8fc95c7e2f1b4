/*
 * Runs a phone-number lookup screen as a MIDlet: startApp builds the main form, whose text field,
 * two result labels and image item are created lazily by the get_ methods and cached in fields.
 * Each edit of the text field, or the Find command, runs lookupNumber. It normalizes the input
 * with NumberNormalizer, tries MobileNumberInfo, falls back to StdCodeInfo, then writes a label
 * and text into the two StringItems. Commands are dispatched by comparing the source screen and
 * command against those cached instances, so About switches to a second form and Back returns. The
 * image item's command opens a URL from adUrls.
 */
package MobileInfo;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

import unnamed.MobileNumberInfo;
import unnamed.NumberNormalizer;
import unnamed.StdCodeInfo;

public class MobileInfoMainForm extends MIDlet implements CommandListener, ItemStateListener, ItemCommandListener {

    private String enteredNumber;
    private Command exitCommand;
    private Form mainForm;
    private StringItem regionItem;
    private StringItem operatorItem;
    private Command findCommand;
    private Command backCommand;
    private Alert errorAlert;
    private StringItem aboutItem;
    private Form aboutForm;
    private Command aboutCommand;
    private Ticker ticker;
    private TextField numberField;
    private ImageItem adImage;
    /**
     * Read only at index 1 by openAdLink; if there are fewer than two elements, the request fails
     * inside its try block.
     */
    public Vector adUrls;

    public void startApp() {
        showMainForm();
    }

    private void showMainForm() {
        // Must run before get_MainForm, because the form places adImage among its items and
        // attaches clickAdCommand to it, which would throw on a null field; the image starts with
        // no picture.
        adImage = new ImageItem("", null, 0, "");
        getDisplay().setCurrent(get_MainForm());
    }

    private void openAdLink() {
        try {
            System.out.println(adUrls.elementAt(1));
            // platformRequest returns true when the device cannot serve the URL while the MIDlet
            // runs, so the MIDlet exits to let the request proceed; any exception, such as a
            // missing URL entry, is swallowed and the form stays shown.
            if (platformRequest((String) adUrls.elementAt(1))) {
                exitMIDlet();
            }

        } catch (Exception e) {
        }
    }

    private void lookupNumber() {
        String mobileNo = enteredNumber = numberField.getString();

        // Only the normalized string is resolved; the raw text is kept in enteredNumber.
        mobileNo = NumberNormalizer.digitsOnly(mobileNo);
        // A single digit is too short to resolve: typing "9" shows "Enter more digits" with both
        // labels cleared, and no resolver is called.
        if (mobileNo.length() == 1) {
            regionItem.setLabel("");
            regionItem.setText("Enter more digits");
            operatorItem.setLabel("");
            operatorItem.setText("");
            return;
        }
        // The mobile resolver is tried first; its found flag and its circle and operator fields
        // are read only after resolve() returns.
        MobileNumberInfo nfo = new MobileNumberInfo();
        nfo.phoneNumber = mobileNo;
        nfo.resolve();
        if (nfo.found) {
            regionItem.setLabel("Mobile Region");
            regionItem.setText(nfo.circle);
            operatorItem.setLabel("Operator");
            operatorItem.setText(nfo.operator);
        } else if (nfo.circle.equals("IsStarting")) {
            regionItem.setLabel("");
            regionItem.setText("Enter more digits");
            operatorItem.setLabel("");
            operatorItem.setText("");
        } else if (!nfo.found) {

            // not a mobile prefix, try it as a landline STD code
            StdCodeInfo nfo1 = new StdCodeInfo();
            // The landline resolver uses the same protocol: set phoneNumber, call resolve(), then
            // read found, state and location, where location carries IsStarting for an incomplete
            // code.
            nfo1.phoneNumber = mobileNo;
            nfo1.resolve();
            if (nfo1.found) {
                regionItem.setLabel("Landline State");
                regionItem.setText(nfo1.state);
                operatorItem.setLabel("City");
                operatorItem.setText(nfo1.location);
            } else if (nfo1.location.equals("IsStarting")) {
                regionItem.setLabel("");
                regionItem.setText("Enter more digits");
                operatorItem.setLabel("");
                operatorItem.setText("");
            } else {
                // Neither resolver matched, so both labels are cleared and only the text Not
                // available remains.
                regionItem.setLabel("");
                regionItem.setText("Not available");
                operatorItem.setLabel("");
                operatorItem.setText("");
            }

        }
    }

    public void pauseApp() {
    }

    public static void quitApp() {
    }

    /**
     * Dispatches screen commands by reference, checking the screen first and then the command, so
     * each command must be the same instance that the getters added to that form.
     */
    public void commandAction(Command command, Displayable displayable) {

        if (displayable == mainForm) {
            if (command == exitCommand) {
                exitMIDlet();
            } else if (command == findCommand) {
                lookupNumber();
            } else if (command == clickAdCommand) {

                openAdLink();

            } else if (command == aboutCommand) {
                getDisplay().setCurrent(get_About());
            }

        } else if (displayable == aboutForm) {
            if (command == backCommand) {
                getDisplay().setCurrent(get_MainForm());
            }
        }

    }


    /**
     * Initialized when the MIDlet is constructed, before startApp, so get_MainForm can attach it
     * to adImage; Command.ITEM marks it as acting on that item.
     */
    private Command clickAdCommand = new Command("Click Ad", Command.ITEM, 1);


    /**
     * Called for item commands; adImage is the only item given this listener, and its default
     * command is clickAdCommand.
     */
    public void commandAction(Command c, Item item) {
        if (c == clickAdCommand) {
            openAdLink();
        }
    }

    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command get_exitCommand() {
        // The first call builds the command and later calls return the same instance, which
        // commandAction relies on for its reference comparison.
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 1);
        }
        return exitCommand;
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        // Clears the screen, calls destroyApp(true), which does nothing here, and then
        // notifyDestroyed tells the application manager that the MIDlet has ended.
        getDisplay().setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Returns an initiliazed instance of About component.
     * @return the initialized component instance
     */
    public Form get_About() {
        if (aboutForm == null) {
            // The About form has no title and holds only the info text; its Back command is
            // handled in commandAction under aboutForm.
            aboutForm = new Form(null, new Item[] { get_stringItem1() });
            aboutForm.addCommand(get_backCommand2());
            aboutForm.setCommandListener(this);
        }
        return aboutForm;
    }

    /**
     * Returns an initiliazed instance of AboutCommand component.
     * @return the initialized component instance
     */
    public Command get_AboutCommand() {
        if (aboutCommand == null) {
            aboutCommand = new Command("About...", Command.ITEM, 1);
        }
        return aboutCommand;
    }

    /**
     * Returns an initiliazed instance of MainForm component.
     * @return the initialized component instance
     */
    public Form get_MainForm() {
        if (mainForm == null) {
            // The item order fixes the screen layout: input field, region label, operator label,
            // then the image.
            mainForm = new Form("NumberScope Mobile Info", new Item[] { get_txtMobileNo(), get_lblMobileRegion(), get_lblOperator(), adImage });
            mainForm.addCommand(get_exitCommand());
            // get_backCommand1 supplies the Find command, which commandAction matches as
            // findCommand.
            mainForm.addCommand(get_backCommand1());
            mainForm.addCommand(get_AboutCommand());
            mainForm.setCommandListener(this);
            mainForm.setTicker(get_ticker1());
            adImage.setDefaultCommand(clickAdCommand);
            adImage.setItemCommandListener(this);
            // The item state listener makes each edit of the text field run a lookup at once,
            // without pressing Find.
            mainForm.setItemStateListener(this);
        }
        return mainForm;
    }

    /**
     * Returns an initiliazed instance of backCommand1 component.
     * @return the initialized component instance
     */
    public Command get_backCommand1() {
        if (findCommand == null) {
            findCommand = new Command("Find", Command.SCREEN, 1);
        }
        return findCommand;
    }

    /**
     * Returns an initiliazed instance of backCommand2 component.
     * @return the initialized component instance
     */
    public Command get_backCommand2() {
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 1);
        }
        return backCommand;
    }

    /**
     * Returns an initiliazed instance of frmError component.
     * @return the initialized component instance
     */
    public Alert get_frmError() {
        if (errorAlert == null) {
            errorAlert = new Alert(null, "Please enter atleast 5 digits of the Mobile number ", null, AlertType.INFO);
            // FOREVER keeps the alert on screen until the user dismisses it.
            errorAlert.setTimeout(Alert.FOREVER);
        }
        return errorAlert;
    }

    /**
     * Returns an initiliazed instance of lblMobileRegion component.
     * @return the initialized component instance
     */
    public StringItem get_lblMobileRegion() {
        if (regionItem == null) {
            // Starts with the label Region/state; lookupNumber later replaces both the label and
            // the text.
            regionItem = new StringItem("Region/state", "\n");
        }
        return regionItem;
    }

    /**
     * Returns an initiliazed instance of lblOperator component.
     * @return the initialized component instance
     */
    public StringItem get_lblOperator() {
        if (operatorItem == null) {
            operatorItem = new StringItem("Operator", "\n");
        }
        return operatorItem;
    }

    /**
     * Returns an initiliazed instance of stringItem1 component.
     * @return the initialized component instance
     */
    public StringItem get_stringItem1() {
        if (aboutItem == null) {
            aboutItem = new StringItem("NumberScope Mobile Info 5.0", "For more info and updates visit\nhttp://www.numberscope.example/mobile/\n\nThis is a freeware from NumberScope Software "
                    + "to lookup location of Indian mobile numbers and landline numbers. For mobile numbers, "
                    + "state and operator is shown and for landline numbers, state and city is shown. "
                    + "\n\nSee also NumberScope STD Info\nhttp://www.numberscope.example/std/");
        }
        return aboutItem;
    }

    /**
     * Returns an initiliazed instance of ticker1 component.
     * @return the initialized component instance
     */
    public Ticker get_ticker1() {
        if (ticker == null) {
            ticker = new Ticker("v5.0 For updates visit http://www.numberscope.example/mobile/");
        }
        return ticker;
    }

    /**
     * Returns an initiliazed instance of txtMobileNo component.
     * @return the initialized component instance
     */
    public TextField get_txtMobileNo() {
        if (numberField == null) {
            // Accepts up to 120 characters; the PHONENUMBER constraint limits entry to
            // phone-number characters, and lookupNumber still normalizes the text.
            numberField = new TextField("Enter 4 or 5  digits of Mobile no or STD code", "", 120, TextField.PHONENUMBER);
        }
        return numberField;
    }

    public void itemStateChanged(Item item) {
        // Only changes to the number field trigger a lookup; other items are ignored.
        if (item == numberField) {
            lookupNumber();
        }
    }
}
