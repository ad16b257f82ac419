/*
 * Contract for objects that receive an Android Context when attached.
 */
package unnamed;

import android.content.Context;

public interface ContextAware {

    public void onAttach(Context context);

}
