/*
 * Scales the time elapsed since startTime onto maxSteps over duration, clamping at maxSteps and
 * then clearing running.
 */
package unnamed;

public final class Progress {
	public int step;
	public int maxSteps;
	private int duration;
	private long startTime;
	public boolean running;
	
	public final void update() {
		step = (int) ((System.currentTimeMillis() - startTime) * maxSteps / duration);
		if (step >= maxSteps) {
			step = maxSteps;
			running = false;
		}
	}
}
