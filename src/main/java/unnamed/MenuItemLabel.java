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
	public final void paint(Graphics g, final int colorScheme, int right,
							final int left, final int top, final int scrollX, int clipTop, int clipBottom, int rowHeight) 
	{	
		// Uses the highlight colour whenever Application.theme is set.
		if (Application.theme != null)
			g.setColor(ListView.highlightColor);
		else
			g.setColor(ListView.textColor);

		// The label sits 7 px right and 2 px below the given corner.
		g.drawString(this.text, left + 7, top + 2, Graphics.TOP | Graphics.LEFT);
	}
	public final int getTextWidth() {
		return 5;
	}

}
