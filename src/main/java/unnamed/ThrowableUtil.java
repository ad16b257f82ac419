/*
 * Renders a throwable's full stack trace, causes included, into a string through an in-memory
 * writer.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Throwable helpers.
 */
public class ThrowableUtil {

    public static String stackTraceOf(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
