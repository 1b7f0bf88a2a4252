/*
 * Parses the body of a successful result pair as one Magazine with Gson and passes it to the
 * wrapped callback. Errors are forwarded unchanged.
 */
package app.api;

import com.google.gson.Gson;

import java.io.PrintStream;

import kotlin.Pair;

public final class IssueResponseCallback implements ResultCallback {
   public final ResultCallback<Magazine, ApiError> callback;

   public IssueResponseCallback(ResultCallback<? super Magazine, ? super ApiError> callback) {
      this.callback = (ResultCallback<Magazine, ApiError>) (ResultCallback) callback;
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

      ResultCallback<Magazine, ApiError> callback = this.callback;
      PrintStream out = System.out;
      String.valueOf(body);
      // A null parse result is not turned into an error here. A missing body becomes the text
      // null, parses to null, and succeed receives null.
      callback.succeed(new Gson().fromJson(String.valueOf(body), Magazine.class));
   }
}
