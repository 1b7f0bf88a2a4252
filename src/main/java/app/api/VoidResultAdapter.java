/*
 * Adapts a raw result callback to a Void one. An error is forwarded unchanged, and any success
 * calls succeed with null whatever the pair holds.
 */
package app.api;

import java.io.PrintStream;

import kotlin.Pair;

public final class VoidResultAdapter implements ResultCallback {
   public final ResultCallback<Void, ApiError> callback;

   public VoidResultAdapter(ResultCallback<? super Void, ? super ApiError> callback) {
      this.callback = (ResultCallback<Void, ApiError>) (ResultCallback) callback;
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

      ResultCallback<Void, ApiError> callback = this.callback;
      PrintStream out = System.out;
      String.valueOf(body);
      // Void has no instances, so null is the only value succeed can carry.
      callback.succeed(null);
   }
}
