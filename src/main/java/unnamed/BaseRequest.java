/*
 * Keeps the Context given at construction; a subclass supplies the request body by implementing
 * getEntityBytes.
 */
package unnamed;

import android.content.Context;

/**
 * A request of the security SDK: its body is the entity bytes.
 */
public abstract class BaseRequest {

    public final Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    public abstract byte[] getEntityBytes();
}
