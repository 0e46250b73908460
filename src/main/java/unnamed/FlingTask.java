package unnamed;

import sama.framework.app.AppCanvas;

/**
 * Moves the reading view with the finger on its own thread: every 10 ms it eases the view toward
 * the offset where the drag puts it, kept inside the text, until the view suspends it.
 */
final class FlingTask implements Runnable {
	private final ItemListView view;

	FlingTask(ItemListView view) {
		this.view = view;
	}

	public void run() {
		try {
			float shown = ItemListView.scrollOffsetOf(view);
			while (!ItemListView.isSuspended(view)) {
				int target = ItemListView.savedOffsetOf(view) - (int) ItemListView.dragDeltaOf(view);
				int firstTop = ItemListView.scrollYOf(view) - ItemListView.scrollOffsetOf(view);
				int last = Math.max(0, ItemListView.totalHeightOf(view) - firstTop - view.getHeight());
				target = Math.max(0, Math.min(target, last));
				shown += (target - shown) / 2;
				ItemListView.assignScrollOffset(view, Math.round(shown));
				view.paint(AppCanvas.getCanvasGraphics());
				AppCanvas.flushCanvas();
				ProgressTimer.sleep(10);
			}
		} finally {
			ItemListView.stopFling(view, false);
		}
	}
}
