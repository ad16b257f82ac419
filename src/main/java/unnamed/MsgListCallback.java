/*
 * Result of a paged message load, where hasMore tells whether another page can be asked for.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Receives a page of IM messages, or the error of loading it.
 */
public interface MsgListCallback {

    void onMessagesLoaded(ArrayList<IMMessage> messages, boolean hasMore);

    void onError(EngineError error);
}
