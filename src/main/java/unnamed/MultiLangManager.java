/*
 * Resolves localized text for verification modules from downloaded JSON language files,
 * app-supplied custom config and Android string resources. The files live in the cache directory
 * under dtf/lang and are named DTF_<module>_<LANG>_<version>.json. The download methods fetch them
 * in the background, rename files saved under version v000000 to the version inside them, and
 * delete other versions. loadLanguageConfig reads one file per module into langStrings under
 * module_key names. resolveText looks keys up there before falling back to resources, and
 * getFaceString and getGuideString check configCache, filled by loadJsonConfig, before that. All
 * state is static and shared, and resetLangState drops it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.baseverify.R;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.AndroidDocConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.log.RecordService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 多语言管理类
 */
public class MultiLangManager {

    /**
     * These prefixes, with FACE_ and GUIDE_ below, are the ones loadModuleConfigs stores
     * docConfig, faceConfig and guideConfig entries under. getFaceString and getGuideString build
     * their lookup keys with the same prefixes.
     */
    public static String DOC_PREFIX = "DOC_";

    public static String FACE_PREFIX = "FACE_";

    public static String GUIDE_PREFIX = "GUIDE_";

    /**
     * Language that loadLanguageConfig actually loaded, or en when no complete set of files
     * exists; getCurrentLanguage derives its answer from it.
     */
    public static String language = "en";

    /**
     * Resources localized to the session language, built once by resolveText; stays null when
     * useDefaultStrings is chosen.
     */
    public static Resources resources;

    /**
     * Set once by resolveText when the session language is null or the default one; after that,
     * the context's own string resources are used.
     */
    public static boolean useDefaultStrings;

    /**
     * Custom-text overrides keyed GUIDE_, FACE_ or DOC_ plus the sub-key; each loadModuleConfigs
     * call replaces the whole map.
     */
    public static Map<String, Object> configCache;

    /**
     * Language-file text keyed module_key; null until loadLanguageConfig runs, which resolveText
     * triggers on first use.
     */
    public static Map<String, Object> langStrings;

    public static List<String> supportedModules;

    /**
     * Reads the module list from the type_list array resource once; later calls ignore context,
     * and every file lookup iterates this same list.
     */
    public static List<String> getSupportedModules(Context context) {
        if (supportedModules == null) {
            synchronized (MultiLangManager.class) {
                if (supportedModules == null) {
                    supportedModules = Arrays.asList(ResourceHelper.getStringArray(context, R.array.type_list));
                }
            }
        }
        return supportedModules;
    }

    /**
     * Uses the key as given, without the FACE_ prefix, and skips configCache.
     */
    public static String getFaceText(Context context, int resId, String key) {
        return resolveText(context, key, resId);
    }

    /**
     * With no wish config, a configCache override wins; with one, overrides are skipped and only
     * language files and resources are used.
     */
    public static String getFaceString(Context context, String key, int defRes) {
        final String fullKey = FACE_PREFIX + key;
        if (FaceVerifySession.getInstance().getWishConfig() == null) {
            // 优先读取本地自定义配置
            return getConfigOrText(context, fullKey, defRes);
        } else {
            return resolveText(context, fullKey, defRes);
        }
    }

