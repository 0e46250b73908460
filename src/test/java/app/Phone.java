package app;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppScreen;
import sama.framework.app.Application;
import unnamed.ActionBar;
import unnamed.BaseMenuScreen;
import unnamed.MainMenu;
import unnamed.MenuItem;

/** Runs the MIDlet in MicroEmulator, headless, and presses the phone's keys. */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42, POUND = 35;

    /** Starts the app once, and returns when the main menu is up. */
    static MainMenu start() throws InterruptedException {
        if (AppCanvas.instance == null) {
            Headless.main(new String[]{"--appclassloader", "system", "--impl", "MemoryCard", "app.GMBookApp"});
            await(MainMenu.class);
        }
        return MainMenu.getInstance();
    }

    /** Back on the main menu with its first row selected, as a test begins. */
    static MainMenu home() throws InterruptedException {
        MainMenu menu = start();
        AppCanvas.instance.setScreen(menu);
        menu.itemList.setSelectedIndex(0);
        return menu;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases each key as the window does, and waits until the app has taken them. */
    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            display().keyPressed(key);
            display().keyReleased(key);
        }
        settle();
    }

    /** Sends a pointer event ("Pressed", "Dragged" or "Released") as the window does, and waits until it is taken. */
    static void pointer(String action, int x, int y) throws InterruptedException {
        if (action.equals("Pressed")) {
            display().pointerPressed(x, y);
        } else if (action.equals("Dragged")) {
            display().pointerDragged(x, y);
        } else {
            display().pointerReleased(x, y);
        }
        settle();
    }

    /** Waits, 10 s at the most, until MicroEmulator's event thread has handled everything sent before, or the app has ended. */
    static void settle() throws InterruptedException {
        final boolean[] done = new boolean[1];
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    done[0] = true;
                    done.notify();
                }
            }
        });
        synchronized (done) {
            for (int i = 0; i < 200 && !done[0] && Application.instance != null; i++) {
                done.wait(50);
            }
            if (!done[0] && Application.instance != null) {
                throw new AssertionError("the app no longer takes keys");
            }
        }
    }

    /** Gives the current screen's command by its id, as a user does from the bar's list. */
    static void command(int id) throws Exception {
        Vector rights = (Vector) field(field(screen(), BaseMenuScreen.class, "menu"), ActionBar.class, "rightCommands");
        int row = 0;
        while (((MenuItem) rights.elementAt(row)).getId() != id) {
            row++;
        }
        press(RIGHT_SOFT);
        if (rights.size() > 1) {
            for (int i = 1; i < row; i++) {
                press(DOWN);
            }
            press(FIRE);
        }
    }

    static Object field(Object owner, Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The phone's screen as the app last drew it. */
    static BufferedImage shown() throws Exception {
        Object image = field(AppCanvas.instance, GameCanvas.class, "offscreenBuffer");
        return (BufferedImage) image.getClass().getMethod("getImage").invoke(image);
    }

    /** The screen's pixels, row by row. */
    static int[] pixels() throws Exception {
        BufferedImage screen = shown();
        return screen.getRGB(0, 0, screen.getWidth(), screen.getHeight(), null, 0, screen.getWidth());
    }

    static AppScreen screen() {
        return AppCanvas.getCurrentScreen();
    }

    /** Waits up to 10 s for a screen of the class to be current. */
    static <T> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(screen()); i++) {
            Thread.sleep(50);
        }
        if (!type.isInstance(screen())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but " + screen() + " is shown");
        }
        return type.cast(screen());
    }
}
