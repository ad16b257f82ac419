/*
 * A single store kind whose constant name doubles as the store's file name.
 */
package unnamed;

/**
 * Kinds of key-value store; toString() is the store's file name.
 */
public enum StorageType {
    SharedPreferences
}
