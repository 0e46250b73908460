package unnamed;

/** Asked by ProgressTimer.animate whether to stop early. */
public interface CancelCheck {
	boolean isCancelled();
}
