/*
 * Abstract base that holds no state; subclasses supply check.
 */
package unnamed;

/**
 * A condition that passes or not.
 */
public abstract class Check {
    public abstract boolean check();
}
