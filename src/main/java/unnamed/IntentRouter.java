/*
 * Rejects intents without a data URI and hands the rest, wrapped in IntentInfo, to the RouterHub
 * singleton, whose answer is returned.
 */
package unnamed;

import android.content.Intent;

/**
 * Intent处理器，路由特定Intent
 */
public class IntentRouter {
    
    public boolean shouldHandleIntent(Intent intent) {
        if (intent.getData() == null) {
            return false;
        }
        
        IntentInfo info = new IntentInfo(intent);
        return RouterHub.getInstance().route(info);
    }
}
