/*
 * Exposes the managers below one host as a set, without order.
 */
package unnamed;

import java.util.Set;

/**
 * A request manager's place in the tree of hosts: the managers of the hosts below it.
 */
public interface RequestTreeNode {
    Set<ImageRequestManager> getDescendants();
}
