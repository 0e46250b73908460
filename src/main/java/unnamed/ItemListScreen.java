/*
 * Shows a list of text entries pulled from createEntry, with an optional status bar and scroll
 * bar, and scrolls it by touch. loadItems fills entries and hands off to initLayout while no
 * status bar exists, which may add the bars and rebuild the list narrower beside the scroll bar.
 * Painting walks the entries at a fixed item pitch shifted by scrollOffset, in a vertical or a
 * horizontal arrangement. A drag past 14 pixels starts a ScrollRunner thread that reads
 * dragOffset, touchAnchor and paintLocked through the static accessors; syncRedraw waits for that
 * thread to clear scrolling before repainting at offset 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public class ItemListScreen extends EditableItem {   
   
   private Image backgroundImage;
      
   /**
    * Bit 2 creates the status bar, bit 1 adds the scroll bar; 0 adds neither. Read
    * only by initLayout, so set it before the items are loaded.
    */
   private int layoutFlags = 2; //bit flags.
   private int state = 0;
   private TextScrollBar scrollBar = null;
   /**
    * Gates the bar drawing at the end of paintItems; renderOffscreen ignores it.
    */
   private boolean drawOverlay = true;
   private boolean layoutDone;   
    
 
   /**
    * Last press position, set only once layout is done; drags are ignored while it is null.
    */
   private Point touchStart; 
   private float dragOffset;     
   
   private int touchAnchor;      
   private boolean paintLocked;
   
   /**
    * Shared with the scroll thread and cleared by clearScrolling; volatile so the busy wait in
    * syncRedraw sees the change.
    */
   private volatile boolean scrolling;

    
   
   public ItemListScreen (Graphics g, Rect bounds, short[] glyphs, Skin skin, int colorScheme, boolean justify, Image backgroundImage) {
      super(g, bounds, glyphs, skin, colorScheme, justify);  

      this.backgroundImage = backgroundImage;
   }
   
   /**
    * Bars are set up only for a non-empty list. When initLayout rebuilds the list it calls back
    * here, and its scrollBar == null check stops a second rebuild.
    */
   protected final void loadItems() {
      PaintContext pc = null;
      while ((pc = createEntry()) != null) {
         entries.addElement(pc);
      }       
      if (!entries.isEmpty() && statusBar == null) {
         initLayout();   
      }
   }
   

   public final void redraw() {
      paintItems(getGraphics(), true);
   }
   
   
   public final void repaintPlain(boolean reversed) {
      paintItems(getGraphics(), false);
   }
   

   
     
   public final void paintItems(Graphics g, boolean invalidate) {
      if (!initialized) {
         layoutContent();
      }
      
      if(painter == null) {
         painter = PaintHelper.getInstance();         
      }
      
      int itemHeight = itemHeight();
      
      // With invalidate the area is cleared first; without it entries are drawn over what is
      // already there.
      if (invalidate && backgroundImage == null) {
         // Without a background image the box is filled plain.
         g.setColor(defaultColor);
         bounds.fill(g);
      }
      else if (invalidate) {
         if (horizontal) {
            if (scrollBar != null) {
               g.drawRegion(backgroundImage, bounds.x, bounds.y, bounds.height, bounds.width, Sprite.TRANS_NONE, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
            }
            else {
               g.drawRegion(backgroundImage, bounds.x, bounds.y, bounds.height, bounds.width, Sprite.TRANS_NONE, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
            }
         }
         else {
            g.drawRegion(backgroundImage, bounds.x, bounds.y, bounds.width, bounds.height, Sprite.TRANS_NONE, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
         }
      }
      
      if (horizontal) {
         for (int i = 0; i < entries.size(); i++) {
            PaintContext paintCtx;
            if ((paintCtx = (PaintContext) entries.elementAt(i)) != null) {
               int y;
               // Horizontal items stack back from bounds.x + bounds.height by the item pitch; the
               // loop stops once an item passes bounds.x, and y then moves back one item height
               // before drawing.
               if ((y = bounds.x + bounds.height - (margin + i * (itemHeight + spacing) + scrollOffset)) < bounds.x) {
                  break;
               }            
               if ((y -= itemHeight) < bounds.getRight() + itemHeight) {
                  paintCtx.graphics = g;
                  paintCtx.layout.setColorScheme(paintCtx.colorScheme);
                  painter.onSelect(paintCtx, y, bounds.y + bounds.width - margin, null, true);
               }
            }
         }

      }
      else {
         for (int i = 0; i < entries.size(); i++) {
            PaintContext paintCtx;
            if ((paintCtx = (PaintContext) entries.elementAt(i)) != null) {
               int position;
               // With bounds.y 20, margin 4, itemHeight 16, spacing 2 and scrollOffset -30, item 0
               // lands at -6 and is skipped as lying wholly above the box, item 1 at 12 is drawn,
               // and the loop ends at the first item starting below the bottom.
               if ((position = bounds.y + margin + i * (itemHeight + spacing) + scrollOffset) > bounds.getBottom()) {
                  break;
               }
               if (position > bounds.y - itemHeight) {
                  paintCtx.graphics = g;
                  paintCtx.draw(painter, position, bounds.x + bounds.width - margin, selections);
               }
            }
         }      
      }
      // Bars are drawn only when the list is not shifted, so paintAt passes never draw them.
      if (scrollOffset == 0 && drawOverlay && (statusBar != null || scrollBar != null)) {
         paintHeader(g);
      }
   }
   
   
   /**
    * Draws every entry into image with the box moved to the image origin, with no culling, scroll
    * offset or selection highlights, then sets bounds to the Rect built from it at the start.
    * backgroundImage is drawn here without the null check paintItems makes.
    */
   public final void renderOffscreen(final Image image) {
      if (!initialized) {
         layoutContent();
      }
      if (painter == null) {
         painter = PaintHelper.getInstance();
      }      

      
      Graphics g = image.getGraphics();
      Rect rect = new Rect(bounds);
      bounds.x = 0;
      bounds.y = 0;
      int itemHeight = itemHeight();

      // With a scroll bar, the background is drawn only to the right of its TextScrollBar.rowHeight
      // strip.
      if (scrollBar != null) {
         g.drawRegion(backgroundImage, bounds.x + TextScrollBar.rowHeight, bounds.y, bounds.width - TextScrollBar.rowHeight, bounds.height, Sprite.TRANS_NONE, bounds.x + TextScrollBar.rowHeight, bounds.y, Graphics.TOP | Graphics.LEFT);
      }
      else {
         g.drawRegion(backgroundImage, bounds.x, bounds.y, bounds.width, bounds.height, Sprite.TRANS_NONE, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
      }
      
      for (int i = 0; i < entries.size(); i++) {
         PaintContext paintCtx;
         if ((paintCtx = (PaintContext) entries.elementAt(i)) != null) {
            paintCtx.graphics = g;
            paintCtx.draw(painter, bounds.y + margin + i * (itemHeight + spacing), bounds.x + bounds.width - margin, null);
         }
      }
      if (statusBar != null || scrollBar != null) {
         paintHeader(g);
      }            
      bounds = rect;      
   }
   

   /**
    * Only the scroll bar is drawn here. Its range comes from the first entry's top and the last
    * entry's bottom, so entries must not be empty, since Vector.firstElement throws on an empty
    * vector. The position is set after painting and so takes effect on the next paint.
    */
   private void paintHeader(Graphics g) {
      if (statusBar == null && scrollBar == null) {
         return;
      }
      
      PaintContext first = (PaintContext) entries.firstElement();
      PaintContext last = (PaintContext) entries.lastElement();
      if (scrollBar != null) {            
         int x = scrollBar.bounds.x;
         int y = scrollBar.bounds.y;
         if (first.layout instanceof LeftToRightLayout) {
            x = bounds.width + ScrollBar.rowHeight;
         }
         scrollBar.setRange(first.top, last.bottom, getTotalHeight());
         scrollBar.paint(g);
         scrollBar.setBounds(x, y);
      }
   } 
   

   protected final void initLayout() {
      layoutDone = true;
      if (layoutFlags == 0) {
         return;
      }
      if ((layoutFlags & 2) == 2) {
         statusBar = new StatusBar(this, getGraphics());
      }      
      if(((layoutFlags & 1) == 1) && scrollBar == null) {
         
         int height = bounds.height;
         int x = bounds.x;         
         PaintContext first = (PaintContext) entries.firstElement();
         if (first.layout instanceof LeftToRightLayout) {
            x = bounds.width + ScrollBar.rowHeight;
         }
         Rect rect = new Rect(x, bounds.y, TextScrollBar.rowHeight, height);
         scrollBar = new TextScrollBar(getGraphics(), rect, backgroundImage);
         if (horizontal) {
            rect.height = bounds.height;
            scrollBar.rotate();
         }
         // rebuild the entries with the width left beside the scroll bar
         entries.removeAllElements();
         // The wrap width drops by both margins and the bar width: with bounds.width 240, margin 4
         // and a rowHeight of 12, text wraps at 220.
         lineBreaker.reset(bounds.width - margin * 2 - TextScrollBar.rowHeight);
         lineBreaker.rewind();         
         loadItems();
      }
   }  
   
   
   /**
    * Any running scroll is stopped first; the press and the content height at that moment are
    * recorded for a later drag.
    */
   public final boolean onPointerPressed(int x, int y) {
      syncRedraw();
      if (layoutDone) {         
         touchStart = new Point(x, y);
         touchAnchor = getTotalHeight();
      }
      return super.onPointerPressed(x, y);
   }
 
   
   public final void onPointerDragged(int x, int y) {
      if (touchStart == null) {
         return;
      }
      if (horizontal) {
         if (Math.abs(touchStart.x - x) > 14) {
            startScrolling(x, y);
         }
      }
      else {
         if (Math.abs(touchStart.y - y) > 14) {
            startScrolling(x, y);
         }
      }
   }
       
         
   /**
    * Vertical offset is current minus start and horizontal is start minus current, so a press at y
    * 100 dragged to y 80 gives -20. Only the first qualifying drag starts a thread; later ones
    * just update dragOffset.
    */
   private void startScrolling(int x, int y) {
      if (horizontal) {
         dragOffset = touchStart.x - x;
      }
      else {
         dragOffset = y - touchStart.y;
      }
      if (scrolling == false) {
         scrolling = true;
         (new Thread(new ScrollRunner(this))).start();
      }
   }   
      
   

   /**
    * Waits for any scroll to end, repaints, and always reports the release as handled.
    */
   public final boolean onPointerReleased(int x, int y) {
      syncRedraw();      
      return true;
   }

   
   public final void setFlags(int flags) {
      layoutFlags = flags;
   }
   
   

   /**
    * Polls every 10 ms until the thread clears scrolling, then repaints the whole list unshifted,
    * through a canvas repaint request on low memory or drawn straight to the canvas graphics and
    * flushed.
    */
   public final void syncRedraw() {
      if(!scrolling) {
         return;
      }
      paintLocked = true;
      // wait until the scrolling thread has finished
      while (scrolling) {
         ProgressTimer.sleep(10);
      }
      paintLocked = false;
      scrollOffset = 0;

      if (Application.hasLowMemory) {
         AppCanvas.repaintCurrent();
         return;
      }
      Graphics g = AppCanvas.getCanvasGraphics();
      paintItems(g, true);
      AppCanvas.flushCanvas();
   }
   
   
   /**
    * An absolute top of 50 with bounds.y 20 gives offset 30; the offset returns to 0 afterwards so
    * later full paints start unshifted.
    */
   public final void paintAt(Graphics g, int topPosition, int totalHeight) {
      scrollOffset = topPosition - bounds.y;
      paintItems(g, false);
      scrollOffset = 0;     
   }
   
   
   
   
   static boolean isPaintLocked(ItemListScreen screen) {
      return screen.paintLocked;
   }
   
   
   static float getDragOffset(ItemListScreen screen) {
      return screen.dragOffset;
   }
  
  
   static int getTouchAnchor(ItemListScreen screen) {
      return screen.touchAnchor;
   }
   
   
   /**
    * Always clears the flag and returns false, whatever value is passed.
    */
   static boolean clearScrolling(ItemListScreen screen, boolean scrolling) {
      screen.scrolling = false;
      return false;
   }
   
}
