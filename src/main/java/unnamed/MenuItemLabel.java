package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

/**
 * List item that only draws a text label.
 */
public final class MenuItemLabel extends ListViewItem {
	
	public MenuItemLabel(int id, String string) {
		super(0, null, null, string);
	}
	public final void paint(Graphics g, final int value, int pos,
							final int bandIdx, final int destIdx, final int readIdx, int rowHeight, int offTop, int yBot) 
	{	
		// Uses the highlight colour whenever Application.tgu is set.
		if (Application.tgu != null)
			g.setColor(ColorTheme.highlightColor);
		else
			g.setColor(ColorTheme.textColor);

		// Anchor 20 is Graphics.TOP | Graphics.LEFT. The label sits 7 px right and 2 px below the
		// given corner.
		g.drawString(this.text, bandIdx + 7, destIdx + 2, 20);
	}
	public final int getTextWidth() {
		return 5;
	}

}
