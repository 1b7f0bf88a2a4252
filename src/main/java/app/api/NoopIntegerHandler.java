/*
 * One-argument Kotlin function that takes a pair, unboxes its first element as an int and returns
 * Unit, so results passed to it are dropped. INSTANCE is one shared copy.
 */
package app.api;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoopIntegerHandler extends Lambda implements Function1 {
   public static final NoopIntegerHandler INSTANCE = new NoopIntegerHandler();

   public NoopIntegerHandler() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      Pair pair = (Pair) value;
      ((Number) pair.getFirst()).intValue();
      return Unit.INSTANCE;
   }
}
