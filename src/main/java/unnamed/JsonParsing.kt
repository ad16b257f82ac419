@file:JvmName("JsonParsing")

package unnamed

import com.google.gson.Gson

/**
 * Reads json into an instance of cls; null json gives null, bad json throws.
 */
fun <T> fromJson(json: String?, cls: Class<T>): T? = Gson().fromJson(json, cls)
