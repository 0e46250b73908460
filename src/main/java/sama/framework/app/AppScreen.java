/*
 * Base for screens shown on AppCanvas. It keeps the owning canvas and its graphics, sizes the
 * content area above the action bar, and repaints by drawing the bar, then the content, then
 * flushing. Subclasses supply paintContent and override the empty pause, resume and pointer hooks.
 * The base key and press handlers start the GC timer again after a pause, and keys and releases go
 * to the bar first.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;

import unnamed.ActionBar;
import unnamed.BaseMenuScreen;
import unnamed.MenuItem;

public abstract class AppScreen extends BaseMenuScreen {
    protected boolean showFrame;
    private boolean inputEnabled;
    protected AppCanvas owner;
    private Graphics graphics;
    private long lastInputTime;
    protected boolean repaintMenu;
    protected boolean finished;
    
    public boolean visible;
    /** Set while a screen edits inline; the bar ends it before running a command. */
    public boolean editing;

    public AppScreen() {
        this.owner = null;
        this.graphics = null;
        this.lastInputTime = 0L;
        this.repaintMenu = true;
        this.showFrame = true;
        this.finished = false;
        this.inputEnabled = false;
        this.visible = true;
        
        // The constructor binds to Application.appViewer and its graphics, so the canvas must
        // exist first; attach binds the screen again when it is shown.
        this.owner = Application.appViewer;
        this.graphics = AppCanvas.getCanvasGraphics();
    }
    
    public void pauseViews() {
    }

    public final int getScreenWidth() {
        return this.owner.getWidth();
    }

    public final int getContentHeight() {
        int height = this.owner.getHeight();
        // The bar height is taken off only when a menu exists, e.g. a 320 px canvas with a 40 px
        // bar leaves 280.
        if (this.menu != null) {
            height -= ActionBar.getBarHeight();
        }

        return height;
    }

    public final int getCanvasHeight() {
        return this.owner.getHeight();
    }

    public final void repaint() {
        // The bar is redrawn only when repaintMenu is set; the content is always painted before
        // the flush.
        if (this.repaintMenu && this.menu != null) {
            this.menu.repaint();
        }

        this.paintContent();
        this.owner.flushGraphics();
    }
    
    protected final void flushContent() {
        // Only the area above the bar is flushed.
        this.owner.flushGraphics(0, 0, this.owner.getWidth(), this.getContentHeight());
    }
    
    protected final void flush() {
        this.owner.flushGraphics();
    }

    public abstract void paintContent();

    public final void attach(AppCanvas canvas) {
        this.owner = canvas;
        this.graphics = AppCanvas.getCanvasGraphics();
    }

    public final Graphics getGraphics() {
        return this.graphics;
    }

    public boolean handleKey(int keycode, boolean repeated) {
    	// The first key after a pause starts the GC timer and clears paused.
    	if (Application.paused) {
    	    Application.gc.start();
    	    Application.paused = false;
    	}
    	
        if (this.menu != null) {
            if (this.menu.handleKey(keycode)) {
                return true;
            }
        }
        
        return false;
    }

    public final void setCommand(MenuItem item) {
        // The bar is created on first use.
        if (this.menu == null) {
            this.menu = new ActionBar(this);
        }

        this.menu.setBackCommand(item);
    }

    public void stopEditing() {
    }

    /** Called when the bar opens and closes its list of commands. */
    public void onMenuOpen() {
    }

    public void onMenuClose() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
    
    public void resumeViews() {
    }

    public boolean onPointerPressed(int x, int y) {
    	if (Application.paused) {
    	    Application.gc.start();
    	    Application.paused = false;
    	}
    	
    	// The press time is recorded, and false is always returned so subclasses go on to handle
    	// the press.
    	this.lastInputTime = System.currentTimeMillis();
    	
        return false;
    }
    
    public boolean onPointerDragged(int x, int y) {
        return false;
    }

    public boolean onPointerReleased(int x, int y) {
        // Releases go to the bar first; false means the bar did not take it.
        if (this.menu != null) {
            if (this.menu.handlePointer(x, y)) {
                return true;
            }
        }
        
        return false;
    }
    
    public final void markFinished() {
        this.finished = true;
    }
}
