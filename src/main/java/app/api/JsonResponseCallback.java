package app.api;

import com.google.gson.Gson;

import k.i_2;

/**
 * Parses the string carried by a successful result into a PressKitItem and passes it on; failures
 * are forwarded unchanged as ApiError.
 */
public final class JsonResponseCallback implements ResultCallback {
    public final ResultCallback<PressKitItem, ApiError> callback;

    public JsonResponseCallback(ResultCallback<? super PressKitItem, ? super ApiError> callback) {
        this.callback = (ResultCallback<PressKitItem, ApiError>) callback;
    }

    @Override
    public void succeed(Object result) {
        i_2<Integer, String> tripple = (i_2<Integer, String>)result;
        String str = tripple != null ? ((String) tripple.g_4) : null;
        callback.succeed(new Gson().fromJson(String.valueOf(str), PressKitItem.class));
    }

    @Override
    public void failed(Object error) {
        callback.failed((ApiError)error);
    }

}
