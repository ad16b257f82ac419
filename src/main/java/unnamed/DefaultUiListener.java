package unnamed;

import com.dtf.face.api.IDTUIListener;

/**
 * The UI listener used when the app sets none.
 */
public class DefaultUiListener implements IDTUIListener {
}
