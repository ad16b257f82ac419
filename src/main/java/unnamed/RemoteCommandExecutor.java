/*
 * Runs a RemoteCmd by looking up the service for its interface and key and invoking the named
 * method reflectively with its arguments. It returns a RemoteResult with status "success" and the
 * return value as data, or "fail" after logging the stack trace.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.valdevia.router.remote.RemoteCmd;
import com.valdevia.router.remote.RemoteResult;

public class RemoteCommandExecutor {

    @NonNull
    public static RemoteResult execute(RemoteCmd cmd) {
        RemoteResult result = new RemoteResult("executing");

        // The lookup sits outside the try, so an exception it throws propagates instead of
        // producing "fail".
        Object service = ServiceLocator.getService(cmd.serviceInterface, cmd.serviceKey);
        try {
            result.data = ReflectionInvoker.invoke(service, cmd.methodName, cmd.args);

            result.status = "success";
        } catch (Exception e) {
            Logger2.log("call Exception: " + Log.getStackTraceString(e));

            result.status = "fail";
        }
        return result;
    }

}
