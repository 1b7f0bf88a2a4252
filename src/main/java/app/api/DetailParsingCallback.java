/*
 * Turns a raw result pair into AccessRights. Failures pass straight through. On success the pair's
 * second element is parsed as JSON with Gson. A null parse result is reported as an apiError whose
 * text comes from the app context's resources; otherwise the wrapped callback receives the parsed
 * rights.
 */
package app.api;

import android.content.Context;

import app.R;

import com.google.gson.Gson;

import java.io.PrintStream;

import kotlin.Pair;

public final class DetailParsingCallback implements ResultCallback {
   public final ResultCallback<AccessRights, ApiError> callback;

   public DetailParsingCallback(ResultCallback<? super AccessRights, ? super ApiError> callback) {
      this.callback = (ResultCallback<AccessRights, ApiError>) (ResultCallback) callback;
   }

   @Override
   public void failed(Object error) {
      ApiError apiError = (ApiError) error;
      PrintStream out = System.out;
      this.callback.failed(apiError);
   }

   @Override
   public void succeed(Object result) {
      Pair pair = (Pair) result;
      String body;
      if(pair == null) {
         body = null;
      } else {
         body = (String) pair.getSecond();
      }

      ResultCallback<AccessRights, ApiError> callback = this.callback;
      PrintStream out = System.out;
      String.valueOf(body);
      // String.valueOf turns a null body into the text null, which Gson reads as JSON null, so the
      // result is null and the error branch below runs.
      AccessRights accessRights = new Gson().fromJson(String.valueOf(body), AccessRights.class);
      PrintStream out1 = System.out;
      // An empty or null body gives no rights: the caller hears of an API error.
      if(accessRights == null) {
         Context c = PressKitSession.appContext;
         callback.failed(new ApiError(ErrorCode.apiError, String.valueOf(c == null ? null : c.getString(R.string.APIError))));
         return;
      }
      boolean pdf = accessRights.pdf;
      callback.succeed(accessRights);
   }
}
