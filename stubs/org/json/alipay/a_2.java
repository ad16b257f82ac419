// Stand-in for the Alipay SDK's JSON array (org.json.alipay.a_2, an obfuscated JSONArray): parses
// its text with org.json; a() is the length, a(int) the element (nested arrays as a_2).
package org.json.alipay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    private final List<Object> values = new ArrayList<>();

    public a_2(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = new a_2(value.toString());
            } else if (value == JSONObject.NULL) {
                value = null;
            }
            values.add(value);
        }
    }

    public int a() {
        return values.size();
    }

    public Object a(int index) {
        return values.get(index);
    }
}
