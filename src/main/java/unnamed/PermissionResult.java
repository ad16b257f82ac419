/*
 * Holds the list of permissions granted in one handled request, as PermissionManager returns it;
 * the list is stored as given.
 */
package unnamed;

import java.util.List;

/**
 * What the permission manager made of a request's result: the permissions granted.
 */
public class PermissionResult {

    private final List<String> permissions;

    public PermissionResult(List<String> permissions) {
        this.permissions = permissions;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
