/*
 * Checks that exit goes through a confirmation dialog: its LEFT_SOFT returns to the same main
 * menu, and RIGHT_SOFT ends the MIDlet, clearing Application.instance.
 */
package app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import sama.framework.app.Application;
import unnamed.Dialog;
import unnamed.MainMenu;

/** J2: exit asks first; back returns, OK ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitAsksThenEnds() throws Exception {
        MainMenu menu = Phone.home();
        // UP from the first row reaches the exit entry.
        Phone.press(Phone.UP, Phone.FIRE);
        Phone.await(Dialog.class);
        Phone.press(Phone.LEFT_SOFT);
        assertSame(menu, Phone.screen());
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(Dialog.class);
        Phone.press(Phone.RIGHT_SOFT);
        assertNull(Application.instance);
    }
}
