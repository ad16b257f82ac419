/*
 * Asynchronous login calls. Each answers through its UmLoginCallback and does not return a result.
 */
package unnamed;

/**
 * One-key login by the phone number of the SIM.
 */
public interface UmLoginApi {

    void getUMLoginMask(UmLoginCallback callback);

    void getUMLoginToken(UmLoginCallback callback);

    void isSupportUMLogin(UmLoginCallback callback);
}
