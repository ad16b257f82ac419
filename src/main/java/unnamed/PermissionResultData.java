/*
 * Gathers a request's permissions into granted and denied lists as its result is read, under the
 * request code that produced it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one permission request: what was granted and what was denied.
 */
public class PermissionResultData {

    public final int requestCode;
    public final List<String> granted = new ArrayList<>();
    public final List<String> denied = new ArrayList<>();

    public PermissionResultData(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isAllGranted() {
        // Judged only by the denied list, so a result with no permissions at all also counts as
        // all granted.
        return denied.isEmpty();
    }
}
