/*
 * Declares the single entry point through which the main component passes a named event along with
 * its string fields.
 */
package unnamed;

import java.util.Map;

/**
 * The main component's event entry: named events with their fields.
 */
public interface AlcMainComponent {

    void v(String event, Map<String, String> params);
}
