/*
 * Contract with a single method that reports whether the implementer is available.
 */
package unnamed;

public interface Checkable {

    /**
     * 是否可用
     */
    boolean isAvailable();
}
