/*
 * Forwards each content change notification to a listener, tagged with the change type and key
 * given at construction.
 */
package unnamed;

import android.database.ContentObserver;

public class ValueChangeObserver extends ContentObserver {
    public ValueChangeListener listener;
    public String key;
    public int changeType;

    public ValueChangeObserver(ValueChangeListener listener, int changeType, String key) {
        // With no handler, onChange runs on whichever thread delivers the notification.
        super(null);
        this.listener = listener;
        this.changeType = changeType;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (listener != null) {
            listener.onValueChanged(changeType, key);
        }
    }
}
