/*
 * Runnable that calls dispatch(false) on the held ResultDispatcher in mode 0 and complete() for
 * any other mode byte.
 */
package unnamed;

public final class ResultDispatchTask implements Runnable {
    public final byte mode;
    public final ResultDispatcher target;

    public ResultDispatchTask(ResultDispatcher dispatcher, byte b) {
        this.mode = b;
        this.target = dispatcher;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        ResultDispatcher dispatcher = this.target;
        switch (b) {
            case 0:
                dispatcher.dispatch(false);
                return;
            default:
                dispatcher.complete();
                return;
        }
    }
}
