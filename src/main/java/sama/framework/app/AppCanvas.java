/*
 * A full-screen game canvas that holds the current screen and passes keys, pointer events and show
 * and hide notices to it. setScreen makes a screen current, attaches it, resumes it and repaints.
 * The static helpers use the single instance and screen kept in static fields, so they need a
 * canvas, and the repaint and update helpers also need a screen set.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class AppCanvas extends GameCanvas {
    public static AppCanvas instance;
    /**
     * Null until the first setScreen. The input handlers check for null; repaintCurrent and
     * updateCurrent do not.
     */
    private static AppScreen currentScreen = null;

    public AppCanvas() {
        super(false);
        instance = this;
        this.setFullScreenMode(true);
    }

    public static void repaintCurrent() {
        currentScreen.repaint();
    }

    public static void updateCurrent() {
        currentScreen.paintContent();
    }

    public static void flushCanvas() {
        instance.flushGraphics();
    }

    // A phone shows the flushed buffer without waiting. MicroEmulator's flushGraphics waits for its
    // event thread, which may be busy-waiting on the caller (waitForFling, releaseStreams), so
    // other threads only ask for the repaint.
    public void flushGraphics() {
        if (onEventThread()) super.flushGraphics(); else repaint();
    }

    public void flushGraphics(int x, int y, int width, int height) {
        if (onEventThread()) super.flushGraphics(x, y, width, height); else repaint(x, y, width, height);
    }

    private static boolean onEventThread() {
        // The event thread is recognised only by its name, "event-thread".
        return "event-thread".equals(Thread.currentThread().getName());
    }

    public static int getCanvasWidth() {
        return instance.getWidth();
    }

    public static int getCanvasHeight() {
        int height = instance.getHeight();
        // A screen 176 px wide reports a height of at least 208, e.g. 176 by 180 gives 208.
        if (instance.getWidth() == 176) {
            height = Math.max(208, height);
        }

        return height;
    }

    public final void setScreen(AppScreen newScreen) {
        // attach sets the screen's owner and graphics before resumeViews and repaint use them; a
        // collection is requested after the switch.
        currentScreen = newScreen;
        newScreen.attach(this);
        currentScreen.resumeViews();
        currentScreen.repaint();
        System.gc();
    }

    public static Graphics getCanvasGraphics() {
        return instance.getGraphics();
    }

    public final void keyRepeated(int keyCode) {
        if (currentScreen != null) {
            currentScreen.handleKey(keyCode, true);
        }
    }

    public final void keyPressed(int keyCode) {
        if (currentScreen != null) {
            currentScreen.handleKey(keyCode, false);
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Any pointer press marks the phone as a touch-screen phone.
        Application.touchScreenPhone = true;
        if (currentScreen != null) {
            currentScreen.onPointerPressed(x, y);
        }
    }
    
    protected final void pointerDragged(int x, int y) {
        if (currentScreen != null) {
            currentScreen.onPointerDragged(x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (currentScreen != null) {
            currentScreen.onPointerReleased(x, y);
        }
    }

    public static AppScreen getCurrentScreen() {
        return currentScreen;
    }

    protected final void hideNotify() {
        super.hideNotify();
        // Hiding marks the app paused and sets the GC timer's finished flag; the next key or press
        // on an AppScreen starts the timer again.
        Application.paused = true;
        Application.gc.finished = true;
        if (currentScreen != null) {
            currentScreen.pauseViews();
        }
    }

    protected final void showNotify() {
        super.showNotify();
        if (currentScreen != null) {
            currentScreen.resumeViews();
        }
    }
}
