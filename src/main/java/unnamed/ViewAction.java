package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppScreen;

/**
 * Edits one field of a paused screen on a screen of its own, as a tap on a clickable field asks
 * for: the keys go to the field, and FIRE or a soft key returns to the paused screen. The mode
 * tells a text field (0) from a number field (1); both take the keys the same way here.
 */
public final class ViewAction extends AppScreen {
	private final AppScreen paused;
	private final InputBase field;

	public ViewAction(AppScreen paused, InputBase field, int mode) {
		this.paused = paused;
		this.field = field;
	}

	public void paintContent() {
		Graphics g = getGraphics();
		g.setColor(InputHost.backgroundColor);
		g.fillRect(0, 0, getScreenWidth(), getCanvasHeight());
		field.paintAt(g, 10, 0);
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (keyCode == -5 || keyCode == -6 || keyCode == -7) {
			owner.setScreen(paused);
			return true;
		}
		return field.handleKey(keyCode, repeated);
	}

	public void handleCommand(MenuItem item) {
	}
}
