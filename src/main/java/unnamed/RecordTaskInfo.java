/*
 * A base class that gives each instance a unique id from a shared atomic counter at construction,
 * the first being 1, plus type, code and time fields. createEvent and createPending only return
 * the current wall-clock time; they store nothing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Identity of a record task or event: a process-wide unique id, its type and code, and the times
 * it was created (event) and queued (pending), in wall-clock milliseconds.
 */
public abstract class RecordTaskInfo {

    private static final AtomicLong NEXT_ID = new AtomicLong(0);

    /**
     * incrementAndGet keeps ids unique across threads. Across process restarts, ids start again at
     * 1.
     */
    public final long id = NEXT_ID.incrementAndGet();
    public short type;
    public short code;
    public long event;
    public long pending;

    public long getId() {
        return id;
    }

    public long createEvent() {
        return System.currentTimeMillis();
    }

    public long createPending() {
        return System.currentTimeMillis();
    }
}
