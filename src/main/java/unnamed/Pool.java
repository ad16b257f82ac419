/*
 * Describes an array type to a pool: a tag, the size of a given array, a factory for new arrays,
 * and the size of one element.
 */
package unnamed;

/**
 * How a pool of arrays of one element type measures and makes its arrays.
 */
public interface Pool<T> {
    String getTag();

    int getSize(T array);

    T newArray(int length);

    int getElementSize();
}
