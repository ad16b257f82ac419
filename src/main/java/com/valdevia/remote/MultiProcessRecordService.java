/*
 * Bound service that exposes one binder. The binder's execute method passes each incoming
 * RemoteCmd to RemoteCommandExecutor and returns that executor's RemoteResult. Every bind receives
 * the same binder instance.
 */
package com.valdevia.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valdevia.router.remote.RemoteCmd;
import com.valdevia.router.remote.RemoteResult;

import unnamed.RemoteBinder;
import unnamed.RemoteCommandExecutor;

/**
 * The service of the record process: runs the commands that other processes send it.
 */
public class MultiProcessRecordService extends Service {

    private final RemoteBinder.Stub binder = new RemoteBinder.Stub() {
        @Override
        public RemoteResult execute(RemoteCmd cmd) {
            return RemoteCommandExecutor.execute(cmd);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
