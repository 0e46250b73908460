/*
 * Builds a form of choosers seeded from Settings, and on the Save command writes every choice
 * back, saves Settings and returns to the screen that opened it. buildLayout converts each setting
 * to a zero-based selection with a fixed offset, and handleCommand applies the reverse offset, so
 * the two have to change together. When the font mode changes and the opener is a PlaybackScreen,
 * that screen's view is reloaded.
 */
package app;

import java.util.Vector;

import sama.framework.app.AppScreen;

import unnamed.TextInputField;
import unnamed.FormScreen;
import unnamed.InputBase;
import unnamed.InputHost;
import unnamed.MenuItem;
import unnamed.Panel;
import unnamed.Resources;
import unnamed.Settings;

/**
 * Settings screen with font mode, volume, scale and name.
 */
public final class OptionsScreen extends FormScreen {

    private Panel modeChooser;
    /**
     * Screen that every command returns to, whether the choices were saved or not.
     */
    private final AppScreen screen;
    private Panel slider;
    private Panel volumeChooser;
    private Panel companionChooser;
    private InputBase nameField;

    public OptionsScreen(AppScreen prev) {
        super(Resources.screenMode == 1
                ? new short[] {0xa9, 0x4b, 0x6e, 0xa4, 0x6c}
                : Resources.stringTable.getEncodedTable(4),
                (byte) 0);
        screen = prev;
    }

    protected final void buildLayout(InputHost host) {
        Settings settings = Settings.getInstance();

        Vector companions = new Vector();
        companions.addElement(new short[] {
            0xa9, 0x4b, 0xa4, 0x82, 0x3b, 0xa8, 0x45
        });
        companions.addElement(new short[] {
            0xa9, 0x4b, 0x46, 0x30, 0x80, 0xa9, 0x45
        });
        companions.addElement(new short[] {
            0x47, 0x94, 0x46, 0x64, -2, 0xa9, 0x4b, 0xa4, 0x30, 0xa8, 0x45
        });
        // settings.companionIndex is used directly as the selected index of this three-option
        // toggle, so it is expected to be 0 to 2.
        companionChooser = new Panel(host, null,
                Resources.stringTable.getEncodedTable(68), companions,
                settings.companionIndex, theme.backgroundImage);
        host.addItem(companionChooser);

        // Font mode
        Vector modes = new Vector();
        modes.addElement(Resources.stringTable.getEncodedTable(54));
        modes.addElement(Resources.stringTable.getEncodedTable(55));
        // getMode is 1-based while the selection is 0-based, so mode 2 selects the second option.
        // handleCommand adds the 1 back.
        modeChooser = new Panel(host, null,
                Resources.stringTable.getEncodedTable(18), modes,
                settings.getMode() - 1, theme.backgroundImage);
        host.addItem(modeChooser);

        // Scale slider
        Vector scales = new Vector();
        scales.addElement(new short[] { 0x22 });
        scales.addElement(new short[] { 0x23 });
        scales.addElement(new short[] { 0x24 });
        scales.addElement(new short[] { 0x25 });
        scales.addElement(new short[] { 0x26 });
        // Five options at index 0 to 4 stand for scale 1 to 5. Unlike the other choosers, this one
        // gets no background image.
        slider = new Panel(host, null,
                Resources.stringTable.getEncodedTable(62), scales,
                settings.getScale() - 1);
        host.addItem(slider);

        // Volume and player name
        Vector volumes = new Vector();
        volumes.addElement(Resources.stringTable.getEncodedTable(56));
        volumes.addElement(Resources.stringTable.getEncodedTable(57));
        volumes.addElement(Resources.stringTable.getEncodedTable(58));
        // The volume setting is the selection index itself. PlaybackTask maps 0 and 1 to 60 and 80
        // percent, and any other value to 100.
        volumeChooser = new Panel(host, null,
                Resources.stringTable.getEncodedTable(63), volumes,
                settings.getVolume(), theme.backgroundImage);
        short[] nameLabel = {0x53, 0x86, -2, 0x83, 0x3b, 0x4e, 0x30, 0x82, 0x33};
        nameField = new TextInputField(host, null, nameLabel,
                new StringBuffer(settings.playerName), theme.backgroundImage);
        nameField.setEditable(true);
        // Both the volume chooser and the name field are always constructed. Only flavor 0 adds
        // them to the form, and handleCommand reads both either way.
        if (Resources.screenMode == 0) {
            host.addItem(volumeChooser);
            host.addItem(nameField);
        }
    }

    /**
     * Registers three commands with ids 0, 1 and 2. Only id 2 writes Settings in handleCommand.
     */
    protected final void buildMenu() {
        dispatchCommand(new MenuItem(0, Resources.stringTable.getEncodedTable(12), "/gfx/op.bin"), 1);
        dispatchCommand(new MenuItem(1, Resources.stringTable.getEncodedTable(13), "/gfx/ret.bin"), 0);
        dispatchCommand(new MenuItem(2, Resources.stringTable.getEncodedTable(19)), 1);
    }

    public final void handleCommand(MenuItem item) {
        switch (item.getId()) {
            case 2:
                Settings s = Settings.getInstance();
                // Compared before setMode overwrites the stored mode, so the change can still be
                // detected afterwards.
                boolean newMode = s.getMode() != modeChooser.getSelection() + 1;
                s.setMode(modeChooser.getSelection() + 1);
                s.setScale(slider.getSelection() + 1);
                s.setVolume(volumeChooser.getSelection());
                s.companionIndex = companionChooser.getSelection();
                s.playerName = nameField.getText().toString();
                s.save();
                // A reader lays its text out again in the new font, once it is set.
                if (newMode && screen instanceof PlaybackScreen) {
                    ((PlaybackScreen) screen).reloadView();
                }
                break;
        }
        // Every command, including ids 0 and 1, ends by returning to the opener.
        owner.setScreen(screen);
    }

}
