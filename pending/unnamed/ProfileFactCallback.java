/*
 * Adapter that hands a CursorReader, with the stored flag and count, to
 * ProfileFactDao_Impl.queryRecallAll and returns that call's result.
 */
package unnamed;

import com.zaltetor.huibrain2.data.ProfileFactDao_Impl;

public final class ProfileFactCallback implements ResponseCallback {
    public final boolean flag;
    public final int count;

    public ProfileFactCallback(int count, boolean flag) {
        this.flag = flag;
        this.count = count;
    }

    @Override
    public final Object invoke(Object reader) {
        return ProfileFactDao_Impl.queryRecallAll(this.flag, this.count, (CursorReader) reader);
    }
}
