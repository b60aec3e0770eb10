/*
 * Click handler that cancels the held OkHttp call when invoked and then returns the unit value;
 * both mode values lead to the same cancel.
 */
package unnamed;

import okhttp3.Call;

public final class CallCanceller implements ClickHandler {
    public final byte mode;
    public final Call call;

    public CallCanceller(Call call, byte b) {
        this.mode = b;
        this.call = call;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                this.call.cancel();
                break;
            default:
                this.call.cancel();
                break;
        }
        return UnitValue.INSTANCE;
    }
}
