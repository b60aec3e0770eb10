/*
 * Iterator over exactly one string. hasNext is true until next returns the value, and a later next
 * goes to Asn1Util.throwNoSuchElement. A null value is still returned once, and remove always
 * throws.
 */
package unnamed;

import java.util.Iterator;

public final class SingleValueIterator implements Iterator {
  public final String value;
  public boolean consumed = false;

  public SingleValueIterator(String str) {
    this.value = str;
  }

  @Override
  public final boolean hasNext() {
    return !this.consumed;
  }

  @Override
  public final Object next() {
    if (!this.consumed) {
      this.consumed = true;
      return this.value;
    }
    Asn1Util.throwNoSuchElement();
    return null;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
