/*
 * The one callback that PermissionManager invokes with a request's granted and denied lists.
 */
package unnamed;

/**
 * Hears the outcome of a permission request.
 */
public interface PermissionListener {

    void onResult(PermissionResultData resultData);
}
