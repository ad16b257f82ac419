/*
 * Holds one AJX context per load: each load replaces the context and at once tells the lifecycle
 * listener that the context was created and loaded. pageShow and pageHide set the shown flag and
 * then tell every switch listener in the order they were added. onDestroy tells the context's
 * timeline listener and drops the context, after which clicks are ignored and getAjxContext
 * returns null.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.AjxContextImpl;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The view an AJX page runs in. Loading a path makes the engine's context of the page; showing and
 * hiding the page are told to the switch listeners.
 */
public class AmapAjxView extends FrameLayout {

    public interface OnPageSwitchListener {
        void onPageSwitch(boolean isShow);
    }

    public interface AjxLifeCircleListener {
        void onAjxContextCreated(IAjxContext context);

        void onAjxLoaded(Object ajxContext, String ajxSrc);
    }

    private final List<OnPageSwitchListener> switchListeners = new ArrayList<>();
    private AjxLifeCircleListener lifeCircleListener;
    private AjxContextImpl ajxContext;
    private String path;
    private boolean shown;

    public AmapAjxView(Context context) {
        super(context);
        // A tap on the page goes to its script as a "click" event of the page's root.
        setOnClickListener(v -> {
            if (ajxContext != null) {
                ajxContext.invokeJsEvent("click", ajxContext.getDomTree().getNodeId(this), null, null);
            }
        });
    }

    public void addOnPageSwitchListener(OnPageSwitchListener listener) {
        // The list keeps duplicates, so a listener added twice hears each switch twice.
        switchListeners.add(listener);
    }

    public void setAjxLifeCircleListener(AjxLifeCircleListener listener) {
        // Only one lifecycle listener is kept, and it must be set before load to hear that load.
        this.lifeCircleListener = listener;
    }

    public void load(String path, Object data, String tag) {
        // Short form: no page config, size 0 by 0, no extra.
        load(path, data, null, tag, 0, 0, null);
    }

    /** Loads the page at path with its data; width and height are the page's size in pixels. */
    public void load(String path, Object data, Object pageConfig, String tag, int width, int height,
                     Object extra) {
        this.path = path;
        ajxContext = new AjxContextImpl(path, getContext());
        if (lifeCircleListener != null) {
            lifeCircleListener.onAjxContextCreated(ajxContext);
            lifeCircleListener.onAjxLoaded(ajxContext, path);
        }
    }

    public IAjxContext getAjxContext() {
        return ajxContext;
    }

    public String getPath() {
        return path;
    }

    public boolean isPageShown() {
        return shown;
    }

    public void pageShow(boolean resume, Object result) {
        // The flag changes before listeners run, so isPageShown already gives the new state inside
        // onPageSwitch.
        shown = true;
        for (OnPageSwitchListener listener : switchListeners) {
            listener.onPageSwitch(true);
        }
    }

    public void pageHide(boolean pause) {
        shown = false;
        for (OnPageSwitchListener listener : switchListeners) {
            listener.onPageSwitch(false);
        }
    }

    /** Ends the page: the engine's timeline hears of it, and the view lets go of its context. */
    public void onDestroy() {
        // A second call finds no context and only clears the flag.
        if (ajxContext != null && ajxContext.getTimelineListener() != null) {
            ajxContext.getTimelineListener().onAjxDestroy();
        }
        ajxContext = null;
        shown = false;
    }

    public void destroy() {
        // destroy and onDestroy do the same work.
        onDestroy();
    }
}
