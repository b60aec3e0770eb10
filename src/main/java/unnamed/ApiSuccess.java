package unnamed;

import org.json.JSONObject;

/**
 * A 2xx answer that did not set ok to false: the server's message and its data object, if any.
 */
public final class ApiSuccess extends ApiResult {
    public final String message;
    public final JSONObject data;

    public ApiSuccess(String message, JSONObject data) {
        this.message = message;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiSuccess)) {
            return false;
        }
        ApiSuccess that = (ApiSuccess) other;
        return java.util.Objects.equals(message, that.message) && java.util.Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(message, data);
    }

    @Override
    public String toString() {
        return "Success(message=" + message + ", data=" + data + ")";
    }
}
