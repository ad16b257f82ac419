/*
 * Holds the shared engine, manager and service references for the messaging SDK and tears down
 * their listeners on logout. The fields are volatile, so a write on one thread is seen by others.
 * logout clears listeners on the conversation, message and group services, and on the auth and ut
 * services it fetches from the manager. It then drops the four service references. manager and
 * engine are kept, so foreground and background notices still reach the engine after logout.
 */
package unnamed;

import com.alibaba.android.ark.AIMAuthService;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMMediaService;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMUtService;

public class EngineHolder {

    public volatile AIMManager manager;
    public volatile AIMEngine engine;
    public volatile AIMMsgService msgService;
    public volatile AIMConvService convService;
    public volatile AIMGroupService groupService;
    public volatile AIMMediaService mediaService;

    public void clear() {
    }

    public void logout() {

        if (convService != null) {
            convService.RemoveAllConvListListener();
            convService.RemoveAllConvChangeListener();
        }

        if (msgService != null) {
            msgService.RemoveAllMsgListener();
            msgService.RemoveAllMsgChangeListener();
        }

        if (groupService != null) {
            groupService.RemoveAllGroupMemberChangeListener();
            groupService.RemoveAllGroupChangeListener();
        }

        // The auth and ut services are not cached in fields, so they are read from the manager,
        // with a guard against a null manager.
        AIMAuthService authService =
                manager == null ? null : manager.GetAuthService();
        if (authService != null) {
            authService.RemoveAllListeners();
        }

        AIMUtService utService =
                manager == null ? null : manager.GetUtService();
        if (utService != null) {
            utService.RemoveAllListeners();
        }

        convService = null;
        msgService = null;
        groupService = null;
        mediaService = null;

        Logger3.info("AIMEngineHolder", "logout.");
    }

    public void onEnterForeground() {
        if (engine != null) {
            engine.OnAppWillEnterForeground();
        }
    }

    public void onEnterBackground() {
        if (engine != null) {
            engine.OnAppDidEnterBackground();
        }
    }
}
