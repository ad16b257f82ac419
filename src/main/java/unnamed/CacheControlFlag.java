package unnamed;

public enum CacheControlFlag {
    /** Bit set when the resource must not be taken from the cache. */
    NO_CACHE        (1 << 0),
    /** Bit set when the resource must not be stored. */
    NO_STORE        (1 << 1)
    ;

    public final int flag;
    CacheControlFlag(int flag){
        this.flag = flag;
    }

    /**
     * Each check tests a single bit and ignores all other bits, so 0 allows both.
     */
    public static boolean allowsStore(int flags) { return (flags & NO_STORE.flag) == 0; }
    public static boolean allowsCache(int flags) { return (flags & NO_CACHE.flag) == 0; }
}
