/*
 * Holds a notification channel group as an id and display name. The shared ROUTE group gets its
 * name from a string resource and is registered with the NotificationManager on Android O and
 * later.
 */
package unnamed;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.autonavi.minimap.common.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationGroup {

    public static final NotificationGroup ROUTE_GROUP = new NotificationGroup("ROUTE");

    public String id;
    public String name;

    public NotificationGroup(String id) {
        this.id = id;
    }

    /**
     * Must run before createNotificationGroups, or ROUTE_GROUP.name is still null when the group
     * is built.
     */
    public static void initRouteGroupName(Context context) {
        ROUTE_GROUP.setName(context.getString(R.string.noti_group_order));
    }

    public String getId() {
        return id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public static void createNotificationGroups(NotificationManager manager) {
        // Channel groups exist only from API 26 (O); on earlier versions nothing is registered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        List<NotificationChannelGroup> groups = new ArrayList<>();
        // The route group is the only group registered.
        groups.add(new NotificationChannelGroup(ROUTE_GROUP.id, ROUTE_GROUP.name));

        manager.createNotificationChannelGroups(groups);
    }
}
