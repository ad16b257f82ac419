/*
 * Four priority levels a request can carry, declared from IMMEDIATE down to LOW.
 */
package unnamed;

/**
 * Priority of a request of the request manager.
 */
public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
