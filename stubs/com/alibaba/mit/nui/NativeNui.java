package com.alibaba.mit.nui;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the speech SDK's native engine (cloud speech synthesis). It makes no speech:
 * initialising takes a ticket JSON with a non-empty "token" (else error 240002); "extend_font_name"
 * must name an existing file (else 240010); a task reports START, hands back the text's UTF-8
 * bytes as its audio, then END. "error_msg" reads the last error.
 */
public class NativeNui {

    private final Map<String, String> params = new ConcurrentHashMap<>();
    private volatile INativeTtsCallback callback;

    public NativeNui(Constants.ModeType mode) {
        params.put("mode", mode.name());
    }

    public int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        String token = null;
        try {
            token = new JSONObject(ticket).optString("token", null);
        } catch (Exception e) {
            token = null;
        }
        if (token == null || token.isEmpty()) {
            params.put("error_msg", "invalid ticket");
            return 240002;
        }
        this.callback = callback;
        params.put("error_msg", "");
        return 0;
    }

    public int setparamTts(String name, String value) {
        if ("extend_font_name".equals(name) && !new java.io.File(value).exists()) {
            params.put("error_msg", "font not found: " + value);
            return 240010;
        }
        params.put(name, value);
        return 0;
    }

    public String getparamTts(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int startTts(String priority, String taskId, String text) {
        INativeTtsCallback target = callback;
        if (target == null) {
            params.put("error_msg", "not initialized");
            return 240001;
        }
        if (text == null || text.isEmpty()) {
            params.put("error_msg", "empty text");
            return 240003;
        }
        target.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
        target.onTtsDataCallback(text, text.length(), text.getBytes(StandardCharsets.UTF_8));
        target.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
        return 0;
    }

    public int cancelTts(String taskId) {
        return callback == null ? 240001 : 0;
    }
}
