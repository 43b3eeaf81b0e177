/*
 * Lists the social channels a share can target, as plain constants.
 */
package com.dradera.mobile.enums;

public enum ShareChannel {
    SINA,
    QQ_FRIEND,
    QQ_QZONE,
    WX_FRIEND,
    WX_FRIEND_CIRCLE
}
