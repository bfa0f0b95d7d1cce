/*
 * Receives one key and value string pair per onPair call.
 */
package app.net.callback

interface KeyValueCallback {
    fun onPair(key: String, value: String)
}
