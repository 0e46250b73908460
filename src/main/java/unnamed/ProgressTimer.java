/*
 * Eases value from 0 towards target over duration milliseconds, negated when the given target is
 * not positive. update must be called repeatedly and clears running on arrival. animate drives one
 * timer to 100, polling a CancelCheck every 10 ms.
 */
package unnamed;

/** Eased timer that moves a value towards a target. */
public final class ProgressTimer {
	public int value = 0;
	public int target = 0;
	private int duration = 0;
	private long startTime;
	/** Stays 'true' until the end value is reached. */
	public boolean running = false;
	
	private int direction;
	
	/**
	 * Starts the timer.
	 */
	public ProgressTimer(int duration, int target) {
		this.direction = (target > 0) ? 1 : -1;
		this.target = Math.abs(target);

		this.value = 0;
		this.duration = duration;
		
		this.startTime = System.currentTimeMillis();
		this.running = true;
	}
	public final void update() {
		// Elapsed time is scaled by long division to 90 units over duration. The scale is linear
		// up to 80 and a fifth as fast beyond it, so 90 maps to 82, the full target, exactly at
		// duration. A duration of 0 throws ArithmeticException.
		double v = (System.currentTimeMillis() - this.startTime) * 90L / this.duration;

		v = (v <= 80.0)
			? v
			: 80.0 + ((v - 80.0) / 5.0);

		v = v * this.target / 82.0;

		if (v >= this.target) {
			v = this.target;
			this.running = false;
		}
		this.value = (int)(this.direction * v);
	}
	public static void sleep(int duration) {
		try {
			Thread.sleep(duration);
		} catch (InterruptedException e) {
		}
	}
	public static void animate(final int duration, CancelCheck mover) {
		ProgressTimer timer = new ProgressTimer(duration, 100);
		
		while (timer.running) {
			timer.update();
			if (mover.isCancelled())
				return;
			
			ProgressTimer.sleep(10);
		}
	}
}
