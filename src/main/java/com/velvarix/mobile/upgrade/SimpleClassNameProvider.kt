/*
 * Supplies UpgradeAppUtil's simple class name, which UpgradeAppUtil lazily uses as its log tag.
 */
package com.velvarix.mobile.upgrade

internal object SimpleClassNameProvider : () -> String {
    override fun invoke(): String = simpleName()

    private fun simpleName(): String {
        return UpgradeAppUtil::class.java.simpleName
    }
}
