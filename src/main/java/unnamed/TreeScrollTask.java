/*
 * Drives one scroll animation of listView on the shared canvas graphics, clipped to
 * listView.bounds, with a 10 ms pause per frame. Each frame reads targetOffset and writes
 * firstVisible and pixelOffset, and the last frame clears scrolling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

/**
 * Animates the list scroll on the canvas until TreeList reports the scroll has stopped, then
 * repaints at a whole-row position.
 */
final class TreeScrollTask implements Runnable {
   private TreeList layout;
   private final TreeList listView;

   public TreeScrollTask(TreeList listView, TreeList layout) {
      this.listView = listView;
      this.layout = layout;
   }

   public final void run() {
      Graphics graphics = AppCanvas.getCanvasGraphics();
      ClipRegion clipRegion = new ClipRegion(graphics);
      clipRegion.setClip(listView.bounds);
      int scrollPos = 0;
      // Row height comes from layout, while every position field is read and written on listView.
      int lineHeight = this.layout.itemHeight;

      while (true) {
         ProgressTimer.sleep(10);
         if (TreeList.isScrollStopped(listView)) {
            this.listView.pixelOffset = 0;
            this.listView.paint(graphics);
            clipRegion.restore();
            AppCanvas.flushCanvas();
            this.listView.scrolling = false;
            return;
         }

         // move halfway towards the target offset on each step
         scrollPos = (int)(scrollPos + (listView.targetOffset - scrollPos) / 2.0F);
         // Example with target 100 and rows 20 high: scrollPos goes 50, 75, 87, 93, 96, 98, 99 and
         // then stays at 99, so stopping is left to isScrollStopped; at 87, startIdx is 4 and
         // pixelOffset is 7.
         int startIdx = scrollPos / lineHeight;
         this.listView.firstVisible = TreeList.scrollBaseIndex(this.listView) - startIdx;
         this.listView.pixelOffset = scrollPos - startIdx * lineHeight;
         if (this.listView.firstVisible > this.listView.items.size() - this.listView.visibleCount) {
            this.listView.firstVisible = this.listView.items.size() - this.listView.visibleCount;
            this.listView.pixelOffset = 0;
         } else if (this.listView.firstVisible < 0) {
            this.listView.firstVisible = 0;
            this.listView.pixelOffset = 0;
         }

         // No frame is painted while the top row sits at index 0 with a positive offset, or while
         // the bottom row sits at the end with a negative one.
         if (!(this.listView.firstVisible == 0 && startIdx >= 0 && this.listView.pixelOffset > 0)
            && (this.listView.firstVisible + this.listView.visibleCount != this.listView.items.size() || this.listView.pixelOffset >= 0)) {
            // Within the first row, for example scrollPos 7 with rows 20 high, the row above is
            // drawn with offset 7 − 20 = −13.
            if (this.listView.firstVisible > 0 && startIdx == 0 && scrollPos < lineHeight) {
               this.listView.firstVisible--;
               this.listView.pixelOffset -= lineHeight;
            }

            this.listView.paint(graphics);
            AppCanvas.flushCanvas();
         }
      }
   }
}
