package com.alibaba.mit.nui;

/**
 * Stand-in for the speech SDK's synthesis callback: events of a task, its audio, its volume.
 */
public interface INativeTtsCallback {

    enum TtsEvent {
        TTS_EVENT_START,
        TTS_EVENT_END,
        TTS_EVENT_CANCEL,
        TTS_EVENT_PAUSE,
        TTS_EVENT_RESUME,
        TTS_EVENT_ERROR
    }

    void onTtsEventCallback(TtsEvent event, String taskId, int errorCode);

    void onTtsDataCallback(String info, int infoLength, byte[] data);

    void onTtsVolCallback(int volume);
}
