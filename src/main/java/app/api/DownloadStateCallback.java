/*
 * Bridges a user-profile request back to a result pair stored at construction. A failure forwards
 * the error and sets PressKitSession.authFailed to true. A success ignores the profile, gives the
 * wrapped callback a new pair with the stored elements, and clears authFailed. The flag changes
 * after the callback runs, so the callback still sees the old value.
 */
package app.api;

import java.io.PrintStream;

import kotlin.Pair;

public final class DownloadStateCallback implements ResultCallback {
   public final ResultCallback<Pair<Integer, String>, ApiError> callback;
   public final Pair<Integer, String> result;

   public DownloadStateCallback(ResultCallback<? super Pair<Integer, String>, ? super ApiError> callback, Pair<Integer, String> result) {
      this.callback = (ResultCallback<Pair<Integer, String>, ApiError>) (ResultCallback) callback;
      this.result = result;
   }

   @Override
   public void failed(Object error) {
      ApiError apiError = (ApiError) error;
      PrintStream out = System.out;
      this.callback.failed(apiError);
      PressKitSession.authFailed = true;
   }

   @Override
   public void succeed(Object response) {
      UserProfile profile = (UserProfile) response;
      PrintStream out = System.out;
      Pair<Integer, String> result = this.result;
      this.callback.succeed(new Pair<>(result.getFirst(), result.getSecond()));
      PressKitSession.authFailed = false;
   }
}
