package sama.framework.app;

/**
 * The callback defines an interface for actions that can be executed by other parts of the
 * Application.
 */
public interface Callback {
	/**
	 * This method should be called from outside classes to execute the action.
	 */
	public void onComplete();
}
