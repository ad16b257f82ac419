/*
 * Contract for deriving an identifier string from a Context, plus a parameterless reset operation.
 */
package unnamed;

import android.content.Context;

public interface IdentifierProvider {
    String getIdentifier(Context context);

    void reset();
}
