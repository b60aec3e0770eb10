/*
 * Builds, once when the class loads, a list holding a single AndroidExceptionPreHandler by
 * wrapping its iterator in a tagged iterable and a sequence.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public abstract class ServiceLoaderList {

   public static final List services;

   static {
      Iterator iterator;
      try {
         iterator = Arrays.asList(new AndroidExceptionPreHandler[] {new AndroidExceptionPreHandler()}).iterator();
      } catch (Throwable e) {
         // Any failure while creating the handler is rethrown as ServiceConfigurationError, which
         // aborts class initialization.
         throw new ServiceConfigurationError(e.getMessage(), e);
      }

      TaggedIterable taggedIterator = new TaggedIterable(iterator, (byte)3);
      services = SequenceUtils.toList(new IteratorSequence(taggedIterator));
   }
}