    /**
     * 下载多语言文件
     *
     * @param lang    语言code
     * @param version 版本号
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void downloadLanguage(final Context context, String version, final String lang, final String module) {
        // An empty version becomes v000000, meaning the version is unknown. hasLangFile then
        // accepts any existing file for this module and language, and the download is skipped.
        if (StringUtils.isEmpty(version)) {
            version = "v000000";
        }
        final String targetVersion = version;
        if (hasLangFile(context, targetVersion, lang, module)) {
            return;
        }
        // Checked after hasLangFile, which itself returns false for a null context.
        if (context == null) {
            return;
        }
        String addr = ResourceHelper.getString(context, R.string.dtf_multi_lan_download_url);
        if (TextUtils.isEmpty(addr)) {
            return;
        }
        // Example: module FACE, lang en and version v1 give DTF_FACE_EN_v1.json; the URL template
        // receives the lower-cased module and the language as given.
        final String fileName = String.format("DTF_%s_%s_%s.json", module, lang.toUpperCase(), targetVersion);
        // 地址替换
        final String url = String.format(addr, module.toLowerCase(), lang);
        File dir = new File(context.getCacheDir() + "/dtf/lang/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir.getAbsolutePath(), fileName);
        try {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on AsyncExecutor. The outcome is stored in DownloadFlags under
                    // module_lang; true marks a failed attempt, which ensureLanguage retries.
                    if (FileDownloader.downloadSucceeded(url, context.getCacheDir() + "/dtf/lang/", fileName, null, 0)) {
                        // A file saved as v000000 is first renamed to the version inside it, then
                        // the other versions are removed; if the file has no version, the cleanup
                        // is skipped.
                        if ("v000000".equals(targetVersion)) {
                            String version = readLangVersion(file);
                            if (!StringUtils.isEmpty(version)) {
                                cleanLangFiles(context, lang, version, module);
                            }
                        } else {
                            cleanLangFiles(context, lang, targetVersion, module);
                        }
                        DownloadFlags.setFlag(String.format("%s_%s", module, lang), false);
                    } else {
                        DownloadFlags.setFlag(String.format("%s_%s", module, lang), true);
                        RecordService.getInstance().recordEvent(4, "MultiLanException", "downloadErrMsg", url);
                    }
                }
            });
        } catch (Exception e) {
            // Only failures while submitting the task land here; the file is deleted and the
            // failure flag set so a later call retries.
            FileUtils3.delete(file);
            RecordService.getInstance().recordEvent(4, "MultiLanException", "DownloadErrMsg", e.getMessage());
            DownloadFlags.setFlag(String.format("%s_%s", module, lang), true);
        }
    }

    public static JSONObject loadLanguageConfig(Context context) {
        // Creates the shared map on the first call; later calls add to it without clearing it, so
        // keys from an earlier load remain.
        if (langStrings == null) {
            synchronized (MultiLangManager.class) {
                if (langStrings == null) {
                    langStrings = new HashMap<>();
                }
            }
        }
        String lang = FaceVerifySession.getInstance().getLanguage();
        boolean hasLanguage = true;
        // Checks every module for the session language. A module lacking it switches lang to en
        // for all later modules and for the loading pass. If that module has no English file
        // either, no files are loaded.
        for (String module : getSupportedModules(context)) {
            String version = findLangVersion(context, lang, module);
            if (StringUtils.isEmpty(version)) {
                // 当前语言没有，使用英文兜底
                lang = "en";
                version = findLangVersion(context, lang, module);
                if (StringUtils.isEmpty(version)) {
                    // 英文也没有，使用默认值
                    hasLanguage = false;
                    break;
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        if (hasLanguage && context != null) {
            // Reads each module's file by the version found on disk; a missing file yields an
            // empty object and adds nothing.
            for (String module : getSupportedModules(context)) {
                try {
                    String version = findLangVersion(context, lang, module);
                    File file = new File(context.getCacheDir() + "/dtf/lang/", String.format("DTF_%s_%s_%s.json", module, lang.toUpperCase(), version));
                    jsonObject = readJsonFile(file);
                    cacheLangStrings(jsonObject, module);
                } catch (JSONException ignore) {
                    // ignored exception
                }
            }
            language = lang;
        } else {
            language = "en";
        }
        // Returns only the object read for the last module, or an empty object when no files were
        // loaded.
        return jsonObject;
    }

    public static String getCurrentLanguage(Context context) {
        List<String> modules = getSupportedModules(context);
        // Loads the language files first only when exactly three modules are configured and
        // nothing has been loaded yet.
        if (modules != null && modules.size() == 3) {
            if (langStrings == null) {
                loadLanguageConfig(context);
            }
        }
        String current = language;
        if (IdGenerator.getDefaultLanguage().equals(current)) {
            return IdGenerator.getSystemLanguage(FaceVerifySession.getInstance().getContextOrInit());
        }
        // Two-part tags return the region when it is TW or HK, otherwise the first part: zh-TW
        // gives TW and zh-CN gives zh, while en stays en.
        String[] split = current.split("-");
        if (split.length == 2) {
            current = "TW".equals(split[1]) || "HK".equals(split[1]) ? split[1].toUpperCase() : split[0];
        }
        return current;
    }

    /**
     * 重命名文件
     *
     * @param file 文件
     * @return 版本号
     */
    public static String renameLangFileByVersion(File file) {
        // Replaces v000000 anywhere in the full path with the file's version. Returns that version
        // only when the rename succeeds, otherwise an empty string.
        try {
            JSONObject jsonObject = readJsonFile(file);
            if (jsonObject.containsKey("version")) {
                String version = jsonObject.getString("version");
                String newFilePath = file.getAbsolutePath().replace("v000000", version);
                if (file.renameTo(new File(newFilePath))) {
                    return version;
                }
            }
        } catch (JSONException ignored) {
        }
        return "";
    }

