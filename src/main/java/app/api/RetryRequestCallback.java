/*
 * Stores every argument of a PressKitSession request and replays it when an earlier step succeeds.
 * succeed ignores its incoming result and calls PressKitSession.Companion.request again with the
 * saved path, asset, method, auth flag, query, body, expected status and final callback. A failure
 * skips the request and goes straight to that final callback.
 */
package app.api;

import app.api2.HttpMethod;

import java.io.PrintStream;
import java.util.Map;

import kotlin.Pair;

public final class RetryRequestCallback implements ResultCallback {
   public final PressKitItem asset;
   public final ResultCallback<Pair<Integer, String>, ApiError> callback;
   public final Map<String, String> query;
   public final boolean requiresAuth;
   public final HttpMethod method;
   public final String path;
   public final Map<String, String> body;
   public final int statusCode;

   public RetryRequestCallback(String path, PressKitItem asset, HttpMethod method, boolean requiresAuth, Map<String, String> query, Map<String, String> body, int statusCode, ResultCallback<? super Pair<Integer, String>, ? super ApiError> callback) {
      this.path = path;
      this.asset = asset;
      this.method = method;
      this.requiresAuth = requiresAuth;
      this.query = query;
      this.body = body;
      this.statusCode = statusCode;
      this.callback = (ResultCallback<Pair<Integer, String>, ApiError>) (ResultCallback) callback;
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
      PrintStream out = System.out;
      // The final callback is handed on, so the replayed request reports directly to it and not
      // back here.
      PressKitSession.Companion.request(this.path, this.asset, this.method, this.requiresAuth, this.query, this.body, this.statusCode, this.callback);
   }
}
