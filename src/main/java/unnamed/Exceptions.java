/*
 * Routes collected errors to ErrorLogger, which logs them without rethrowing.
 */
package unnamed;

public final class Exceptions {

    /**
     * Reports an error that is collected rather than thrown at once.
     */
    public static void reportError(Throwable t) {
        ErrorLogger.log(t);
    }
}
