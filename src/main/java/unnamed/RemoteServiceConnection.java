/*
 * Binds to Android services by name and runs remote commands on their binders. Static maps shared
 * by all instances cache connected binders, mark binds in progress, queue commands that arrive
 * mid-bind and hold disconnect listeners. The first caller starts the bind. Once the service
 * connects, that caller's callback runs its own command and then drains the queue, while later
 * callers use the cached binder. A disconnect drops the binder, the queue and the listeners, so
 * the next command binds again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.valdevia.router.remote.RemoteCmd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteServiceConnection implements ServiceConnection {

    /**
     * Keyed by service name; an entry here sends the next command straight to the binder without
     * binding.
     */
    public static final Map<String, RemoteBinder> binders = new ConcurrentHashMap<>();
    /**
     * Set only between starting a bind and its connect, disconnect or failed start; only TRUE is
     * stored.
     */
    public static final Map<String, Boolean> connecting = new ConcurrentHashMap<>();
    public static final Map<String, LinkedList<RemoteCmd>> pendingCommands = new ConcurrentHashMap<>();
    public static final Map<String, List<ServiceListener>> serviceListeners = new ConcurrentHashMap<>();

    public final String serviceName;
    public ConnectCallback callback;
    public RemoteBinder binder;

    public RemoteServiceConnection(String serviceName, ConnectCallback callback) {
        this.serviceName = serviceName;
        this.callback = callback;
    }

    /**
     * Gets a binder for the service, then runs cmd on it and drains any queued commands. When no
     * binder can be had, cmd's releasable arguments are freed instead.
     */
    public static void executeCommand(String serviceName, Class<?> service, final RemoteCmd cmd) {
        bindService(serviceName, service, cmd, binder -> {
            if (binder == null) {
                releaseAll(cmd.args);
                Logger2.log("[Client] \"%s\" finish, server binder is null", cmd);
                return;
            }
            try {
                binder.execute(cmd);
            } catch (RemoteException e) {
                // Drops the dead binder so the next command starts a fresh bind instead of reusing
                // it.
                removeBinder(serviceName);
                Logger2.log("[Client] \"%s\" finish, RemoteException: %s", cmd, e);
            }

            //处理缓冲
            flushPendingCommands(serviceName, binder);
        });
    }

    public static void bindService(String serviceName, Class<?> service, final RemoteCmd cmd, ConnectCallback callback) {
        // Lock-free path for the connected case; the check is repeated under the lock because
        // another thread may connect in between.
        RemoteBinder binder = getBinder(serviceName); //当前已连接，直接返回
        if (binder != null) {
            callback.onConnected(binder);
            return;
        }

        synchronized (RemoteCmd.class) {
            binder = getBinder(serviceName);  //双判 当前已连接，直接返回
            if (binder != null) {
                callback.onConnected(binder);
                return;
            }

            final Boolean isConnecting = connecting.get(serviceName);   //正在绑定，添加缓冲序列，等待绑定结果回调
            // Reference comparison works because put(serviceName, true) autoboxes to the shared
            // Boolean.TRUE. The queued command is later run by the first caller's callback; this
            // caller's callback is never invoked.
            if (isConnecting == Boolean.TRUE) {
                enqueueCommand(serviceName, cmd);
                return;
            }

            //服务未绑定状态
            connecting.put(serviceName, true);
            Context appCtx = AppContextHolder.get();
            // A service that cannot be bound answers at once with no binder.
            if (!appCtx.bindService(new Intent(appCtx.getApplicationContext(), service), new RemoteServiceConnection(serviceName, callback), Context.BIND_AUTO_CREATE)) {
                // Cleared inside the same lock, so no caller can have queued a command for this
                // failed bind, and a later call may try again.
                connecting.remove(serviceName);
                callback.onConnected(null);
            }
        }
    }

    public static RemoteBinder getBinder(String serviceName) {
        return binders.get(serviceName);
    }


    /**
     * Called only under bindService's lock, which keeps the get-then-put of a new list from
     * racing.
     */
    public static void enqueueCommand(String serviceName, final RemoteCmd cmd) {
        LinkedList<RemoteCmd> commands = pendingCommands.get(serviceName);
        if (commands == null) {
            commands = new LinkedList<>();
            pendingCommands.put(serviceName, commands);
        }
        commands.add(cmd);
    }

    public static void removeBinder(String serviceName) {
        binders.remove(serviceName);
    }

    public static void flushPendingCommands(String serviceName, RemoteBinder binder) {
        // Removing the list takes it from the map in one step; null or empty means nothing arrived
        // during the bind.
        final LinkedList<RemoteCmd> commands = pendingCommands.remove(serviceName);
        if (commands == null || commands.isEmpty()) {
            return;
        }

        //处理积压的请求
        final ArrayList<RemoteCmd> cmdList = new ArrayList<>(commands);
        // A failing command drops the binder, but the loop goes on, so each remaining command is
        // still attempted and logged on its own.
        for (final RemoteCmd pendingCmd : cmdList) {
            try {
                binder.execute(pendingCmd);
            } catch (RemoteException e) {
                removeBinder(serviceName);
                Logger2.log("[Client] \"%s\" finish, RemoteException: %s", pendingCmd, e);
            }
        }
    }

    public static void addServiceListener(String serviceName, @NonNull ServiceListener listener) {
        // Locks the map itself because creating the list and adding to the LinkedList are separate
        // steps, and LinkedList is not thread-safe.
        synchronized (serviceListeners) {
            List<ServiceListener> listeners = serviceListeners.get(serviceName);
            if (listeners == null) {
                listeners = new LinkedList<>();
                serviceListeners.put(serviceName, listeners);
            }
            listeners.add(listener);
        }
    }

    public static void releaseAll(Object[] args) {
        if (args == null) {
            return;
        }
        for (Object arg : args) {
            if (arg instanceof Releasable) {
                ((Releasable) arg).release();
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 获取服务器中的IBinder对象
        binder = RemoteBinder.Stub.asInterface(service);
        // The binder is stored and connecting cleared under bindService's lock, so a concurrent
        // caller finds either the binder or the in-progress flag with its command queued before
        // the callback below flushes the queue, and never binds twice.
        synchronized (RemoteCmd.class) {
            binders.put(serviceName, binder);

            //已绑定，不用再等待
            connecting.remove(serviceName);
        }

        //回调
        // Only on the first connect: a reconnect after the service's process died only stores
        // the new binder.
        if (callback != null) {
            callback.onConnected(binder);
            callback = null;
        }
    }

    /**
     * Clears every shared entry for this name, so still-queued commands are dropped and the next
     * executeCommand binds from scratch.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger2.log("[client] onServiceDisconnected: " + name);

        connecting.remove(serviceName);

        binder = null;

        //清除缓冲，清除已连接对象，尝试回调服务断开
        pendingCommands.remove(serviceName);
        removeBinder(serviceName);
        // Because the list is removed, each listener hears one disconnect and must be added again
        // to hear another.
        List<ServiceListener> listeners = serviceListeners.remove(serviceName);
        if (listeners != null) {
            for (ServiceListener listener : listeners) {
                listener.onDisconnected();
            }
        }
    }

    /**
     * Receives null when the service cannot be bound.
     */
    public interface ConnectCallback {

        void onConnected(RemoteBinder binder);
    }
}
