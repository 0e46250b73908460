package app;

import java.util.Vector;

import sama.framework.app.AppScreen;

import unnamed.FormScreen;
import unnamed.InputBase;
import unnamed.InputHost;
import unnamed.MenuItem;
import unnamed.MenuModel;
import unnamed.Panel;
import unnamed.Resources;
import unnamed.Settings;

/**
 * Settings screen with font mode, volume, scale and name.
 */
public final class OptionsScreen extends FormScreen {

    private Panel nextButton;
    private final AppScreen screen;
    private MenuModel slider;
    private Panel qualityChooser;
    private Panel toggle;
    private static Class formClass;

    public OptionsScreen(AppScreen prev) {
        // Flavor 1 takes its title from an inline code array instead of string 4.
        super(Resources.flavor == 1
                ? new short[] {0xa9, 0x4b, 0x6e, 0xa4, 0x6c}
                : Resources.strings.getShorts(4),
                (byte) 0);
        screen = prev;
    }

    protected final void buildLayout(InputHost inst) {
        Settings settings = Settings.getInstance();

        Vector vector;
        (vector = new Vector()).addElement(new short[] {
            0xa9, 0x4b, 0xa4, 0x82, 0x3b, 0xa8, 0x45
        });
        vector.addElement(new short[] {
            0xa9, 0x4b, 0x46, 0x30, 0x80, 0xa9, 0x45
        });
        vector.addElement(new short[] {
            0x47, 0x94, 0x46, 0x64, -2, 0xa9, 0x4b, 0xa4, 0x30, 0xa8, 0x45
        });
        // settings.count is used directly as the selected index of this three-option toggle, so it
        // is expected to be 0 to 2.
        toggle = new Panel(inst, null,
                Resources.strings.getShorts(68), vector,
                settings.count, screenInfo.font);
        inst.add(toggle);

        // Font mode
        Vector v2;
        (v2 = new Vector()).addElement(Resources.strings.getShorts(54));
        v2.addElement(Resources.strings.getShorts(55));
        nextButton = new Panel(inst, null,
                Resources.strings.getShorts(18), v2,
                settings.getMode() - 1, screenInfo.font);
        inst.add(nextButton);

        // Scale slider
        Vector v3;
        (v3 = new Vector()).addElement(new short[] { 0x22 });
        v3.addElement(new short[] { 0x23 });
        v3.addElement(new short[] { 0x24 });
        v3.addElement(new short[] { 0x25 });
        v3.addElement(new short[] { 0x26 });
        slider = new MenuModel(inst, null,
                Resources.strings.getShorts(62), v3,
                settings.getScale() - 1);
        inst.add(slider);

        // Volume and player name
        Vector v4;
        (v4 = new Vector()).addElement(Resources.strings.getShorts(56));
        v4.addElement(Resources.strings.getShorts(57));
        v4.addElement(Resources.strings.getShorts(58));
        qualityChooser = new Panel(inst, null,
                Resources.strings.getShorts(63), v4,
                settings.getVolume(), screenInfo.font);
        short[] li = {0x53, 0x86, -2, 0x83, 0x3b, 0x4e, 0x30, 0x82, 0x33};
        InputBase ti = new InputBase(inst, null, li,
                new StringBuffer(settings.playerName), screenInfo.font);
        ti.setEditable(true);
        // Both the volume chooser and the name field are always constructed. Only flavor 0 adds
        // them to the form, and handleCommand reads qualityChooser either way.
        if (Resources.flavor == 0) {
            inst.add(qualityChooser);
            inst.add(ti);
        }
    }

    protected final void buildMenu() {
        addItem(new MenuItem(0, Resources.strings.getShorts(12), "/gfx/op.bin"), 1);
        addItem(new MenuItem(1, Resources.strings.getShorts(13), "/gfx/ret.bin"), 0);
        addItem(new MenuItem(2, Resources.strings.getShorts(19)), 1);
    }

    public final void handleCommand(MenuItem item) {
        switch (item.getId()) {
            case 2:
                Settings s;
                if ((s = Settings.getInstance()).getMode() != nextButton.getValue() + 1) {
                    // The class is looked up once and cached in the static formClass.
                    screen.getClass().equals(formClass == null ? (formClass = loadClass("app.f")) : formClass);
                }
                s.setMode(nextButton.getValue() + 1);
                s.setScale(slider.getValue() + 1);
                s.setVolume(qualityChooser.getValue());
                s.count = toggle.getValue();
                // All fields are set first so that a single save persists them together.
                s.save();
                break;
        }
        // Every command returns to the previous screen; only id 2 writes settings.
        navigator.show(screen);
    }

    private static Class loadClass(String e) {
        try {
            return Class.forName(e);
        } catch (ClassNotFoundException c) {
            // A missing class becomes an unchecked error, so the command fails instead of
            // continuing silently.
            throw new NoClassDefFoundError(c.getMessage());
        }
    }
}
