/*
 * Sends one lifecycle event to a registry at most once; any later run is ignored.
 */
package unnamed;

public final class OnceRunnable implements Runnable {
	public final LifecycleRegistry target;
	public final LifecycleEvent argument;
	public boolean done;

	public OnceRunnable(LifecycleRegistry target, LifecycleEvent argument) {
		// A null event fails here, at construction, instead of when run.
		argument.getClass();
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void run() {
		// done is set only after the event is handled, so if the call throws, a later run retries
		// it.
		if (!this.done) {
			this.target.handleLifecycleEvent(this.argument);
			this.done = true;
		}
	}
}
