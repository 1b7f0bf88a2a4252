/*
 * Zero-argument function that builds a GET request from the URL the shared ObjectRef holds at
 * invoke time. A later change to that reference affects the next request built.
 */
package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import okhttp3.Request;

public final class RequestBuilderFactory extends Lambda implements Function0 {
   public final Ref.ObjectRef<String> url;

   public RequestBuilderFactory(Ref.ObjectRef<String> url) {
      super(0);
      this.url = url;
   }

   @Override
   public Object invoke() {
      Request.Builder builder = new Request.Builder();
      builder.url(this.url.element);
      return builder.build();
   }
}
