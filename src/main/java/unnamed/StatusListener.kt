/*
 * Callback that receives a status code and optional message, as sent by reportStatus.
 */
package unnamed

interface StatusListener {

    fun onStatus(status: Int, message: String?)

}
