/*
 * Passes when ContextUtil reports mode 1 for the context, or whenever the flag is set.
 */
package unnamed;

import android.content.Context;

public class ForceFlagCheck extends Check {

    public Context context;

    public boolean flag;

    public ForceFlagCheck(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }

    @Override
    public boolean check() {
        return ContextUtil.getMode(context) == 1 || flag;
    }
}
