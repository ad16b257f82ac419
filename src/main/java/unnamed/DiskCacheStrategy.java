/*
 * An enum with one constant, so any code that picks a policy always gets DEFAULT.
 */
package unnamed;

/**
 * Which data of a load goes to the disk cache; DEFAULT keeps the source of remote data and the
 * decoded result of local data.
 */
public enum DiskCacheStrategy {
    DEFAULT
}
