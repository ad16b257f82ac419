/*
 * Plain data holder with one public, mutable field.
 */
package unnamed;

/**
 * A bundle as bundle_info.json lists it; mode is what it is published for ("all", "web", ...).
 */
public class BundleInfo {
    public String mode;
}
