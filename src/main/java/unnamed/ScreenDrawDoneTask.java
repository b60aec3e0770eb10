/*
 * Runnable that logs the time elapsed since a start time under a fixed label, through
 * KnowledgeBaseDialogs in mode 0 and through AppUtils for any other mode.
 */
package unnamed;

public final class ScreenDrawDoneTask implements Runnable {
    public final byte mode;
    public final long time;

    public ScreenDrawDoneTask(long startTime, byte b) {
        this.mode = b;
        this.time = startTime;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                KnowledgeBaseDialogs.logElapsedTime(this.time, "屏幕画完");
                break;
            default:
                AppUtils.logElapsedTime(this.time, "屏幕画完");
                break;
        }
    }
}
