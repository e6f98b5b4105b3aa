/*
 * Adapts a lambda to a LiveData Observer by passing each value straight through.
 */
package app.listener

import androidx.lifecycle.Observer

class FunctionObserver(private val callback: (t: Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        callback(t)
    }
}
