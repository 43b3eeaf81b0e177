/*
 * Supplies a layout resource id, which UpgradeAppUtil also reuses as its notification id.
 */
package com.velvarix.mobile.upgrade

internal object ProgressLayoutProvider : () -> Int {
    override fun invoke(): Int {
        return layoutId()
    }

    private fun layoutId(): Int {
        return R.layout.layout_dialog_downlon_progress
    }
}
