package app;

import org.microemu.app.Headless;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppScreen;
import unnamed.MainMenu;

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

    static void press(int... keys) {
        for (int key : keys) {
            AppCanvas.instance.keyPressed(key);
        }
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
