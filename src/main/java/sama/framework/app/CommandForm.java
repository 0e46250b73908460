/*
 * Shows a dialog with back and next commands that paints encoded text and returns to the owner
 * screen when a command is chosen. Each constructor stores its arguments and then calls build,
 * which creates the Dialog with this object as its MenuItemHandler; getMenu hands that Dialog out.
 * Only the next path runs the onDone callback, and it does so after the owner screen has been set.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ItemListScreen;
import unnamed.Dialog;
import unnamed.MenuItem;
import unnamed.MenuItemHandler;
import unnamed.Rect;
import unnamed.Resources;
import unnamed.Skin;

public final class CommandForm implements MenuItemHandler {
	private AppScreen owner;
	private Callback onDone;
	private Image image;
	private Dialog dialog;
	private ItemListScreen list;
	private short[] text;
	/**
	 * Every constructor overwrites this before build reads it.
	 */
	private int layoutWidth = 90;
	
	public CommandForm(Image image, AppScreen owner, Callback onDone, short[] text, int layoutWidth, boolean center) {
		this.owner = owner;
		this.onDone = onDone;
		this.image = image;
		this.text = text;
		this.layoutWidth = layoutWidth;
		build(center);
	}

	/**
	 * Leaves text null, so paintItem falls back to string table entry 11, and fixes the width at
	 * 90.
	 */
	public CommandForm(Image image, AppScreen owner, Callback onDone, boolean center) {
		this(image, owner, onDone, 90, center);
	}	
	
	
	private CommandForm(Image image, AppScreen owner, Callback onDone, int layoutWidth, boolean center) {
		this.owner = owner;
		this.onDone = onDone;
		this.image = image;
		this.layoutWidth = layoutWidth;
		build(center);
	}

	/**
	 * Must run after the fields are set, because the Dialog is built from image and layoutWidth.
	 * Back gets id 1 and next gets id 2, the values handleAction switches on.
	 */
	private void build(boolean center) {
		short[] back  = Resources.stringTable.getEncodedTable(15);
		short[] next  = Resources.stringTable.getEncodedTable(14);
		MenuItem backItem  = new MenuItem(1, back);
		MenuItem nextItem  = new MenuItem(2, next);
		dialog  = new Dialog(image, layoutWidth, this,
									 backItem, nextItem, null, nextItem, center);
	}
	
	public final Dialog getMenu() {
		return dialog;
	}

	/**
	 * Paints only while not selected. It uses the constructor's text, otherwise string 11. Size
	 * modes other than 1 and 2 leave the skin null, and a new list is built on every paint.
	 */
	public final void paintItem(Graphics g, int y, int x, int w, boolean selected) {
		if (!selected) {
			Skin font = null;
			if (ConfigStore.sizeMode == 1) {
				font = Resources.getSkin();
			} else if (ConfigStore.sizeMode == 2) {
				font = Resources.getSkinD();
			}
			
			short[] message = Resources.stringTable.getEncodedTable(11); 
			if (text != null)
				message = text;
			// When memory is not low, the list ignores x and y and is placed at 0,10, with height
			// 50 in size mode 1 and 200 otherwise.
			if (!Application.hasLowMemory) {
				if (ConfigStore.sizeMode == 1)
					list = new ItemListScreen(g, new Rect(0, 10, w, 50), message, font, 1, false, null);
				else
					list = new ItemListScreen(g, new Rect(0, 10, w, 200), message, font, 1, false, null);
			} else {
				list = new ItemListScreen(g, new Rect(x, y+ 10, w, 50), message,
															font, Dialog.textColorScheme, false, null);
			}
			list.repaintPlain(false);
			   
		}
	}

	public final boolean handleKey(int keyCode, boolean repeated) {
		return false;
	}

	public final void handleAction(MenuItem item) {
		switch (item.getId()) {
			// Back only restores the owner screen; onDone is not called.
			case 1:
				if (!Application.hasLowMemory)
					dialog.dismiss();
				Application.appViewer.setScreen(owner);
				break;
			// Any id other than 1, including next, also runs onDone once the owner screen is set.
			default:
				if (!Application.hasLowMemory)
					dialog.dismiss();
				Application.appViewer.setScreen(owner);
				if (onDone != null)
					onDone.onComplete();
				break;
		}
	}

	public final boolean handlePointer(int x, int y) {
		return false;
	}
}
