/*
 * Holds ordered text items, each marked leading (type 0) or trailing (type 1), and hands them out
 * one at a time through nextItem. The constructor sets state 2, creates the pending object, stores
 * the type and registers requestInfo as a listener. onStart reaches the base class only on its
 * first call.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskQueue extends BaseEventSource {
    public List<TaskItem> items = new ArrayList<>();
    /**
     * Starts at -1 so the first nextItem returns index 0.
     */
    public int currentIndex = -1;
    public AtomicBoolean started = new AtomicBoolean(false);

    public TaskQueue(short type) {
        this(type, null);
    }

    public TaskQueue(short type, RequestInfo requestInfo) {
        setState(2);
        this.pending = this.createPending();
        this.type = type;
        addListener(requestInfo);
    }

    /**
     * Both add methods append and skip null or empty text, so items come out in call order; only
     * the type tells them apart.
     */
    public void addLeadingText(String text) {
        if (!TextUtils.isEmpty(text)) {
            items.add(new TaskItem(0, text));
        }
    }

    public void addTrailingText(String text) {
        if (!TextUtils.isEmpty(text)) {
            items.add(new TaskItem(1, text));
        }
    }

    @Override
    public void onStart() {
        if (started.get()) return;
        started.set(true);
        super.onStart();
    }

    /**
     * The index keeps advancing past the end: with two items the calls return items 0 and 1, then
     * null on every later call.
     */
    public TaskItem nextItem() {
        synchronized (items) {
            ++currentIndex;
            if (items.size() <= currentIndex) {
                return null;
            }
            return items.get(currentIndex);
        }
    }

    public static class TaskItem {
        public int type;
        public String text;

        public TaskItem(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }
    }
}
