/*
 * Exposes AbstractArrayMap's array storage through java.util.Map. The entry, key and value views
 * are created on first request and cached, so repeated calls return the same object. The bulk key
 * helpers check or remove keys one at a time through the inherited lookups. putAll grows the
 * arrays once, then inserts each entry through put.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Map over AbstractArrayMap's parallel arrays. The compute, merge, forEach and replaceAll
 * overrides go to the Map defaults.
 */
public final class SimpleArrayMap extends AbstractArrayMap implements Map {

  /**
   * These stay null until the matching view method first runs.
   */
  public EntrySetView entrySetView;
  public KeySetView keySetView;
  public KeySetCollection valuesView;

  public SimpleArrayMap(int i) {
    super(i);
  }

  @Override
  public Object compute(Object key, BiFunction function) {
    return Map.super.compute(key, function);
  }

  @Override
  public Object computeIfAbsent(Object key, Function function) {
    return Map.super.computeIfAbsent(key, function);
  }

  @Override
  public Object computeIfPresent(Object key, BiFunction function) {
    return Map.super.computeIfPresent(key, function);
  }

  @Override
  public final Set entrySet() {
    EntrySetView entrySetView = this.entrySetView;
    if (entrySetView != null) {
      return entrySetView;
    }
    EntrySetView entrySetView2 = new EntrySetView(this);
    this.entrySetView = entrySetView2;
    return entrySetView2;
  }

  @Override
  public void forEach(BiConsumer consumer) {
    Map.super.forEach(consumer);
  }

  /**
   * Returns true for an empty collection and stops at the first missing key.
   */
  public final boolean containsAllKeys(Collection collection) {
    Iterator it = collection.iterator();
    while (it.hasNext()) {
      if (!super.containsKey(it.next())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns whether the size changed, so true means at least one key was present. Duplicate keys
   * in the collection do no harm.
   */
  public final boolean removeAllKeys(Collection collection) {
    int i = this.size;
    Iterator it = collection.iterator();
    while (it.hasNext()) {
      super.remove(it.next());
    }
    return i != this.size;
  }

  @Override
  public final Set keySet() {
    KeySetView keySetView = this.keySetView;
    if (keySetView != null) {
      return keySetView;
    }
    KeySetView keySetView2 = new KeySetView(this);
    this.keySetView = keySetView2;
    return keySetView2;
  }

  @Override
  public Object merge(Object key, Object value, BiFunction function) {
    return Map.super.merge(key, value, function);
  }

  @Override
  public final void putAll(Map map) {
    // Pre-sizing example: size 3 plus a 4-entry map needs 7. If hashes has length 4, it grows to 7
    // and keyValues to 14, since each entry takes a key slot and a value slot. Capacity never
    // shrinks here.
    int i = this.size;
    int size = map.size() + i;
    int[] hashes = this.hashes;
    if (hashes.length < size) {
      this.hashes = Arrays.copyOf(hashes, size);
      this.keyValues = Arrays.copyOf(this.keyValues, size * 2);
    }
    // Throws ConcurrentModificationException if the size changed while the arrays were grown.
    if (this.size != i) {
      throw new ConcurrentModificationException();
    }
    Iterator it = map.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      put(entry.getKey(), entry.getValue());
    }
  }

  @Override
  public void replaceAll(BiFunction function) {
    Map.super.replaceAll(function);
  }

  @Override
  public final Collection values() {
    KeySetCollection valuesView = this.valuesView;
    if (valuesView != null) {
      return valuesView;
    }
    KeySetCollection keySetCollection = new KeySetCollection(this);
    this.valuesView = keySetCollection;
    return keySetCollection;
  }
}
