package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppScreen;
import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

import unnamed.ActionBar;
import unnamed.ArabicFont;
import unnamed.ArabicFontSmall;
import unnamed.BaseScreen;
import unnamed.ColorTheme;
import unnamed.Dialog;
import unnamed.EncodedStringTable;
import unnamed.GameState;
import unnamed.ImageLoader;
import unnamed.InputBase;
import unnamed.InputHost;
import unnamed.ItemListMenu;
import unnamed.MainMenuScreen2;
import unnamed.MenuStyle;
import unnamed.Palette;
import unnamed.ProgressTimer;
import unnamed.Resources;
import unnamed.ScrollBar2;
import unnamed.ScrollList;
import unnamed.TitleScreen;

/**
 * Main MIDlet class for the book reader application.
 * Initializes the display, loads resources, and launches the main menu.
 */
public class GMBookApp extends Application {
    
    /**
     * Initialize and start the application.
     */
    public void startApp() {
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
        GameState gs = GameState.getInstance();
        // Only canvases wider than 300 pixels switch the stored mode and game state to 2; narrower
        // ones keep the mode they already had.
        if (AppCanvas.getCanvasWidth() > 300) {
            ConfigStore.storeMode = 2;
            gs.setMode(2);
        }
        
        // With hasLowMemory false, getPortlet below goes on to create the title screen.
        hasLowMemory = false;
        
        if (false) {
            // Alternate colour theme, currently disabled
            BaseScreen.fontIndex = 2697513;
            BaseScreen.fillColor = 16056282;
            BaseScreen.headerColor = 14741943;
            BaseScreen.headerLineColor = 12311405;
            if (ConfigStore.storeMode == 1) {
                BaseScreen.headerHeight = 27;
            } else {
                BaseScreen.headerHeight = 37;
            }
            BaseScreen.titleColor = 14019994;
            BaseScreen.titleShadowColor = 12311405;
            
            // Create a solid action bar image
            int screenWidth = appViewer.getWidth();
            Image menuBarImage = Image.createImage(screenWidth, ActionBar.getBarHeight());
            Graphics g = menuBarImage.getGraphics();
            g.setColor(14741943);
            g.fillRect(0, 0, screenWidth, ActionBar.getBarHeight());
            
            ActionBar.drawTopLine = true;
            ActionBar.lineColor = 12311405;
            ActionBar.showShadow = false;
            ActionBar.setMenuImageName("command_high");
            ActionBar.setBarImage(menuBarImage);
            ActionBar.fillColor = 14741943;
            ActionBar.borderColor = 12311405;
            ActionBar.fontStyle = 2697513;
            
            ScrollList.textColor = 2697513;
            ScrollList.highlightColor = 14019994;
            ScrollList.borderColor = 12311405;
            ScrollList.backgroundColor = 16056282;
            
            ColorTheme.primaryColor = 2697513;
            InputHost.bgColor = 16056282;
            InputHost.hiColor = 14019994;
            InputHost.lineColor = 12311405;
            ItemListMenu.highlightColor = 14741943;
            InputHost.scale *= ConfigStore.storeMode;
            
            InputBase.backColor = 2697513;
            InputBase.frameColor = 2697513;
            InputBase.focusColor = 12434877;
            InputBase.cursorColor = 12311405;
            InputBase.cursorHeight = 21 * ConfigStore.storeMode;
            
            MenuStyle.bgColor = 16056282;
            MenuStyle.fillColor = 16056282;
            MenuStyle.accentColor = 14019994;
            MenuStyle.textColor = 2697513;
            MenuStyle.borderColor = 2697513;
            
            Dialog.borderColor = 12311405;
            Dialog.accentColor = 14019994;
            Dialog.textColor = 2697513;
            
            ImageLoader.fillColor = 16056282;
            
            ConfigStore.enabled = false;
            
            // Load appropriate font
            if (ConfigStore.storeMode == 1) {
                Palette.font = ArabicFontSmall.getInstance();
            } else {
                Palette.font = ArabicFont.getInstance();
            }
            
            // Wide screen scroll bar adjustments
            if (screenWidth > 300) {
                ScrollBar2.thickness = 7;
                ScrollBar2.length = 7;
            }
        }
        
        // getPortlet shows the splash and waits before it returns, so the main menu is set here
        // only after the splash delay.
        appViewer.setScreen(getPortlet());
    }
    
    /**
     * Creates the title screen if needed and returns the first screen to show.
     */
    public AppScreen getPortlet() {
        // The title screen is created at most once, and only when hasLowMemory is false. MenuPanel
        // reads its background and uses null when tgu is absent.
        if (tgu == null && !hasLowMemory) {
            tgu = new TitleScreen();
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
        
        return MainMenuScreen2.getInstance();
    }
    
    public static void showOutcomeSplashes() {
    }
}
