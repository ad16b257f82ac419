/*
 * Gson-mapped order settings that read the JSON keys "AndroidV1" and "orderIdKeyWords".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderConfig {
    /**
     * When the key is missing, Gson keeps this initializer value of 1, so isAndroidV1 returns
     * true.
     */
    @SerializedName("AndroidV1")
    public int androidVersion = 1;

    @SerializedName("orderIdKeyWords")
    public List<String> orderIdKeywords;

    public OrderConfig() {
    }

    public boolean isAndroidV1() {
        return this.androidVersion == 1;
    }

    public List<String> getOrderIdKeywords() {
        // When the list is missing, two default keywords are stored in it, so later calls return
        // the same list instance.
        if (this.orderIdKeywords == null) {
            this.orderIdKeywords = new ArrayList();
            this.orderIdKeywords.add("mock");
            this.orderIdKeywords.add("heatmap");
        }

        return this.orderIdKeywords;
    }
}
