/*
 * A list base whose mutating operations first call checkMutable, which throws
 * UnsupportedOperationException once makeImmutable has cleared the mutable flag. Subclasses supply
 * get and size, and each guarded method then defers to AbstractList. equals and hashCode walk the
 * elements by index when the other list allows random access.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class GuardedList<E> extends AbstractList<E> implements Freezing.Freezable<E> {

  /**
   * Cleared by makeImmutable and checked by every overridden mutator before it delegates.
   */
  public boolean mutable = true;

  @Override
  public boolean add(E element) {
    checkMutable();
    return super.add(element);
  }

  @Override
  public boolean addAll(Collection<? extends E> collection) {
    checkMutable();
    return super.addAll(collection);
  }

  @Override
  public final void makeImmutable() {
    mutable = false;
  }

  @Override
  public void clear() {
    checkMutable();
    super.clear();
  }

  @Override
  public boolean isMutable() {
    return mutable;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    } else if (!(o instanceof List)) {
      return false;
    }

    // Lists without random access go to AbstractList's iterator comparison, which avoids repeated
    // get(i) calls on them.
    if (!(o instanceof RandomAccess)) {
      return super.equals(o); // Defer to AbstractList.
    }

    final List<?> other = (List<?>) o;
    final int size = size();
    if (size != other.size()) {
      return false;
    }

    for (int i = 0; i < size; i++) {
      if (!get(i).equals(other.get(i))) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    final int size = size();
    int hashCode = 1;
    for (int i = 0; i < size; i++) {
      // Same formula as List.hashCode. For example, elements hashing to 2 and 3 give 31*(31*1+2)+3
      // = 1026.
      hashCode = 31 * hashCode + get(i).hashCode();
    }

    return hashCode;
  }

  /**
   * The throw happens before any change is made, so a frozen list stays unchanged.
   */
  public void checkMutable() {
    if (!mutable) {
      throw new UnsupportedOperationException();
    }
  }

  @Override
  public boolean remove(final Object o) {
    checkMutable();
    return super.remove(o);
  }

  @Override
  public boolean removeAll(final Collection<?> collection) {
    checkMutable();
    return super.removeAll(collection);
  }

  @Override
  public boolean retainAll(final Collection<?> collection) {
    checkMutable();
    return super.retainAll(collection);
  }

  @Override
  public boolean addAll(int position, final Collection<? extends E> collection) {
    checkMutable();
    return super.addAll(position, collection);
  }
}
