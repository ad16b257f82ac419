/*
 * Implements the payment entry so that every order is refused at once through its callback, and no
 * payment is ever attempted.
 */
package unnamed;

/**
 * The payment component. No WeChat payment channel comes with this build, so every order is
 * answered as not paid (WeChat's general error code -1).
 */
public class PayServiceComponent implements PayServiceEntry, DefaultComponent {

    @Override
    public void wxPay(String orderStr, Callback2 callback) {
        // With a null callback the refusal goes nowhere; otherwise the order text comes back
        // unchanged as the third argument.
        if (callback != null) {
            callback.onResult(-1, "wechat pay unavailable", orderStr);
        }
    }
}
