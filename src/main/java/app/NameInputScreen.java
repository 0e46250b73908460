package app;

import unnamed.MenuItem;
import unnamed.InputHost;
import unnamed.Labels;
import unnamed.InputBase;
import unnamed.BaseInputScreen;

public final class NameInputScreen extends BaseInputScreen {

    private InputBase textField;
    private SearchResultsScreen parentScreen;

    public NameInputScreen(SearchResultsScreen parent) {
        super(null, (byte) 0);
        parentScreen = parent;
    }

    protected final void buildLayout(InputHost host) {
        short[] localizedTitle = unnamed.Resources.instance.getText(84);
        textField = new InputBase(host, null, localizedTitle, null, theme == null ? null : theme.backgroundImage);
        host.addCommand(textField);
    }

    protected final void buildMenu() {
        addCommand(new MenuItem(0, unnamed.Resources.instance.getText(0)), 0);
        addCommand(new MenuItem(1, unnamed.Resources.instance.getText(10)), 1);
        // This also has id 1, so it triggers the same add as the save command.
        addRightCommand(new MenuItem(1, null));
    }

    public final void onCommand(MenuItem menuItem) {
        switch (menuItem.getId()) {
            case 0: {
                owner.setScreen(parentScreen);
                break;
            }
            case 1: {
                // Empty text adds nothing. Both paths return to the parent, and only a real add
                // refreshes it.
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
