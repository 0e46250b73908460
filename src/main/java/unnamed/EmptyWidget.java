/*
 * Placeholder widget with no height whose state updates do nothing.
 */
package unnamed;

public class EmptyWidget extends Widget {
  public EmptyWidget() {
		super(null);
		this.visible = true;
	}
	protected final int defaultHeight() {
		return 0;
	}

	public final void updateState() {
	}
}
