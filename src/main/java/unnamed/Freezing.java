/*
 * A Freezable reports isMutable and switches off mutation through makeImmutable.
 */
package unnamed;

/**
 * Things that are mutable until they are frozen.
 */
public final class Freezing {

    public interface Freezable<E> {
        void makeImmutable();

        boolean isMutable();
    }
}
