/*
 * Prepares the speech engine in one call. It mirrors the asset folder tree into the app's files
 * directory, then, if a token is available, builds the ticket JSON and keeps it in a static field.
 * The callback hears either the ticket, or an empty string when no token exists or any step
 * throws, so callers can go on either way.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares the aliYun engine: copies its "nui" assets into files/nui and makes the ticket JSON
 * (app key, token, workspace) it initialises with.
 */
public class NuiHelper {

    public interface TicketCallback {
        void onTicket(String ticket);
    }

    /**
     * Volatile and never null: setTicket maps null to empty, so readers on other threads see
     * either an empty string or a complete JSON string.
     */
    private static volatile String ticket = "";

    public static void setTicket(String value) {
        ticket = value == null ? "" : value;
    }

    public static String getTicket() {
        return ticket;
    }

    public static void copyAssets(Context context, TtsConfigProvider appInfo, TicketCallback callback) {
        File workspace = new File(context.getFilesDir(), "nui");
        try {
            copyDir(context.getAssets(), "nui", workspace);
            String token = TokenProvider.token();
            if (token.isEmpty()) {
                callback.onTicket("");
                return;
            }
            JSONObject json = new JSONObject();
            json.put("app_key", appInfo == null ? "" : appInfo.getAppKey());
            json.put("token", token);
            json.put("workspace", workspace.getAbsolutePath());
            setTicket(json.toString());
            callback.onTicket(ticket);
        } catch (Exception e) {
            Logger2.log("NuiHelper", "copyAssets: " + e);
            callback.onTicket("");
        }
    }

    private static void copyDir(AssetManager assets, String path, File target) throws Exception {
        String[] names = assets.list(path);
        // The directory is created before the listing is checked, so an asset path with no entries
        // still leaves an empty directory.
        target.mkdirs();
        if (names == null) {
            return;
        }
        for (String name : names) {
            String child = path + "/" + name;
            String[] grand = assets.list(child);
            // A name with children is a folder and is copied recursively. Plain files list as
            // empty and are streamed into a file of the same name, overwriting any earlier copy.
            if (grand != null && grand.length > 0) {
                copyDir(assets, child, new File(target, name));
                continue;
            }
            try (InputStream in = assets.open(child); OutputStream out = new FileOutputStream(new File(target, name))) {
                StreamUtils.copy(in, out);
            }
        }
    }
}
