/*
 * A function object that does nothing when invoked, passed as the progress dialog's action.
 */
package com.velvarix.mobile.upgrade

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {}
}