    /**
     * 获取多语言文件名中的版本号
     *
     * @param fileName 文件名
     * @return 版本号
     */
    public static String parseVersionFromFileName(String fileName) {
        // The underscore index is taken from the full name; it equals the index in the stripped
        // name when the extension has no underscore. Example: DTF_FACE_EN_v1.json gives v1. A name
        // without a dot throws and yields an empty string.
        try {
            String name = fileName.substring(0, fileName.lastIndexOf("."));
            return name.substring(fileName.lastIndexOf("_") + 1);
        } catch (StringIndexOutOfBoundsException e) {
            RecordService.getInstance().recordEvent(4, "MultiLanException", "errMsg", RecordService.getStackTraceString(e));
        }
        return "";
    }


    public static void downloadAllLanguages(Context context) {
        String lang = FaceVerifySession.getInstance().getLanguage();
        List<String> modules = getSupportedModules(context);
        for (String module : modules) {
            // Each module is downloaded with the version from the session config; see
            // updateLanguage.
            updateLanguage(context, lang, module);
        }
    }

    /**
     * 扁平化多语言文件
     *
     * @param jsonObject json对象
     * @param prefix     前缀
     */
    public static void flattenConfig(JSONObject jsonObject, String prefix) {
        // Nested keys lose their parent key: under module FACE, {"a":{"b":"x"}} yields FACE_b.
        // Does nothing before langStrings exists.
        if (langStrings == null) {
            return;
        }
        Set<Map.Entry<String, Object>> entries = jsonObject.getInnerMap().entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            langStrings.put(prefix + "_" + entry.getKey(), entry.getValue());
        }
    }

    /**
     * 从params获取语言配置
     */
    public static void applyLanguageFromApp(Map<String, Object> paramMap, String from) {
        // Applies the app-provided language when it is one of the listed codes, or any non-empty
        // string in eKYC mode. Every non-empty value is logged with its caller and whether it was
        // accepted.
        if (paramMap != null && paramMap.containsKey("ext_params_key_languageFromApp")) {
            Object value = paramMap.get("ext_params_key_languageFromApp");
            if (value instanceof String) {
                String valueStr = (String) value;
                if (!TextUtils.isEmpty(valueStr)) {
                    boolean accept = "en".equals(valueStr) || "in".equals(valueStr) || "ja".equals(valueStr) || "ko".equals(valueStr) || "zh-CN".equals(valueStr) || "zh-HK".equals(valueStr) || "zh-TW".equals(valueStr);
                    RecordService.getInstance().recordEvent(4, "zimLan", "status", "init",
                            "caller", from != null ? from : "NONE", "acceptConfig", accept ? "1" : "0", "value", valueStr);
                    if (accept || FaceVerifySession.getInstance().isEkycMode()) {
                        FaceVerifySession.getInstance().setLanguage(valueStr);
                    }
                }
            }
        }
    }

    public static String getMultiLangVersion(String module) {
        // Prefers a non-empty version from the client config, then whatever the doc config holds,
        // which may be null or empty; downloadLanguage turns empty into v000000.
        AndroidClientConfig config = FaceVerifySession.getInstance().getAndroidClientConfig();
        if (config != null) {
            Coll coll = config.getColl();
            if (coll != null) {
                String multiLangVer = coll.multiLangVer;
                if (!TextUtils.isEmpty(multiLangVer)) {
                    return multiLangVer;
                }
            }
        }
        AndroidDocConfig docConfig = FaceVerifySession.getInstance().getAndroidDocConfig();
        if (docConfig != null) {
            Coll coll = docConfig.getColl();
            if (coll != null) {
                return coll.multiLangVer;
            }
        }
        return "";
    }

    public static void updateLanguage(Context context, String lang, String module) {
        String version = getMultiLangVersion(module);
        downloadLanguage(context, version, lang, module);
        // English is also fetched because loadLanguageConfig falls back to it; this is skipped
        // when English was requested.
        if ("en".equals(lang)) {
            return;
        }
        downloadLanguage(context, version, "en", module);
    }

    public static void cleanLangFiles(Context context, String lang, String version, String module) {
        removeStaleLangFiles(context, lang, version, module);
    }

    public static String findLangVersion(Context context, String lang, String module) {
        if (context == null) {
            return "";
        }
        // Returns the version of the first file whose language matches for this module. listFiles
        // has no defined order, so when several versions exist any one may be returned.
        File[] files = new File(context.getCacheDir(), "/dtf/lang/").listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                String langFromName = parseLangFromFileName(fileName, module);
                if (lang.toUpperCase().equals(langFromName)) {
                    return parseVersionFromFileName(fileName);
                }
            }
        }
        return "";
    }

    /**
     * Same flow as getFaceString, with the GUIDE_ prefix.
     */
    public static String getGuideString(Context context, int resId, String key) {
        final String fullKey = GUIDE_PREFIX + key;
        if (FaceVerifySession.getInstance().getWishConfig() == null) {
            // 优先读取本地自定义配置
            return getConfigOrText(context, fullKey, resId);
        } else {
            return resolveText(context, fullKey, resId);
        }
    }

    /**
     * Type 0 parses jsonString as JSON, 1 reads it as a file path and 2 opens it as an asset name.
     * Returns the collected error text, which is empty on success. A type 0 parse failure leaves
     * configCache untouched. A type 1 or 2 read failure keeps the empty object, which clears
     * configCache.
     */
    public static String loadJsonConfig(int type, String jsonString) {
        RecordService.getInstance().recordEvent(2, "customContent", "type", "text");
        JSONObject businessJson = new JSONObject();
        StringBuilder errorMsg = new StringBuilder();
        if (0 == type) {
            try {
                businessJson = JSON.parseObject(jsonString);
            } catch (Throwable e) {
                errorMsg.append("格式非法");
                businessJson = null;
            }
        } else if (2 == type) {
            try {
                InputStream inputStream = FaceVerifySession.getInstance().getContextOrInit().getAssets().open(jsonString);
                businessJson = JSON.parseObject(StreamUtil.readStream(inputStream));
            } catch (Throwable e) {
                errorMsg.append(RecordService.getStackTraceString(e));
                RecordService.getInstance().recordException(e);
            }

        } else if (1 == type) {
            try {
                File file = new File(jsonString);
                businessJson = readJsonFile(file);
            } catch (Throwable e) {
                errorMsg.append(RecordService.getStackTraceString(e));
                RecordService.getInstance().recordException(e);
            }
        } else {
            // An unknown type returns at once without touching configCache.
            return errorMsg.append("参数类型非法").toString();
        }
        if (businessJson != null) {
            loadModuleConfigs(businessJson);
        }

        return errorMsg.toString();
    }

    /**
     * Unlike downloadAllLanguages, downloads only files that are missing or whose last attempt
     * failed, under an unknown version.
     */
    public static void updateAllLanguages(Context context) {
        String lang = FaceVerifySession.getInstance().getLanguage();
        List<String> modules = getSupportedModules(context);
        for (String module : modules) {
            ensureLanguage(context, lang, module);
        }
    }

    public static String readLangVersion(File file) {
        return renameLangFileByVersion(file);
    }

    public static void removeStaleLangFiles(Context context, String lang, String version, String module) {
        if (context == null) {
            return;
        }
        // Deletes every file for this module and language whose version differs, so only the given
        // version is kept.
        File[] files = new File(context.getCacheDir(), "/dtf/lang/").listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                String versionFromName = parseVersionFromFileName(fileName);
                String langFromName = parseLangFromFileName(fileName, module);
                if (lang.toUpperCase().equals(langFromName) && !versionFromName.equals(version)) {
                    FileUtils3.delete(file);
                }
            }
        }
    }

    public static JSONObject readJsonFile(File file) {
        try {
            // A missing or unreadable file gives an empty object rather than null, so callers can
            // iterate the result directly.
            if (file.exists()) {
                InputStream inputStream = new FileInputStream(file);
                JSONObject jsonObject = JSON.parseObject(StreamUtil.readStream(inputStream));
                inputStream.close();
                return jsonObject;
            }
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(4, "MultiLanException", "errMsg", RecordService.getStackTraceString(e));
        }
        return new JSONObject();
    }

    public static void cacheLangStrings(JSONObject jsonObject, String module) {
        // Requires langStrings to exist, as loadLanguageConfig ensures. Scalar values are stored
        // as module_key, and nested objects go to flattenConfig.
        Set<String> keySet = jsonObject.keySet();
        for (String key : keySet) {
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                flattenConfig((JSONObject) value, module);
            } else {
                langStrings.put(module + "_" + key, value);
            }
        }
    }

    public static String parseLangFromFileName(String fileName, String component) {
        // Example: DTF_FACE_EN_v1.json with component FACE is stripped to EN_v1.json, and EN
        // before the last underscore is returned. A name without the component, or with no
        // underscore after stripping, gives an empty string.
        if (fileName.contains(component)) {
            String name = fileName.replace("DTF_" + component + "_", "");
            int index = name.lastIndexOf("_");
            if (index > 0) {
                return name.substring(0, index);
            }
        }
        return "";
    }

    /**
     * 获取多语言文件中对应的语言
     *
     * @param context context
     * @param key     key
     * @param defRes  默认字符串资源id
     * @return 多语言文件中定义的语言
     */
    public static String resolveText(Context context, String key, int defRes) {
        // Lookup order is language-file text, then an empty string when defRes is -1, then string
        // resources. Whether default or localized resources are used is decided once and kept
        // until resetLangState.
        if (!TextUtils.isEmpty(key)) {
            if (langStrings == null) {
                loadLanguageConfig(context);
            }
            if (langStrings != null && langStrings.containsKey(key)) {
                try {
                    return langStrings.get(key).toString();
                } catch (JSONException ignore) {
                    // ignored exception
                }
            }
        }
        if (defRes == -1) {
            return "";
        }
        if (!useDefaultStrings && resources == null) {
            String lang = FaceVerifySession.getInstance().getLanguage();
            if (lang == null || lang.equals(IdGenerator.getDefaultLanguage())) {
                useDefaultStrings = true;
            } else {
                resources = IdGenerator.getLocalizedResources(context, FaceVerifySession.getInstance().getLanguage());
            }
        }
        if (useDefaultStrings) {
            return ResourceHelper.getString(context, defRes);
        }
        return resources == null ? "" : resources.getString(defRes);
    }

    public static void ensureLanguage(Context context, String lang, String module) {
        // Downloads when the last attempt failed or no file of any version exists for this
        // language, then makes sure an English fallback file exists.
        if (DownloadFlags.getFlag(String.format("%s_%s", module, lang), false) || !hasLangFile(context, null, lang, module)) {
            downloadLanguage(context, "v000000", lang, module);
        }
        if (!hasLangFile(context, null, "en", module)) {
            downloadLanguage(context, "v000000", "en", module);
        }
    }

    public static boolean hasLangFile(Context context, String version, String lang, String module) {
        if (context == null) {
            return false;
        }
        // A real version needs that exact file; an empty or v000000 version accepts any file for
        // this module and language.
        if (!StringUtils.isEmpty(version) && !"v000000".equals(version)) {
            return new File(context.getCacheDir() + "/dtf/lang/", String.format("DTF_%s_%s_%s.json", module, lang.toUpperCase(), version)).exists();
        } else {
            File dir = new File(context.getCacheDir() + "/dtf/lang/");
            if (!dir.exists()) {
                return false;
            }
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String langFromName = parseLangFromFileName(file.getName(), module);
                    if (langFromName.equals(lang.toUpperCase())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 未初始化时清空多语言缓存
     */
    public static void resetLangState() {
        // Clears cached text, resources and overrides only while AppContextHolder reports it is
        // not initialized; useDefaultStrings is left unchanged.
        if (!AppContextHolder.getInstance().isInitialized()) {
            if (langStrings != null) {
                langStrings = null;
            }
            if (resources != null) {
                resources = null;
            }
            if (configCache != null) {
                configCache = null;
            }
        }
    }

    public static void loadModuleConfigs(JSONObject businessJson) {
        // The map is replaced before the null check, so a null argument still clears earlier
        // overrides. Only guideConfig, faceConfig and docConfig are read, and guideConfig is also
        // appended to the session's extra JSON.
        configCache = new HashMap<>();
        if (businessJson == null) {
            return;
        }
        for (String key : businessJson.keySet()) {
            JSONObject value = businessJson.getJSONObject(key);
            if ("guideConfig".equals(key)) {
                FaceVerifySession.getInstance().appendExtraJson(value);
                Set<String> guideKeyStrings = value.getInnerMap().keySet();
                for (String subKey : guideKeyStrings) {
                    configCache.put(GUIDE_PREFIX + subKey, value.get(subKey));
                }
            } else if ("faceConfig".equals(key)) {
                Set<String> faceKeyStrings = value.getInnerMap().keySet();
                for (String subKey : faceKeyStrings) {
                    configCache.put(FACE_PREFIX + subKey, value.get(subKey));
                }
            } else if ("docConfig".equals(key)) {
                Set<String> docKeyString = value.getInnerMap().keySet();
                for (String subKey : docKeyString) {
                    configCache.put(DOC_PREFIX + subKey, value.get(subKey));
                }
            }
        }
    }

    /**
     * A present configCache entry wins even when its value is null, which String.valueOf turns
     * into the text null; otherwise falls through to resolveText.
     */
    public static String getConfigOrText(Context context, String fullKey, int resId) {
        if (configCache == null || !configCache.containsKey(fullKey)) {
            return resolveText(context, fullKey, resId);
        } else {
            return String.valueOf(configCache.get(fullKey));
        }
    }
}
