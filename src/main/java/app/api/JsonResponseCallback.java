/*
 * Adapts a raw result callback to one typed for PressKitItem. A success value is read as a Pair of
 * status code and body text, and Gson parses the body into a PressKitItem. Failures are cast to
 * ApiError and passed through unchanged.
 */
package app.api;

import com.google.gson.Gson;

import kotlin.Pair;

public final class JsonResponseCallback implements ResultCallback {
    public final ResultCallback<PressKitItem, ApiError> callback;

    public JsonResponseCallback(ResultCallback<? super PressKitItem, ? super ApiError> callback) {
        this.callback = (ResultCallback<PressKitItem, ApiError>) callback;
    }

    @Override
    public void succeed(Object result) {
        Pair<Integer, String> pair = (Pair<Integer, String>)result;
        // A null pair gives a null str, which String.valueOf turns into the text "null" before
        // parsing.
        String str = pair != null ? pair.getSecond() : null;
        callback.succeed(new Gson().fromJson(String.valueOf(str), PressKitItem.class));
    }

    @Override
    public void failed(Object error) {
        callback.failed((ApiError)error);
    }

}
