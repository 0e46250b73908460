package app;

import javax.microedition.lcdui.Display;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppScreen;
import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

import unnamed.EncodedStringTable;
import unnamed.MainMenu;
import unnamed.Settings;
import unnamed.ProgressTimer;
import unnamed.Resources;
import unnamed.BackgroundScreen;

/**
 * Main MIDlet class for the book reader application.
 * Initializes the display, loads resources, and launches the main menu.
 */
public class GMBookApp extends Application {
    
    /**
     * Initialize and start the application.
     */
    public void startApp() {
        // A resume keeps the canvas and the current screen.
        if (appViewer != null) {
            super.startApp();
            return;
        }
        // Create display canvas
        appViewer = new AppCanvas();
        // The canvas is made current first, so later setScreen calls in this method draw onto the
        // visible display.
        Display.getDisplay(this).setCurrent(appViewer);
        
        // Set default screen mode
        Resources.screenMode = 1;
        
        // Load string table
        Resources.stringTable = new EncodedStringTable();
        
        // Detect screen size and adjust UI scaling
        Settings settings = Settings.getInstance();
        // Only canvases wider than 300 pixels switch the stored mode and the settings' mode to 2; narrower
        // ones keep the mode they already had.
        if (AppCanvas.getCanvasWidth() > 300) {
            ConfigStore.sizeMode = 2;
            settings.setMode(2);
        }
        
        // With hasLowMemory false, getPortlet below goes on to create the title screen.
        hasLowMemory = false;
        
        // getPortlet shows the splash and waits before it returns, so the main menu is set here
        // only after the splash delay.
        appViewer.setScreen(getPortlet());
    }
    
    /**
     * Creates the title screen if needed and returns the first screen to show.
     */
    public AppScreen getPortlet() {
        // The title screen is created at most once, and only when hasLowMemory is false. MenuPanel
        // reads its background and uses null when theme is absent.
        if (theme == null && !hasLowMemory) {
            theme = new BackgroundScreen();
        }
        
        return getNextPage();
    }
    
    /**
     * Shows the splash screen, then returns the main menu.
     */
    public static AppScreen getNextPage() {
        // SplashScreen picks its own image from the screen width and ignores the empty path and
        // transition passed here.
        AppScreen waitScreen = new SplashScreen("", 0xffffff, 0);
        appViewer.setScreen(waitScreen);
        // The main menu is returned only after this wait, so the splash stays current until the
        // caller sets the menu.
        ProgressTimer.sleep(2000);  // Keep the splash screen up for 2 seconds
        
        return MainMenu.getInstance();
    }
    
    public static void showOutcomeSplashes() {
    }
}
