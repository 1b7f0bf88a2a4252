/*
 * Zero-argument Kotlin function that builds a fresh OkHttpClient on every invoke. INSTANCE is one
 * shared copy of the factory itself.
 */
package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

public final class ClientFactory extends Lambda implements Function0 {
   public static final ClientFactory INSTANCE = new ClientFactory();

   public ClientFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return new OkHttpClient();
   }
}
