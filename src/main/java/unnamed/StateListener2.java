/*
 * Listener whose attach and toggle callbacks do nothing, so subclasses can override either one
 * alone.
 */
package unnamed;

import android.content.Context;

public class StateListener2 {

    public void onAttach( Context context){}

    public void onToggle(boolean value){}

}
