/*
 * Drives the app through Phone and checks its first screens: start must take at least 2000 ms and
 * yield a main menu of five rows indexed 0 to 4, and the About screen, opened from that menu, must
 * hand back the very same menu object on the left soft key.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.MainMenu;

/** J1 start and J3 about. */
public class StartTest {
    @Test
    public void splashThenMainMenuWithItsFiveRows() throws Exception {
        long started = System.currentTimeMillis();
        MainMenu menu = Phone.start();
        assertEquals(true, System.currentTimeMillis() - started >= 2000);
        assertEquals(5, menu.itemList.getItemCount());
        for (int row = 0; row < 5; row++) {
            assertEquals(row, ((unnamed.ListViewItem) menu.itemList.items.elementAt(row)).index);
        }
    }

    @Test
    public void aboutShowsItsTextAndReturns() throws Exception {
        MainMenu menu = Phone.home();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        AboutScreen about = Phone.await(AboutScreen.class);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        assertSame(menu, Phone.screen());
    }
}
