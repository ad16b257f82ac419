/*
 * Declares the single payment call that PayServiceComponent implements.
 */
package unnamed;

/**
 * The payment service: hands an order to WeChat pay and answers through the callback.
 */
public interface PayServiceEntry {

    void wxPay(String orderStr, Callback2 callback);
}
