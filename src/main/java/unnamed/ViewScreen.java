/*
 * Base screen that shows an ItemListView, built on first layout or paint, and passes keys and
 * touches to it only after the base screen declines them. Subclasses supply initState, which runs
 * once the view exists, and may override isBusy to keep releases away from the view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

public abstract class ViewScreen extends BaseScreen {    

   public ItemListView view;   
   private boolean pendingReset;
   private Point lastTouch;

     
   public ViewScreen () {
      super(null, false);
   }
   
   

   protected Rect getContentRect() {
      Rect rect = new Rect(super.getContentRect());
              
      // The content area is shrunk by 7 on screens wider than 300 pixels.
      if (screenWidth > 300) {
         rect.shrink(7);
      }
      return rect;
   }
   
   
   protected void layoutContent() {
      if (view != null) {
            return;
      }
     
      // Drawing goes to the back buffer only when buffering is on and memory is not low.
      Graphics g = !Application.hasLowMemory && buffered ? backBuffer.getGraphics() : getGraphics();
      view = new ItemListView(g, getContentRect(), theme == null ? null : theme.backgroundImage);
      view.invalidate(1);
      // setPendingReset must be called before the view is built for reversed mode to be enabled.
      if (pendingReset) {
         view.enableReversed();
      }
      System.out.println("");
      initState();
   }
   


   protected abstract void initState();
   
   
   protected final void paintContent(Graphics g) {
      if (view == null) {
         layoutContent();
      }
      view.updateState();
   }
   
   

   public boolean handleKey(int key, boolean pressed) {
      if(super.handleKey(key, pressed)) {
         return true;
      }
      if (view.handleKey(key, pressed)) {
         return true;
      }
      return false;
   }
   
   
   public void updateView() {
      view.stop();
   }
   
   
   /**
    * Remembers the press so the release can tell whether it began inside the view; the view stays
    * marked closing until such a release.
    */
   public boolean onPointerPressed(int x, int y) {
      lastTouch = new Point(x, y);
      view.closing = true;
      if (super.onPointerPressed(x, y)) {
         return true;
      }
      if (view.onPointer(x, y)) {
         repaint();
         System.gc();
         return true;
      }                 
      return false;
   }
   

   /**
    * Drags the base screen declines go to the view and always count as handled.
    */
   public boolean onPointerDragged(int x, int y) {
      if (super.onPointerDragged(x, y)) {
         return true;
      }  
      view.pointerDragged(x, y);
      return true;
   }
   

   /**
    * A release whose press began inside the view clears closing and goes to the view, yet returns
    * false; other releases go to the base screen.
    */
   public final boolean onPointerReleased(int x, int y) {
      if (isBusy()) {
         return super.onPointerReleased(x, y);
      }
      else if (lastTouch != null && view.bounds.contains(lastTouch.x, lastTouch.y)) {
         view.closing = false;
         view.pointerReleased(x, y);
      }
      else   if (super.onPointerReleased(x, y)) {
         return true;
      }
      return false;
   }
 

 
   /** Whether the screen is busy loading, when only the bar takes taps. */
   protected boolean isBusy() {
      return false;
   }

   protected final void setPendingReset(boolean reset) {
      pendingReset = reset;
   }

}
