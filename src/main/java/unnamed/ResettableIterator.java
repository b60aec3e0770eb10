package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

/** Marks the library iterators copied into this package as Kotlin read-only iterators (KMappedMarker). */
public interface ResettableIterator extends KMappedMarker {
}
