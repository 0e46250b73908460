/*
 * Moves value from 0 toward target on each step call, with running turning false once target is
 * reached.
 */
package unnamed;

public final class Tween {
	private Progress timer;
	public int value = 0;
	public int target = 0;
	private int[] table;
	private int steps;
	public boolean running = false;
	
	public Tween(int target) {
		this.target = target;
		this.value = 0;
		this.running = true;
	}
	
	public final void step() {
		if(this.timer == null) {
			// Without a timer each call adds half the remaining gap plus 1. For a target of 10
			// this gives 6, then 9, then 10, where the value is clamped and running stops.
			int delta = (this.target - this.value) / 2;
			this.value += delta + 1;
			if(this.value >= this.target) {
				this.value = this.target;
				this.running = false;
			}
		} else {
			this.timer.update();
			if(!this.timer.running) {
				this.value = this.target;
				this.running = false;
			} else {
				this.value = this.table[(this.timer.step * this.steps) / this.timer.maxSteps];
				if(this.value >= this.target) {
					this.value = this.target;
					this.running = false;
				}
			}
		}
	}
}
