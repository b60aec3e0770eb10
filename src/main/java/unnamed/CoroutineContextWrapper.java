/*
 * A CoroutineContext that forwards fold, get, minusKey and plus to a delegate while also carrying
 * a Throwable. The stored exception plays no part in any of these calls.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CoroutineContextWrapper implements CoroutineContext {
   public final Throwable exception;
   public final CoroutineContext delegate;

   public CoroutineContextWrapper(CoroutineContext delegate, Throwable exception) {
      this.exception = exception;
      this.delegate = delegate;
   }

   @Override
   public final <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
      return this.delegate.fold(initial, operation);
   }

   @Override
   public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
      return this.delegate.get(key);
   }

   @Override
   public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
      return this.delegate.minusKey(key);
   }

   /**
    * plus and minusKey return whatever the delegate builds. Any derived context is therefore a
    * plain delegate context without this wrapper or its exception.
    */
   @Override
   public final CoroutineContext plus(CoroutineContext context) {
      return this.delegate.plus(context);
   }
}
