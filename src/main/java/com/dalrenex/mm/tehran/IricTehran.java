package com.dalrenex.mm.tehran;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.netbeans.microedition.lcdui.SplashScreen;

/**
 * The MIDlet owns the screens and the four shared menu commands. Each screen is built on first
 * request and then reused.
 */
public class IricTehran extends MIDlet implements CommandListener {
    
    private boolean midletPaused = false;
    
    private Command exitCommand;
    private Command backCommand;
    private Command cancelCommand;
    private Command helpCommand;
    private Command okCommand;
    private Command helpCommand1;
    private Form form;
    private StringItem stringItem;
    private SplashScreen splashScreen;
    private Image image;
    private MapCanvas map;
    private AboutCanvas about;
    private ProductsCanvas otherProducts;
    
    /**
     * Both canvases attach these four commands and tell them apart by reference. Each must
     * therefore stay a single instance per MIDlet.
     */
    protected Command exitComm = new Command("Exit", Command.EXIT, 1);
    protected Command aboutComm = new Command("About us", Command.HELP, 2);
    protected Command otherComm = new Command("Other products", Command.HELP, 2);
    protected Command mapComm = new Command("View Map", Command.HELP, 2);
    
    /**
     * The IricTehran constructor.
     */
    public IricTehran() {
    }
    
    /**
     * Called by the system to indicate that a command has been invoked on a particular displayable.
     * @param command the Command that was invoked
     * @param displayable the Displayable on which the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {
        // Only splash-screen events come here; each canvas registers itself as its own listener.
        if (displayable == splashScreen) {
            if (command == SplashScreen.DISMISS_COMMAND) {
                // Leaving the splash always leads to the map.
                switchDisplayable(null, getMap());
            }
        }
    }
    
    /**
     * Returns a initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand;
    }
    
    /**
     * Returns an initiliazed instance of form component.
     * @return the initialized component instance
     */
    public Form getForm() {
        if (form == null) {
            form = new Form("Welcome", new Item[]{getStringItem()});
        }
        return form;
    }
    
    /**
     * Returns an initiliazed instance of stringItem component.
     * @return the initialized component instance
     */
    public StringItem getStringItem() {
        if (stringItem == null) {
            stringItem = new StringItem("Hello", "Hello, World!");
        }
        return stringItem;
    }
    
    /**
     * Returns an initiliazed instance of splashScreen component.
     * @return the initialized component instance
     */
    public SplashScreen getSplashScreen() {
        if (splashScreen == null) {
            splashScreen = new SplashScreen(getDisplay());
            splashScreen.setTitle("splashScreen");
            splashScreen.setCommandListener(this);
            splashScreen.setFullScreenMode(true);
            splashScreen.setImage(getImage());
            // The timeout is in milliseconds, so the splash stays up for three seconds.
            splashScreen.setTimeout(3000);
        }
        return splashScreen;
    }
    
    /**
     * Returns an initiliazed instance of image component.
     * @return the initialized component instance
     */
    public Image getImage() {
        if (image == null) {
            try {
                image = Image.createImage("/splash.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image;
    }
    
    /**
     * Returns an initiliazed instance of backCommand component.
     * @return the initialized component instance
     */
    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 0);
        }
        return backCommand;
    }
    
    /**
     * Returns an initiliazed instance of cancelCommand component.
     * @return the initialized component instance
     */
    public Command getCancelCommand() {
        if (cancelCommand == null) {
            cancelCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return cancelCommand;
    }
    
    /**
     * Returns an initiliazed instance of helpCommand component.
     * @return the initialized component instance
     */
    public Command getHelpCommand() {
        if (helpCommand == null) {
            helpCommand = new Command("Help", Command.HELP, 0);
        }
        return helpCommand;
    }
    
    /**
     * Returns an initiliazed instance of helpCommand1 component.
     * @return the initialized component instance
     */
    public Command getHelpCommand1() {
        if (helpCommand1 == null) {
            helpCommand1 = new Command("Help", Command.HELP, 0);
        }
        return helpCommand1;
    }
    
    /**
     * Returns an initiliazed instance of okCommand component.
     * @return the initialized component instance
     */
    public Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command("Ok", Command.OK, 0);
        }
        return okCommand;
    }
    
    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startMIDlet() {
        // Only a fresh start shows the splash; a resume leaves the current screen in place.
        switchDisplayable(null, getSplashScreen());
    }
    
    /**
     * Performs an action assigned to the Mobile Device - MIDlet Resumed point.
     */
    public void resumeMIDlet() {
    }
    
    /**
     * Switches a current displayable in a display. The <code>display</code> instance is taken from <code>getDisplay</code> method. This method is used by all actions in the design for switching displayable.
     * @param alert the Alert which is temporarily set to the display; if <code>null</code>, then <code>nextDisplayable</code> is set immediately
     * @param nextDisplayable the Displayable to be set
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            // With no alert the next screen shows at once. Otherwise the alert shows first and
            // nextDisplayable follows when the alert is dismissed.
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }
    
    /**
     * Initializes the application.
     * It is called only once when the MIDlet is started. The method is called before the <code>startMIDlet</code> method.
     */
    private void initialize() {
    }

    public AboutCanvas getAbotCanvas(){
        if(about == null){
            about = new AboutCanvas(this);
        }
        return about;
    }
    
    /**
     * Built lazily. The canvas constructor reads the shared commands, which the field initialisers
     * have already set.
     */
    public MapCanvas getMap(){
        if(map == null){
            map = new MapCanvas(this);
        }
        return map;
    }

    public ProductsCanvas getOtherProducts(){
        if(otherProducts == null){
            otherProducts = new ProductsCanvas(this);
        }
        return otherProducts;
    }
    
    /**
     * Performs an action assigned to the Mobile Device - MIDlet Exit Requested point.
     */
    public void exitMIDlet() {
        switchDisplayable(null, null);
        // destroyApp is called directly because the platform does not call it after
        // notifyDestroyed. It must therefore run before that call.
        destroyApp(true);
        notifyDestroyed();
    }
    
    /**
     * Called by the system to indicate to a suspended application that it has been resumed.
     */
    public void startApp() {
        // The flag separates a first start from a start after pauseApp. initialize and the splash
        // run on a first start, not on a resume.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        // Cleared after either branch, so the next call counts as a resume only after another
        // pause.
        midletPaused = false;
    }
    
    /**
     * Called by the system to indicate to an application to enter the paused state.
     */
    public void pauseApp() {
        midletPaused = true;
    }
    
    /**
     * Called by the system to cleanly terminate the application.
     * @param unconditional if <code>true</code>, indicates that the MIDlet must cleanup and release all resources
     */
    public void destroyApp(boolean unconditional) {
    }
    
}
