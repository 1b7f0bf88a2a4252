/*
 * Parses the second element of a successful result pair as a JSON array of Magazine and hands the
 * wrapped callback an ArrayList of them. Failures are forwarded unchanged.
 */
package app.api;

import com.google.gson.Gson;

import java.io.PrintStream;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.ArraysKt;

public final class IssueListCallback implements ResultCallback {
   public final ResultCallback<ArrayList<Magazine>, ApiError> callback;

   public IssueListCallback(ResultCallback<? super ArrayList<Magazine>, ? super ApiError> callback) {
      this.callback = (ResultCallback<ArrayList<Magazine>, ApiError>) (ResultCallback) callback;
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

      ResultCallback<ArrayList<Magazine>, ApiError> callback = this.callback;
      PrintStream out = System.out;
      String.valueOf(body);
      // A null body becomes the text null and parses to a null array, so toCollection throws and
      // no callback is made. An empty JSON array gives an empty list.
      Object parsed = new Gson().fromJson(String.valueOf(body), Magazine[].class);
      Object[] issues = (Object[]) parsed;
      ArrayList list = new ArrayList<>();
      ArraysKt.toCollection(issues, list);
      callback.succeed(list);
   }
}
