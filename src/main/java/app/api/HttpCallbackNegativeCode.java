/*
 * OkHttp callback that reduces a call to a pair of status code and body text for a Kotlin
 * function. A transport failure is reported as code -1 with an empty body. A response with a body
 * passes its code and its full text, whatever the status.
 */
package app.api;

import java.io.IOException;
import java.io.PrintStream;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpCallbackNegativeCode implements Callback {
   public final Function1<Pair<Integer, String>, Unit> callback;

   public HttpCallbackNegativeCode(Function1<? super Pair<Integer, String>, Unit> callback) {
      this.callback = (Function1<Pair<Integer, String>, Unit>) (Function1) callback;
   }

   @Override
   public void onFailure(Call call, IOException e) {
      PrintStream out = System.out;
      this.callback.invoke(new Pair<>(-1, ""));
   }

   @Override
   public void onResponse(Call call, Response response) throws IOException {
      PrintStream out = System.out;
      int code = response.code();
      ResponseBody body = response.body();
      // A response without a body never invokes the function. body.string() reads the whole body
      // into memory and closes it.
      if(body != null) {
         String content = body.string();
         if(content != null) {
            this.callback.invoke(new Pair<>(code, content));
         }
      }

   }
}
