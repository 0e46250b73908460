package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

final class ScrollTask implements Runnable {
	private InputHost owner;
	final private InputHost screen;
	public ScrollTask(InputHost screen, InputHost owner) {
		this.screen = screen;
		this.owner = owner;
	}
	public final void run()	{
		try {
			int steps = 10;
			Graphics g = AppCanvas.getCanvasGraphics();
			ClipRegion clip = new ClipRegion(g);
			clip.setClip(this.screen.bounds);
	
			int scrollPos     = 0;
			int lineMove = 0;
			// Rows default to InputHost.rowHeight; an owner that is a ListView supplies its
			// itemHeight instead.
			int height = InputHost.rowHeight;
			if (ListView.class.isInstance(this.owner)) {
				ListView theme = (ListView) this.owner;
				height = theme.itemHeight;
			}
	
			while (true) {
				ProgressTimer.sleep(steps);
				if (InputHost.isScrollStopped(this.screen)) {
					break;
				}
	
				// move half of the remaining distance on each step
				scrollPos = (int) (scrollPos + (this.screen.scrollTarget - scrollPos) / 2.0F);
				// With target 100, scrollPos runs 50, 75, 87, 93. At height 20, scrollPos 75 gives lineMove
				// 3 and offset 15.
				lineMove = scrollPos / height;
				this.screen.firstVisible = InputHost.getScrollStartRow(this.screen) - lineMove;
				this.screen.scrollOffset = scrollPos - lineMove * height;
	
				// firstVisible is clamped between 0 and the last full page, and the offset is zeroed
				// at either end.
				if (this.screen.firstVisible > this.screen.items.size() - this.screen.pageSize) {
					this.screen.firstVisible = this.screen.items.size() - this.screen.pageSize;
					this.screen.scrollOffset = 0;
				} else if (this.screen.firstVisible < 0) {
					this.screen.firstVisible = 0;
					this.screen.scrollOffset = 0;
				}
				
				if ((this.screen.firstVisible == 0 && 
						lineMove >= 0 && this.screen.scrollOffset > 0) || 
						(this.screen.firstVisible + this.screen.pageSize == this.screen.items.size()  && this.screen.scrollOffset < 0)) {
					// At an edge, frames that would scroll past it are skipped without painting.
					continue;
				}
	
				// Pulls back one row with a negative offset so the partly shown row above stays
				// painted.
				if (this.screen.firstVisible > 0 && lineMove == 0 && scrollPos < height) {
					this.screen.firstVisible--;
					this.screen.scrollOffset -= height;
				}
	
				this.screen.refreshItems();
				this.screen.paint(g);			
				AppCanvas.flushCanvas();
			}
	
			// The final frame snaps to whole rows, and scrolling is cleared only after it has been
			// painted.
			this.screen.scrollOffset = 0;
			this.screen.refreshItems();
			this.screen.paint(g);
			clip.restore();
	
			AppCanvas.flushCanvas();
			this.screen.scrolling = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
