package com.autonavi.minimap.ajx3.context;

/**
 * Stand-in for the AJX engine's page timeline listener: the engine calls it as a page runs.
 */
public interface IAjxTimelineListener {

    void onAjxRunStateInit(int code);

    void onAjxFullEvent();

    void onAjxFirstRender();

    void onAjxRunJs();

    void onAjxReady(long jsExecuteDuration);

    void onAjxDestroy();

    void onAjxRelease();
}
