package com.autonavi.minimap.ajx3.widget.property;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AJX engine's view property: binds page attributes to one view. Attributes no
 * subclass handles are only kept, as the page set them.
 */
public class BaseProperty<T extends View> {

    protected final T mView;
    protected final IAjxContext mAjxContext;
    private final Map<String, Object> attributes = new HashMap<>();

    public BaseProperty(T view, IAjxContext context) {
        this.mView = view;
        this.mAjxContext = context;
    }

    public void updateAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    /** Records a value the native side changed, without sending it back to the view. */
    public void updateAttribute(String key, Object value, boolean fromAnimator, boolean needUpdateView,
                                boolean direct, boolean style) {
        attributes.put(key, value);
    }

    /** Called after the engine laid the view out. */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }
}
