/*
 * Builds the body of a "create" request, a JSON object of app, OS and device identifiers. The JSON
 * is encoded as UTF-8, encrypted, and then passed with fixed key bytes through applyKey. The
 * result is cached in entityBytes, so the identifiers and the matching public fields are filled
 * only on the first successful call.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class CreateRequestBody extends BaseRequest{
    public String tokenOne;
    public String tokenTwo;

    public String tokenThree;
    public String sourceOne;
    public String sourceTwo;
    public String sourceThree;
    public String sourceFour;

    public String oaid;

    public String gaid;


    public CreateRequestBody(Context context) {
        super(context);
    }

    public byte[] entityBytes;

    @Override
    public final byte[] getEntityBytes() {
        // A non-null cache returns at once, so later changes to the token, source or id fields
        // never reach the body unless entityBytes is reset to null.
        if (entityBytes != null) {
            return entityBytes;
        }
        try {
            JSONObject sdkinfoJson = new JSONObject();
            sdkinfoJson.put("method", "create");

            // apk信息
            sdkinfoJson.put("package_name", PackageUtils.getPackageName(context));
            sdkinfoJson.put("model", android.os.Build.MODEL);
            sdkinfoJson.put("os_version", android.os.Build.VERSION.RELEASE);
            sdkinfoJson.put("os_type", "Android");
            sdkinfoJson.put("sdk_version", "4.3.9.1");

            // Each of these lines both writes the value into the body and copies it into the
            // matching public field, so those fields stay unset until this method has run.
            sdkinfoJson.put("t1", tokenOne = DeviceInfoUtils.getTokenOne());
            sdkinfoJson.put("t2", tokenTwo = DeviceInfoUtils.getTokenTwo());
            sdkinfoJson.put("t3", tokenThree = DeviceInfoUtils.getTokenThree());
            sdkinfoJson.put("s1", sourceOne = DeviceInfoUtils.getSourceOne());
            sdkinfoJson.put("s2", sourceTwo = DeviceInfoUtils.getSourceTwo());
            sdkinfoJson.put("s3", sourceThree = DeviceInfoUtils.getSourceThree());
            sdkinfoJson.put("s4", sourceFour = DeviceInfoUtils.getSourceFour());
            sdkinfoJson.put("uuid", DeviceInfoUtils.getUuid(context));
            sdkinfoJson.put("android_id", ContextUtil.getAndroidId(context));

            sdkinfoJson.put("hostname", DeviceInfoUtils.getHostname());
            sdkinfoJson.put("gaid", gaid = ContextUtil.getGaid(context));
            sdkinfoJson.put("oaid", oaid = ContextUtil.getOaid(context));

            byte[] jsontmp = sdkinfoJson.toString().getBytes("utf-8");

            byte[] encryptBytes = CryptoUtils.encrypt(jsontmp);

            byte[] key = CryptoUtils.getKeyBytes("YWDR1a2R2WEd0M3RXdHRocg==").getBytes();

            DeviceInfoUtils.applyKey(encryptBytes, key);

            // The cache is set only after every step succeeds. If anything throws while
            // entityBytes is null, the Throwable is swallowed, null is returned, and the next call
            // rebuilds from scratch.
            entityBytes = encryptBytes;
        } catch (Throwable e) {

        }
        return entityBytes;
    }
}
