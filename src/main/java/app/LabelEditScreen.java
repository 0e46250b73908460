package app;

import sama.framework.app.Application;

import unnamed.TextInputField;
import unnamed.FormScreen;
import unnamed.InputBase;
import unnamed.InputHost;
import unnamed.Labels;
import unnamed.ListViewItem;
import unnamed.MenuItem;
import unnamed.Resources;

/**
 * Edits the text of one label and writes the new name back to the list row it came from in the
 * LabelPickerScreen.
 */
public final class LabelEditScreen extends FormScreen {
    /**
     * Static because it has to be set before the super constructor returns. If a second edit screen
     * is built before buildLayout runs, this one shows the second one's text.
     */
    private static String initialText;
    private InputBase editor;
    private LabelPickerScreen parentScreen;

	public LabelEditScreen(LabelPickerScreen screen, String text) {
        super(titleFor(text));
		this.parentScreen = screen;
    }

    // Stores the text before the super constructor runs.
    private static short[] titleFor(String text) {
        short[] title = Resources.stringTable.getEncodedTable(42);
        initialText = text;
        return title;
    }

    protected final void buildLayout(InputHost inputHost) {
        short[] prompt = Resources.stringTable.getEncodedTable(84);
        // The text must not be null, because new StringBuffer(null) throws.
        editor = new TextInputField(inputHost, null, prompt, new StringBuffer(initialText), theme == null ? null : theme.backgroundImage);
        inputHost.addItem(editor);
    }

    protected final void buildMenu() {
        dispatchCommand(new MenuItem(0, Resources.stringTable.getEncodedTable(0)), 0);
        dispatchCommand(new MenuItem(1, Resources.stringTable.getEncodedTable(10)), 1);
        // The default command has id 1, the same as the save item, so the default action saves.
        setCommand(new MenuItem(1, null));
    }

    public final void handleCommand(MenuItem command) {
        switch (command.getId()) {
			case 0:
				owner.setScreen(parentScreen);
				break;
			case 1:
				// An empty edit leaves the label unchanged and only returns to the parent.
				if (this.editor.getText().length() > 0) {
					StringBuffer buffer = editor.getText();
					ListViewItem selected = parentScreen.itemList.getSelectedItem();
					// The selected row's index is the label code, so this renames the stored label
					// and not a list position.
					Labels.getInstance().renameLabel(selected.index, buffer.toString());
					selected.setText(buffer);
					// Under low memory the layout is not recomputed, so the row keeps its old
					// measurements.
					if (!Application.hasLowMemory) {
						parentScreen.itemList.updateLayout();
					}
				}
				owner.setScreen(this.parentScreen);
				break;
		}
	}
}
