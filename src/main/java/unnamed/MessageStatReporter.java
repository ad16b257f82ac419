/*
 * Wraps one MessageStat for this app's package and the given action in a list and returns the
 * result of MessageSender.send.
 */
package unnamed;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

public class MessageStatReporter {

    // 构造消息状态并交给 MessageSender 处理
    public static boolean reportMessage(Context context, String action, DataMessage message) {

        List<MessageStat> statList = new ArrayList<>();
        String packageName = context.getPackageName();

        MessageStat stat;
        // With no message only the package and action are recorded. Otherwise the type, global id,
        // task id, statistics extra and data extra are taken from the message, with null in the
        // slot after the action.
        if (message == null) {
            stat = new MessageStat(packageName, action);
        } else {
            stat = new MessageStat(message.getMessageType(), packageName,
                    message.getGlobalId(), message.getTaskID(),
                    action, null, message.getStatisticsExtra(), message.getDataExtra());
        }
        statList.add(stat);
        return MessageSender.send(context, statList);
    }
}
