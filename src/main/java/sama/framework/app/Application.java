/*
 * A MIDlet base that holds app-wide static state: the instance, the canvas, the theme, the GC
 * timer and flags. startApp builds the canvas once and sets the subclass's portlet screen on it;
 * later calls only show the canvas again. showOtherForm and showSamaForm switch between another
 * Displayable and the canvas, pausing or resuming the current screen.
 */
package sama.framework.app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GcTimer;
import unnamed.ScreenInfo;

public abstract class Application extends MIDlet {
    public static Application instance;
    public static AppCanvas appViewer;
    public static ScreenInfo theme;
    public static GcTimer gc;
    public static boolean paused = false;
    public static boolean hasLowMemory = false;
    public static boolean touchScreenPhone = false;

    public Application() {
        instance = this;
        // Started here; hideNotify sets its finished flag and the next input starts it again.
        gc = new GcTimer();
        gc.start();
    }

    public void destroyApp(boolean unconditional) {
    	this.notifyDestroyed();
    }

    public abstract AppScreen getPortlet();

    public static void hide() {
        try {
        	// Any exception from clearing the display is ignored.
        	Display.getDisplay(instance).setCurrent(null);
        } catch (Exception e) {
        }
    }

    public void pauseApp() {
        instance.notifyPaused();
    }

    public static void quitApp() {
        // appViewer is cleared first, so a later startApp would build a new canvas.
        appViewer = null;
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public static void showOtherForm(Displayable disp) {
        AppCanvas.getCurrentScreen().pauseViews();
        Display.getDisplay(instance).setCurrent(disp);
    }

    public static void showSamaForm() {
        AppCanvas.getCurrentScreen().resumeViews();
        Display.getDisplay(instance).setCurrent(appViewer);
    }

    public void startApp() {
        // The canvas is created and shown only once; later calls show the existing canvas again.
        if (appViewer == null) {
            appViewer = new AppCanvas();
            Display.getDisplay(this).setCurrent(appViewer);
            appViewer.setScreen(this.getPortlet());
        } else {
            Display.getDisplay(this).setCurrent(appViewer);
        }
    }

    public static void unhide() {
        Display.getDisplay(instance).setCurrent(appViewer);
    }
}
