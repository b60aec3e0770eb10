/*
 * Process-wide lifecycle owner, held as the singleton INSTANCE, that turns counts of resumed and
 * started activities into ON_RESUME, ON_PAUSE and ON_STOP events on its registry. resumed raises
 * resumedCount. On the first resume after a pause it sends ON_RESUME, and otherwise it cancels the
 * pending pause runnable. The pause and stop dispatchers act only while their counters are zero.
 * Stop also requires firstResume, which a dispatched pause sets.
 */
package unnamed;

import android.os.Handler;

public final class ProcessLifecycle implements LifecycleOwner {

  public boolean firstResume;
  public boolean paused;
  public final LifecycleRegistry registry;
  public int resumedCount;
  public int startedCount;
  public Handler handler;
  public final TaskRunnable delayedPauseRunnable;
  public final ProcessInitListener initializationListener;
  public static final ProcessLifecycle INSTANCE;

  public final void resumed() {
    resumedCount = resumedCount + 1;
    // Only the 0 to 1 transition acts; for example, a second activity resuming just raises the
    // count to 2.
    if (resumedCount == 1) {
      if (firstResume) {
        this.registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
        firstResume = false;
        return;
      }

      // firstResume false means no pause has been dispatched yet, so cancelling the delayed pause
      // keeps the process resumed.
      handler.removeCallbacks(delayedPauseRunnable);
    }
  }

  @Override
  public final LifecycleRegistry getLifecycle() {
    return this.registry;
  }

  public ProcessLifecycle() {
    this.firstResume = true;
    this.paused = true;
    this.registry = new LifecycleRegistry(this);
    this.delayedPauseRunnable = new TaskRunnable(this, (byte)12);
    this.initializationListener = new ProcessInitListener(this);
  }

  static {
    INSTANCE = new ProcessLifecycle();
  }

  /** After the delay with no activity resumed: the process is paused. */
  public final void dispatchPauseIfNeeded() {
    if (resumedCount == 0) {
      firstResume = true;
      registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
    }
  }

  /** After the delay with no activity started (and the pause sent): the process is stopped. */
  public final void dispatchStopIfNeeded() {
    // Requiring firstResume means stop is sent only when no resume has been dispatched since the
    // last pause, or at startup.
    if (startedCount == 0 && firstResume) {
      registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
      paused = true;
    }
  }
}
