package android.support.ajx3.util;

import java.util.HashMap;

/**
 * Stand-in for the AJX engine's support ArrayMap: a plain map (Android's own ArrayMap is final).
 */
public class ArrayMap<K, V> extends HashMap<K, V> {
}
