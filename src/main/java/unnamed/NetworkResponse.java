/*
 * Holds a network call's raw result bytes, response headers, timing and identifier values as
 * public mutable fields.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Network response data
 *
 */
public class NetworkResponse {

    public byte[] mResults;
    public int mTime;
    public String mCSID;
    public boolean isdegrade;
    public boolean needRequestCloud = false;
    public Map<String, List<String>> headersMap;
    public String gsid;
}
