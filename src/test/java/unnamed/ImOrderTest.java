/*
 * Parses an order with OrderInfo.parse and an OrderConfig with Gson, checking the values read, the
 * defaults for absent fields and null for input that is not JSON.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImOrderTest {

    @Test
    public void orderAndOrderConfigParse() {
        OrderInfo order = OrderInfo.parse("{\"orderId\":\"o-9\",\"source\":\"app\",\"orderType\":2,"
                + "\"itinerarySign\":1,\"securityUrl\":\"https://s\"}");
        assertEquals("o-9", order.orderId);
        assertEquals(2, order.orderType);
        assertEquals(1, order.itinerarySign);
        // scenesType and standardSource are absent from the JSON, so these are their defaults: -1
        // and the empty string.
        assertEquals(-1, order.scenesType);
        assertEquals("", order.standardSource);
        // Unparseable input yields null instead of an exception.
        assertNull(OrderInfo.parse("not json"));

        OrderConfig config = new Gson().fromJson("{\"AndroidV1\":2,\"orderIdKeyWords\":[\"test\"]}", OrderConfig.class);
        // A value of 2 for AndroidV1 reads as false.
        assertFalse(config.isAndroidV1());
        assertEquals(Arrays.asList("test"), config.getOrderIdKeywords());
        // A given keyword list replaces the defaults; with no list the defaults are mock and
        // heatmap.
        assertEquals(Arrays.asList("mock", "heatmap"), new Gson().fromJson("{}", OrderConfig.class).getOrderIdKeywords());
    }
}
