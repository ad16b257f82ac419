/*
 * The constructor makes the handler from the calling thread's looper, so a task built on a thread
 * without a looper has a null handler. finish sets the volatile finished flag before stop, so code
 * that runs during stop already sees it.
 */
package unnamed;

import android.os.Looper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

/**
 * A task of the location SDK run on the handler of the thread that made it (none when that thread
 * has no looper). finish() stops it and marks it finished.
 */
public abstract class BaseTask {

    public AmapHandler handler;
    public volatile boolean finished;

    public BaseTask() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = AmapContext.getHandlerThreadManager().createHandler(new AmapLooper(looper), null);
        }
    }

    public abstract void start();

    public abstract void stop();

    public void finish() {
        finished = true;
        stop();
    }
}
