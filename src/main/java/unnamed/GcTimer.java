package unnamed;

/** Periodically triggers garbage collection on a background thread. */
public final class GcTimer implements Runnable {
	/** Stops the loop once set. */
	public volatile boolean finished = false;
	/** The thread currently allowed to run the loop. */
	private static Thread gcThread = null;
	
	public final void run() {		
		Thread thread = Thread.currentThread();
		// Each new run claims the static slot, so an older loop exits at its next check. finished
		// is read only after the 14 s sleep.
		gcThread = thread;
		
	    while (true) {
			try {
				if (gcThread != thread)
					return;
				System.gc();
				Thread.sleep(14000L);
				if (this.finished)
					return;
			} catch (InterruptedException e) {			
				e.printStackTrace();
			}
	    }
	}
	public final void start() {
		new Thread(this).start();
	}
	
}
