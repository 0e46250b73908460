/*
 * LCDUI form with a phone number field and an editable message prefilled with the given text.
 * Return goes back to the main form. Send passes the message, followed by a fixed line with the
 * book title and BookIndex.buffer, to SendDialog along with the number.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import sama.framework.app.Application;

import unnamed.BookIndex;
import unnamed.SendDialog;

public final class SendForm extends Form implements CommandListener {

    private TextField phoneField;
    private TextField messageField;

    public SendForm(String body) {
        super("");
        setCommandListener(this);
        addCommand(new Command("Return", Command.BACK, 1));
        addCommand(new Command("Send", Command.OK, 2));
        // The phone field takes at most 15 characters, and the message field below takes at most
        // 1000.
        phoneField = new TextField("", "", 15, TextField.PHONENUMBER);
        phoneField.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
        messageField = new TextField("", body, 1000, TextField.ANY);
        // The message field is sized to the form's height minus the phone field's minimum height
        // and a 20-pixel margin.
        messageField.setPreferredSize(getWidth(), getHeight() - phoneField.getMinimumHeight() - 20);
        messageField.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
        append(phoneField);
        append(messageField);
        phoneField.setString("");
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        switch (cmd.getCommandType()) {
            case Command.BACK:
                Application.showSamaForm();
                return;
            case Command.OK:
                // Numbers of 10 characters or fewer are ignored, and the form stays open.
                if (phoneField.getString().length() > 10) {
                    BookIndex bookIndex = BookIndex.getInstance();
                    new SendDialog(
                            new StringBuffer()
                                    .append(messageField.getString())
                                    .append("\n\nنرم افزار همراه (")
                                    .append(bookIndex.title)
                                    .append(")\n")
                                    .append(bookIndex.buffer)
                                    .toString(),
                            phoneField.getString(), null, null);
                    Application.showSamaForm();
                }
                return;
        }
    }
}
