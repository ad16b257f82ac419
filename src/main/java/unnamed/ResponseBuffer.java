package unnamed;

import java.util.HashMap;

/**
 * Per-exchange state shared by the handlers of one request.
 */
public class ResponseBuffer extends HashMap<String, Object> {
}
