/*
 * Wraps a list of throwables into one RuntimeException whose message counts them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several errors thrown together; each one is also attached as suppressed.
 */
public final class CompositeException extends RuntimeException {

    public final List<Throwable> exceptions;

    public CompositeException(List<Throwable> errors) {
        super(errors.size() + " exceptions occurred.");
        // The list is copied and then wrapped read-only, so later changes to the caller's list do
        // not show here. An empty list gives the message "0 exceptions occurred.".
        exceptions = Collections.unmodifiableList(new ArrayList<>(errors));
        for (Throwable t : exceptions) {
            addSuppressed(t);
        }
    }

    public List<Throwable> getExceptions() {
        return exceptions;
    }
}
