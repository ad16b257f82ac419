/*
 * Callbacks a player reports through: start, stop, progress, messages, errors, current word, and
 * ready source URIs with their types.
 */
package unnamed;

import android.net.Uri;

public interface PlayerCallback {

    void onStop();

    void onMessage(String message);

    void onException(Throwable e);

    void onSourceReady(Uri main, Uri slide, String mainType, String slideType, String syncSource);

    void onProgress(int progress);

    void onStart();

    void onTextChanged(String currentWord);

}
