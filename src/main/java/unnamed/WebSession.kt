/*
 * Looks up the session id from AppInfoProvider through ServiceLocator only when sessionIdLazy is
 * first read.
 */
package unnamed

import java.util.UUID

class WebSession {
    val sessionIdLazy: Lazy<String>

    init {
        @Suppress("UNUSED_VARIABLE")
        val webId = "web_" + UUID.randomUUID()
        sessionIdLazy = lazy { ServiceLocator.get(AppInfoProvider::class.java).sessionId }
    }
}
