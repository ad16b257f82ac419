/*
 * Holds the process-wide GuideConfig and FaceConfig as plain static fields with no
 * synchronization, so whichever call last replaced them decides what every reader sees.
 * loadCustomUiConfig reads JSON from an asset, a file or a literal string. It maps that JSON onto
 * CustomUIConfig with fastjson and installs the guide and face parts. It then validates color,
 * alpha and base64 image keys and collects problems into the result's errMsg. The bitmap getters
 * decode images named by the current configs through loadBitmap, and the dialog factories map
 * dialog IDs to a DialogStyle that applyDialogStyle pushes onto an overlay.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.config.CustomUIConfig;
import com.dtf.face.config.FaceConfig;
import com.dtf.face.config.GuideConfig;
import com.dtf.face.log.RecordService;
import com.dtf.face.ui.overlay.CommAlertOverlay;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UiConfigLoader {
    /**
     * Read by every bitmap getter and dialog factory, and replaced as a whole by resetConfigs and
     * loadCustomUiConfig rather than edited in place.
     */
    public static GuideConfig guideConfig = new GuideConfig();
    public static FaceConfig faceConfig = new FaceConfig();

    static {
        new JSONObject();
    }

    /**
     * Discards whatever loadCustomUiConfig installed, so the next bitmap or dialog lookup sees
     * default-constructed configs.
     */
    public static void resetConfigs(){
        guideConfig = new GuideConfig();
        faceConfig = new FaceConfig();
        new JSONObject();
    }



    /**
     * Each getter passes its config's base64 field first and its path second, so an inline image
     * takes precedence over a file, and the result is null when neither yields a bitmap.
     */
    public static Bitmap getTitleBackBitmap() {
        return loadBitmap(guideConfig.getTitleBackBase64(), guideConfig.getTitleBackPath());
    }

    public static Bitmap getTitleCloseBitmap() {
        return loadBitmap(guideConfig.getTitleCloseBase64(), guideConfig.getTitleClosePath());
    }

    public static Bitmap getNoticeIconBitmap() {
        return loadBitmap(faceConfig.getNoticeIconBase64(), faceConfig.getNoticeIconPath());
    }

    public static Bitmap getSubmitLoadingIconBitmap() {
        return loadBitmap(faceConfig.getSubmitLoadingIconBase64(), faceConfig.getSubmitLoadingIconPath());
    }

    public static Bitmap getExitIconBitmap() {
        return loadBitmap(faceConfig.getExitIconBase64(), faceConfig.getExitIconPath());
    }

    /**
     * 生成对话框配置
     *
     * @param dialogStyle 对话框ID
     */
    public static DialogStyle createGuideDialogStyle(Context context, String dialogStyle, int screenWidth, int orientation) {
        // Starts from a default DialogStyle, so an ID that matches no branch yields colors of 1,
        // which applyDialogStyle leaves untouched, and an alpha of 0.25.
        DialogStyle result = new DialogStyle();
        // Reads the static field once, so every branch below uses the same GuideConfig instance.
        GuideConfig guideConfig = UiConfigLoader.guideConfig;
        // The literals are the receivers of equals, so a null dialogStyle matches nothing and the
        // default style is returned; only the exit branch below also passes orientation.
        if ("Z1030".equals(dialogStyle) || "Z1019".equals(dialogStyle)) {
            result = guideConfig.getDialogPermissionFailedConfig(context, screenWidth);
        } else if ("Z1025".equals(dialogStyle) || "Z1011".equals(dialogStyle) || "Z1012".equals(dialogStyle)
                || "Z1028".equals(dialogStyle) || "Z1040".equals(dialogStyle)) {
            result = guideConfig.getDialogNetworkFailedConfig(context, screenWidth);
        } else if ("Z1002".equals(dialogStyle) || "Z1021".equals(dialogStyle) || "Z1018".equals(dialogStyle)
                || "Z1004".equals(dialogStyle) || "Z1003".equals(dialogStyle)) {
            result = guideConfig.getDialogSupportFailedConfig(context, screenWidth);
        } else if ("Z1008".equals(dialogStyle)) {
            result = guideConfig.getDialogExitConfig(context, screenWidth, orientation);
        }
        return result;
    }

    /**
     * 生成对话框配置
     *
     * @param dialogStyle 对话框ID
     */
    public static DialogStyle createFaceDialogStyle(Context context, String dialogStyle, int screenWidth, int orientation) {
        // Same pattern as the guide variant but over faceConfig, and some IDs map to different
        // dialog kinds here: Z1021 gives the camera-open style instead of the support-failed
        // style, and Z1002 gives the arch-sys style.
        DialogStyle result = new DialogStyle();
        if ("Z1046".equals(dialogStyle)) {
            result = faceConfig.getDialogInterruptConfig(context, screenWidth, orientation);
        } else if ("Z1008".equals(dialogStyle)) {
            result = faceConfig.getDialogExitConfig(context, screenWidth, orientation);
        } else if ("Z1025".equals(dialogStyle) || "Z1028".equals(dialogStyle) || "Z1026".equals(dialogStyle)
                || "Z1027".equals(dialogStyle) || "Z1011".equals(dialogStyle) || "Z1012".equals(dialogStyle)
        ) {
            result = faceConfig.getDialogNetworkFailedConfig(context, screenWidth);
        } else if ("Z1001".equals(dialogStyle) || "Z1013".equals(dialogStyle) || "Z1023".equals(dialogStyle)) {
            result = faceConfig.getDialogSDKErrConfig(context, screenWidth);
        } else if ("Z1020".equals(dialogStyle) || "Z1021".equals(dialogStyle)) {
            result = faceConfig.getDialogCamOpenFailedConfig(context, screenWidth);
        } else if ("Z1004".equals(dialogStyle) || "Z1003".equals(dialogStyle)
                || "Z1002".equals(dialogStyle) || "Z1018".equals(dialogStyle)) {
            result = faceConfig.getDialogArchSysFailedConfig(context, screenWidth);
        } else if ("Z1005".equals(dialogStyle)) {
            result = faceConfig.getDialogTimeOutConfig(context, screenWidth);
        } else if ("Z1006".equals(dialogStyle)) {
            result = faceConfig.getDialogTooManyRetriesConfig(context, screenWidth);
        }
        // Unlike the guide variant, the background alpha is always overwritten from faceConfig,
        // including for unmatched IDs, replacing whatever alpha the chosen getter returned.
        result.bgAlpha = (float) faceConfig.getDialogBgAlpha();
        return result;
    }


    /**
     * Tries the base64 text first, and falls back to the path only when that text is empty or does
     * not decode to a bitmap.
     */
    public static Bitmap loadBitmap(String bitmapBase64, String bitmapPath) {
        Bitmap result = null;
        Context context;
        if (!TextUtils.isEmpty(bitmapBase64)) {
            // A data URI such as "data:image/png;base64,AAAA" splits into "data:image/png;base64"
            // and "AAAA", and only the part after the first comma is decoded; a bare base64 string
            // has no comma and is decoded whole.
            String[] split = bitmapBase64.split(",");
            if(split.length>1) {
                result = decodeBase64Bitmap(split[1]);
            }else{
                result = decodeBase64Bitmap(bitmapBase64);
            }
        }
        if (result == null && (!TextUtils.isEmpty(bitmapPath))) {
            try {
                File file = new File(bitmapPath);

                InputStream in;
                // An existing filesystem path is read directly; otherwise the same string is
                // opened as a path inside the app's assets, using the session's context.
                if (file.exists()) {
                    in = new FileInputStream(file);
                } else {
                    context = FaceVerifySession.getInstance().getContextOrInit();

                    in = context.getAssets().open(bitmapPath);
                }
                // decodeStream gives null for data it cannot decode, and any exception while
                // opening or decoding is caught, so a failure comes back as a null bitmap and
                // never as a thrown exception.
                result = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Returns null when the text is not valid base64, because the thrown exception is caught, or
     * when the decoded bytes are not an image BitmapFactory can read.
     */
    public static Bitmap decodeBase64Bitmap(String base64Bitmap) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(base64Bitmap, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Throwable e) {
        }
        return bitmap;
    }


    /**
     * The colors default to 1, which applyDialogStyle treats as not configured and skips; bgAlpha
     * has no such marker and is always applied.
     */
    public static class DialogStyle {
        public int titleColor = 1;
        public int msgColor = 1;
        public int confirmColor = 1;
        public int cancelColor = 1;
        public float bgAlpha = 0.25f;
    }

    public static void applyDialogStyle(CommAlertOverlay dialog, DialogStyle dialogStyle) {
        // A configured color whose int value is exactly 1 cannot be told apart from an unset one
        // and is not applied.
        if (1 != dialogStyle.titleColor) {
            dialog.setTitleColor(dialogStyle.titleColor);
        }
        if (1 != dialogStyle.msgColor) {
            dialog.setMsgColor(dialogStyle.msgColor);
        }
        if (1 != dialogStyle.confirmColor) {
            dialog.setConfirmColor(dialogStyle.confirmColor);
        }
        if (1 != dialogStyle.cancelColor) {
            dialog.setCancelColor(dialogStyle.cancelColor);
        }
        dialog.setBackgroundShadowAlpha(dialogStyle.bgAlpha);
    }

    /**
     * type chooses how path is read: 2 opens it from assets, 1 from the filesystem, and 0 treats
     * path as the JSON text itself, while any other value returns an error result. A JSON parse
     * failure marks the result invalid, but key-validation problems only add messages.
     */
    public static CustomUIConfig loadCustomUiConfig(int type, String path) {
        CustomUIConfig result = new CustomUIConfig();
        try {
            if(2 == type){
                InputStream in = FaceVerifySession.getInstance().getContextOrInit().getAssets().open(path);
                if(in == null){
                    result.setErrMsg("文件不存在");
                    return result;
                }
                // From here on path holds the JSON text, not a location.
                path = StreamUtil.readToString(in);
            }else if(1 == type){
                InputStream in = new FileInputStream(path);
                path = StreamUtil.readToString(in);
            }else if(0 == type) {
                // path already holds the JSON content
            }else{
                result.setErrMsg("参数类型非法");
                return result;
            }
            StringBuilder builder = new StringBuilder();
            new JSONObject();
            JSONObject json;
            try {
                // A parse error returns at once with the stack trace as errMsg and valid set to
                // false, leaving guideConfig and faceConfig as they were.
                json = JSON.parseObject(path);
            } catch (Throwable tr) {
                result.setErrMsg(RecordService.getStackTraceString(tr));
                result.setValid(false);
                return result;
            }
            try {
                if (json != null) {
                    // The static configs are replaced with the mapped values before any key is
                    // validated, so values that fail the checks below are still installed in
                    // guideConfig and faceConfig.
                    result = JSON.toJavaObject(json, CustomUIConfig.class);
                    guideConfig = result.getGuideConfig();
                    faceConfig = result.getFaceConfig();
                    result.getDocConfig();

                    //===== face =====
                    JSONObject faceConfig = json.getJSONObject("faceConfig");
                    if (faceConfig != null) {
                        // The allowed face keys are the names of FaceConfig's declared fields,
                        // read by reflection, so renaming a field changes which JSON keys are
                        // reported as unmatched.
                        Field[] fields = FaceConfig.class.getDeclaredFields();
                        List<String> keys = new ArrayList<>();
                        for (Field field : fields) {
                            keys.add(field.getName());
                        }
                        validateKeys(keys, faceConfig, builder);
                    }

                    //===== guide =====
                    JSONObject guideJsonObject = json.getJSONObject("guideConfig");
                    if (guideJsonObject != null) {
                        // Guide keys are not checked against a list of names; only keys whose
                        // values failed a color, alpha or base64 check are removed before the JSON
                        // is stored in the session.
                        List<String> extra = validateKeys(null, guideJsonObject, builder);
                        for (String item : extra) {
                            guideJsonObject.remove(item);
                        }
                        FaceVerifySession.getInstance().setGuideConfigJson(guideJsonObject);
                    }

                    //===== doc =====
                    JSONObject docJsonObject = json.getJSONObject("docConfig");
                    if (docJsonObject != null) {
                        // Doc keys are validated only to produce messages; nothing is removed or
                        // stored.
                        validateKeys(null, docJsonObject, builder);
                    }

                } else {
                    // When parsing yields no object, the result is marked invalid.
                    builder.append("格式非法.");
                    result.setValid(false);
                }
            } catch (Throwable tr) {
                // An exception during mapping or validation is recorded and appended to the
                // message, but valid is not changed here.
                builder.append(RecordService.getStackTraceString(tr));
                RecordService.getInstance().recordException(tr);
            }
            // errMsg is always set, and it is an empty string when no problem was found.
            result.setErrMsg(builder.toString());
        }catch (Throwable tr){
            result.setErrMsg(RecordService.getStackTraceString(tr));
        }
        return result;
    }

    /**
     * Reports each key missing from keys, a check skipped when keys is null, and returns the keys
     * whose values fail the check that matches their name. A key whose name contains both "Color"
     * and "Alpha" is checked twice and can appear twice in the returned list.
     */
    public static List<String> validateKeys(List<String> keys, JSONObject config, StringBuilder builder) {
        List<String> extra = new ArrayList<>();
        Set<String> keySet = config.keySet();
        for (String key : keySet) {
            if(keys != null && !keys.contains(key)){
                builder.append(key+"没有匹配.\n");
            }
            // Matching is by case-sensitive substring, so "titleColor" is checked but "bgcolor" is
            // not.
            if(key.contains("Color") && !checkColorValue(config, key, builder)){
                extra.add(key);
            }
            if(key.contains("Alpha") && !checkAlphaValue(config, key, builder)){
                extra.add(key);
            }
            if(key.contains("Base64") && !checkImageBase64Value(config, key, builder)){
                extra.add(key);
            }
        }
        return extra;
    }

    /**
     * An empty or missing value counts as valid, as does any exception while reading it; otherwise
     * the value must start with a JPEG, JPG or PNG base64 data-URI prefix, so
     * "data:image/png;base64,…" passes and a bare base64 string fails.
     */
    public static boolean checkImageBase64Value(JSONObject config, String key, StringBuilder errMsg) {
        try {
            String value = config.getString(key);
            if(!TextUtils.isEmpty(value)) {
                if (value.startsWith("data:image/jpeg;base64,")) {

                } else if (value.startsWith("data:image/jpg;base64,")) {

                } else if (value.startsWith("data:image/png;base64,")) {

                } else {
                    errMsg.append(key);
                    errMsg.append("图片base64格式不支持.\n");
                    return false;
                }
            }
        } catch (Throwable e) {
        }

        return true;
    }

    public static boolean checkColorValue(JSONObject config, String key, StringBuilder errMsg) {
        try {
            String colorStr = config.getString(key);
            // Any exception thrown by parseColor for a value it does not accept is caught below
            // and turned into an error message and a false result.
            Color.parseColor(colorStr);
            return true;
        } catch (Throwable e) {
            errMsg.append(key);
            errMsg.append("非法.\n");
            return false;
        }
    }

    public static boolean checkAlphaValue(JSONObject config, String key, StringBuilder errMsg){
        try {
            String valueStr = config.getString(key);
            Double value = Double.parseDouble(valueStr);
            // The range is inclusive: "0", "0.25" and "1" pass, while "1.5", "-0.1" or non-numeric
            // text fall through to the error message.
            if(value>=0&&value<=1){
                return true;
            }
        } catch (Throwable e) {
        }
        errMsg.append(key);
        errMsg.append("非法.\n");
        return false;
    }
}
