/*
 * Marks a passage in ReadScreen, which hands over to an LCDUI SendForm instead of an app screen,
 * so the form is watched through Display.getCurrent rather than Phone.screen. Commands are given
 * by calling the form's commandAction with the matching Command. Sent messages are read from the
 * emulator connection's SENT vector as number and text pairs.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import unnamed.BookIndex;

/** J17: a passage chosen in ReadScreen goes out as an SMS with the book's footer. */
public class SendTest {
    static SendForm openSendForm() throws Exception {
        RecitationTest.openBook(1);
        Phone.press('4');
        Phone.await(ReadScreen.class);
        // FIRE twice marks the passage; the form appears later, so it is polled for up to 5 s.
        Phone.press(Phone.FIRE, Phone.FIRE);
        for (int i = 0; i < 100 && !(shown() instanceof SendForm); i++) {
            Thread.sleep(50);
        }
        return (SendForm) shown();
    }

    static Displayable shown() {
        return Display.getDisplay(Application.instance).getCurrent();
    }

    /** Types the number and gives the form's command of the type, as its soft key does. */
    static void give(SendForm form, String number, int type) throws Exception {
        ((TextField) form.get(0)).setString(number);
        // getCommands is not public, so it is opened by reflection; each command of the wanted
        // type is passed to commandAction.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(form);
        for (int i = 0; i < all.size(); i++) {
            if (((Command) all.elementAt(i)).getCommandType() == type) {
                form.commandAction((Command) all.elementAt(i), form);
            }
        }
    }

    @Test
    public void aSelectedPassageIsSentWithTheFooter() throws Exception {
        SendForm form = openSendForm();
        String message = ((TextField) form.get(1)).getString();
        // The message must carry the passage text, over 10 characters, with its '#' marks removed.
        assertTrue(message.length() > 10 && message.indexOf('#') < 0);
        give(form, "09121234567", Command.OK);
        for (int i = 0; i < 100 && Connection.SENT.isEmpty(); i++) {
            Thread.sleep(50);
        }
        String[] sent = (String[]) Connection.SENT.elementAt(0);
        assertEquals("09121234567", sent[0]);
        awaitCanvas(form);
        // The sent text is the form's message, a blank line, then a footer ending with the book
        // title in parentheses and a newline.
        assertEquals(message + "\n\n\u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0647\u0645\u0631\u0627\u0647 (" + BookIndex.getInstance().title + ")\n", sent[1]);
    }

    /** The app's canvas is shown again in place of the form. */
    static void awaitCanvas(SendForm form) throws InterruptedException {
        // Polls up to 2 s for the form to be replaced.
        for (int i = 0; i < 40 && shown() == form; i++) {
            Thread.sleep(50);
        }
        assertSame(AppCanvas.instance, shown());
    }

    @Test
    public void aShortNumberSendsNothing() throws Exception {
        SendForm form = openSendForm();
        int before = Connection.SENT.size();
        // A four-digit number is refused: nothing is added to SENT and the form stays current;
        // BACK then closes it without a number.
        give(form, "0912", Command.OK);
        assertEquals(before, Connection.SENT.size());
        assertSame(form, shown());
        give(form, "", Command.BACK);
        awaitCanvas(form);
    }
}
