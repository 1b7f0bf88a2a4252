/*
 * Adapts a raw result callback to a Boolean one. A failure passes its ApiError through unchanged,
 * and any success reports true whatever its pair holds.
 */
package app.api;

import java.io.PrintStream;

import kotlin.Pair;

public final class BooleanResultCallback implements ResultCallback {
   public final ResultCallback<Boolean, ApiError> callback;

   public BooleanResultCallback(ResultCallback<? super Boolean, ? super ApiError> callback) {
      this.callback = (ResultCallback<Boolean, ApiError>) (ResultCallback) callback;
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

      PrintStream out = System.out;
      String.valueOf(body);
      // The reply is true even for a null pair or an empty body, because the body never affects
      // the outcome.
      this.callback.succeed(Boolean.valueOf(true));
   }
}
