/*
 * Callback that holds the arguments for one chat event DAO call and runs that call on a database
 * connection when invoked, returning the DAO's result.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.zaltetor.huibrain2.data.ChatEventDao_Impl;

public final class ChatEventQuery implements ResponseCallback {
    public final String chatId;
    public final String keyword;
    /**
     * Filled from the constructor's isActive argument.
     */
    public final boolean ascending;
    public final long since;

    public ChatEventQuery(String chatId, String keyword, long since, boolean isActive) {
        this.chatId = chatId;
        this.keyword = keyword;
        this.ascending = isActive;
        this.since = since;
    }

    @Override
    public final Object invoke(Object obj) {
        long limit = this.since;
        // obj must be a SQLiteConnection. The value of since goes in as the limit argument.
        return ChatEventDao_Impl.runUpdateDraftContent(this.chatId, this.keyword, this.ascending, limit, (SQLiteConnection) obj);
    }
}
