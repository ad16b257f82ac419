/*
 * Plain data holder for an update step: how many bundles were queued and their summed size.
 */
package unnamed;

/**
 * What a next (diff) update queued: the number of bundles and their total size.
 */
public class UpdateResult {
    public int count;
    public long totalSize;
}
