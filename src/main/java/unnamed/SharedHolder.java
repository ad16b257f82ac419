/*
 * Exposes one static SharedService field that other code assigns; both getters return it, null
 * until it is assigned.
 */
package unnamed;

public class SharedHolder {
    public static SharedService sharedInstance;

    public static SharedService getSharedInstance() {
        return sharedInstance;
    }

    /**
     * 获取默认的共享实例
     *
     * @return 共享实例
     */
    public static SharedService getDefaultInstance() {
        // Returns the same field as getSharedInstance.
        return getSharedInstance();
    }

}
