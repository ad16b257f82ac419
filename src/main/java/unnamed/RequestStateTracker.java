/*
 * Keeps one owner's requests in a weakly held set and moves them between running and waiting as
 * the owner pauses, resumes, restarts or clears. The isPaused flag decides whether a new or
 * restarted request begins at once or is parked in the pending list. The pending list holds strong
 * references, so parked requests stay reachable while they wait. Every loop walks a snapshot from
 * BitmapUtil.getSnapshot, not the set itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks, pauses, resumes and restarts the requests of one manager. Paused requests wait in a
 * list until resumed.
 */
public class RequestStateTracker {
    /**
     * A weak-keyed set: a request drops out once nothing else refers to it, so this set alone
     * never keeps it alive.
     */
    private final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    private final List<Request> pendingRequests = new ArrayList<>();
    private boolean isPaused;

    public void runRequest(Request request) {
        requests.add(request);
        if (!isPaused) {
            request.begin();
        } else {
            // While paused, a new request is cleared and parked so that it begins on
            // resumeRequests.
            request.clear();
            pendingRequests.add(request);
        }
    }

    /** Clears the request; true when this tracker held it. */
    public boolean clearAndRemove(Request request) {
        if (request == null) {
            // A null request counts as handled, the same as a successful removal.
            return true;
        }
        boolean isOwned = requests.remove(request);
        // The remove call comes first in the or, so it runs even when the main set already held
        // the request; a request in either collection is cleared once.
        isOwned = pendingRequests.remove(request) || isOwned;
        if (isOwned) {
            request.clear();
        }
        return isOwned;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /** Pauses the running requests; finished ones stay. */
    public void pauseRequests() {
        isPaused = true;
        // Finished requests keep their results; only running ones are paused and parked.
        for (Request request : BitmapUtil.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    /** Pauses running and finished requests alike, freeing what they hold. */
    public void pauseAllRequests() {
        isPaused = true;
        for (Request request : BitmapUtil.getSnapshot(requests)) {
            if (request.isRunning() || request.isComplete()) {
                request.clear();
                pendingRequests.add(request);
            }
        }
    }

    public void resumeRequests() {
        isPaused = false;
        for (Request request : BitmapUtil.getSnapshot(requests)) {
            // Only requests that are neither finished nor running begin, so none is begun twice.
            // Afterwards the pending list is emptied, because resumed requests are driven from the
            // main set.
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    public void clearRequests() {
        for (Request request : BitmapUtil.getSnapshot(requests)) {
            clearAndRemove(request);
        }
        pendingRequests.clear();
    }

    /** Starts again every unfinished request, e.g. after the network came back. */
    public void restartRequests() {
        for (Request request : BitmapUtil.getSnapshot(requests)) {
            // Finished and already cleared requests are left alone. Every other request is cleared
            // first so it starts over, then begins, or is parked while paused.
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!isPaused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
    }
}
