/*
 * Binds an Ajx3Switch view to attribute updates and reports user toggles back to script. The
 * "switch" attribute attaches or detaches checkedListener and records the choice in attached. The
 * "on" attribute sets the checked state while the listener is detached, so a change made from
 * script raises no event. When the user toggles the switch, the listener stores the new "on" value
 * and sends a "switch" event with the view's node id and a parcel holding "on" and the value.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3Switch;

public class Ajx3SwitchProperty extends BaseProperty<Ajx3Switch> {
    /**
     * Tells applyChecked whether to reattach checkedListener after removing it for the update.
     */
    public boolean attached;

    public Ajx3SwitchProperty(@NonNull Ajx3Switch view, @NonNull IAjxContext ajxContext) {
        super(view, ajxContext);
    }

    /**
     * Returns the same field as getAjxContext; the listener uses this one to send the event.
     */
    public static IAjxContext getJsContext(Ajx3SwitchProperty property) {
        return property.mAjxContext;
    }

    public static IAjxContext getAjxContext(Ajx3SwitchProperty property) {
        return property.mAjxContext;
    }

    public static View getView(Ajx3SwitchProperty property) {
        return property.mView;
    }

    @Override public void updateAttribute(String key, Object value) {
        switch (key) {
            case "switch": {
                // Any non-null value attaches the listener, including false or "false".
                if (value != null) {
                    mView.setOnCheckedChangeListener(checkedListener);
                    attached = true;
                } else {
                    mView.setOnCheckedChangeListener(null);
                    attached = false;
                }
                break;
            }
            case "on": {
                applyChecked(value);
                break;
            }
            default: {
                super.updateAttribute(key, value);
            }
        }
    }

    public final void applyChecked(Object value) {
        // Detaching first stops setChecked from firing the listener and sending the value back to
        // script.
        mView.setOnCheckedChangeListener(null);

        // A value that is neither Boolean nor String, including null, keeps the current state. A
        // String counts as true only for "true" in any case, as Boolean.valueOf does.
        boolean checked = mView.isChecked();
        if (value instanceof Boolean) {
            checked = (boolean) value;
        } else if (value instanceof String) {
            checked = Boolean.valueOf((String) value);
        }
        if (mView.isChecked() != checked) {
            mView.setChecked(checked);
        }

        if (this.attached) {
            mView.setOnCheckedChangeListener(checkedListener);
        }
    }

    public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stores the new state in this property's own attribute handling before script is
            // told.
            updateAttribute("on", isChecked, false, true, false, false);
            long objectId = getAjxContext(Ajx3SwitchProperty.this).getDomTree().getNodeId(getView(Ajx3SwitchProperty.this));
            Parcel params = new Parcel();
            params.writeInt(2);
            params.writeString("on");
            params.writeString(String.valueOf(isChecked));
            getJsContext(Ajx3SwitchProperty.this).invokeJsEvent("switch", objectId, params, null);
        }
    };
}
