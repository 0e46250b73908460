package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ConfigStore;

/**
 * A set of choices, one chosen: an optional label over one row per choice. It stands in a form,
 * or alone in a dialog, where scrollTo and setHeight place it on the canvas for taps and for
 * drawOverlay. UP and DOWN move the choice and leave the panel at its ends.
 */
public final class Panel extends ListItem {
	private final InputHost host;
	private final short[] label;
	private final Vector choices;
	private final int initial;
	private int selection;
	private int left;
	private int width;
	private int top;

	public Panel(InputHost host, Image icon, short[] label, Vector choices, int selected, Image background) {
		this.host = host;
		this.label = label;
		this.choices = choices;
		this.initial = Math.max(0, Math.min(selected, choices.size() - 1));
		this.selection = initial;
		bounds = new Rect(0, 0, 0, 0);
	}

	public Panel(InputHost host, Image icon, short[] label, Vector choices, int selected) {
		this(host, icon, label, choices, selected, null);
	}

	private Skin skin() {
		Skin skin = ConfigStore.sizeMode == 1 ? Resources.getSkin() : Resources.getSkinD();
		skin.setColorScheme(host == null ? 1 : 0);
		return skin;
	}

	private int rowHeight() {
		return skin().height + 6;
	}

	private int labelHeight() {
		return label == null ? 0 : rowHeight();
	}

	public int getItemHeight() {
		return labelHeight() + choices.size() * rowHeight();
	}

	/** Takes back the choice it was made with. */
	public void reset() {
		selection = initial;
	}

	public void layout() {
		bounds.height = getItemHeight();
	}

	public void layout(int width, int height) {
		bounds = new Rect(0, 0, width, 0);
		layout();
	}

	public void clearFocus() {
		hide();
	}

	public int getSelection() {
		return selection;
	}

	/** The left edge and width of the panel. */
	public void scrollTo(int left, int width) {
		this.left = left;
		this.width = width;
	}

	/** The top of the panel on the canvas. */
	public void setHeight(int top) {
		this.top = top;
	}

	public void paintWithOffset(Graphics g, int y, int x) {
		Skin skin = skin();
		int rowHeight = rowHeight();
		g.setColor(host == null ? Dialog.boxColor : InputHost.backgroundColor);
		g.fillRect(left, y, width, getItemHeight());
		if (label != null) {
			skin.drawCompactHighlight(g, y + 3, left + width - 5, label);
			y += rowHeight;
		}
		for (int i = 0; i < choices.size(); i++) {
			g.setColor(InputHost.highlightColor);
			if (i == selection && isActive()) {
				g.fillRect(left + 2, y + i * rowHeight, width - 4, rowHeight);
			} else if (i == selection) {
				g.drawRect(left + 2, y + i * rowHeight, width - 5, rowHeight - 1);
			}
			skin.drawCompactHighlight(g, y + i * rowHeight + 3, left + width - 10, (short[]) choices.elementAt(i));
		}
	}

	public void paintAt(Graphics g, int y, int x) {
		bounds.y = y;
		scrollTo(bounds.x, bounds.width);
		setHeight(y);
		paintWithOffset(g, y, x);
	}

	/** Paints the panel again at its place on the canvas. */
	public void drawOverlay(Graphics g) {
		paintWithOffset(g, top, 0);
	}

	public void updateState() {
		drawOverlay(getGraphics());
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (keyCode == -2 && selection < choices.size() - 1) {
			selection++;
		} else if (keyCode == -1 && selection > 0) {
			selection--;
		} else {
			return false;
		}
		return true;
	}

	/** Chooses the row under the point. */
	public boolean handlePointer(int x, int y) {
		int row = (y - top - labelHeight()) / rowHeight();
		if (x < left || x >= left + width || y < top + labelHeight() || row >= choices.size()) {
			return false;
		}
		selection = row;
		return true;
	}

	public boolean onPointer(int x, int y) {
		return handlePointer(x, y);
	}
}
