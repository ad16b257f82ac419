/*
 * A single static helper that turns any throwable into an unchecked one.
 */
package unnamed;

public final class ExceptionHelper {

    /**
     * Runtime exceptions come back as they are, errors are thrown, checked exceptions are wrapped.
     */
    public static RuntimeException wrap(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        // A checked exception becomes the cause of a new RuntimeException, so its original stack
        // trace stays attached.
        return new RuntimeException(error);
    }
}
