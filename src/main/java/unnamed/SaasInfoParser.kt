/*
 * Parses a nullable JSON string into SAASInfo and yields null if anything is thrown.
 */
package unnamed

import com.valdevia.migrate.core.SAASInfo

internal fun String?.parseSaasInfo(): SAASInfo? {
    return try {
        fromJson(this, SAASInfo::class.java)
    } catch (e: Throwable) {
        null
    }
}
