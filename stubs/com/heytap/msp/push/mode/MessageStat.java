package com.heytap.msp.push.mode;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the HeyTap push SDK's statistics record of one message event.
public class MessageStat {
    private int messageType;
    private final String appPackage;
    private String globalId;
    private String taskID;
    private final String eventId;
    private String property;
    private String statisticsExtra;
    private String dataExtra;

    public MessageStat(String appPackage, String eventId) {
        this.appPackage = appPackage;
        this.eventId = eventId;
    }

    public MessageStat(int messageType, String appPackage, String globalId, String taskID, String eventId,
                       String property, String statisticsExtra, String dataExtra) {
        this(appPackage, eventId);
        this.messageType = messageType;
        this.globalId = globalId;
        this.taskID = taskID;
        this.property = property;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("messageType", messageType);
        json.put("appPackage", appPackage);
        json.put("globalId", globalId);
        json.put("taskID", taskID);
        json.put("eventId", eventId);
        json.put("property", property);
        json.put("statisticsExtra", statisticsExtra);
        json.put("dataExtra", dataExtra);
        return json;
    }
}
