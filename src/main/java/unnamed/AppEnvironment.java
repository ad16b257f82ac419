/*
 * Declares the single accessor through which a service obtains its Android Context.
 */
package unnamed;

import android.content.Context;

/**
 * The Android environment a service runs in.
 */
public interface AppEnvironment {
    Context getContext();
}
