/*
 * Collects a new label name in one text field; on confirm it adds the name to the shared label
 * list and goes back to the label picker screen.
 */
package app;

import unnamed.TextInputField;
import unnamed.MenuItem;
import unnamed.InputHost;
import unnamed.Labels;
import unnamed.InputBase;
import unnamed.FormScreen;
import unnamed.Resources;

public final class NameInputScreen extends FormScreen {

    private InputBase textField;
    private LabelPickerScreen parentScreen;

    public NameInputScreen(LabelPickerScreen parent) {
        super(null, (byte) 0);
        parentScreen = parent;
    }

    protected final void buildLayout(InputHost host) {
        short[] localizedTitle = Resources.stringTable.getEncodedTable(84);
        textField = new TextInputField(host, null, localizedTitle, null, theme == null ? null : theme.backgroundImage);
        host.addItem(textField);
    }

    protected final void buildMenu() {
        dispatchCommand(new MenuItem(0, Resources.stringTable.getEncodedTable(0)), 0);
        dispatchCommand(new MenuItem(1, Resources.stringTable.getEncodedTable(10)), 1);
        setCommand(new MenuItem(1, null));
    }

    /**
     * Command 0 goes back with no change. Command 1 adds the text only when it is non-empty and
     * then calls onResume on the picker before switching back, so an empty field just goes back.
     */
    public final void handleCommand(MenuItem menuItem) {
        switch (menuItem.getId()) {
            case 0: {
                owner.setScreen(parentScreen);
                break;
            }
            case 1: {
                if (textField.getText().length() > 0) {
                    Labels.getInstance().addLabel(textField.getText().toString());
                    parentScreen.onResume();
                }
                owner.setScreen(parentScreen);
                break;
            }
        }
    }
}
