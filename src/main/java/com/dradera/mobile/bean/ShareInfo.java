/*
 * Subclass of ShareContent that adds no members of its own.
 */
package com.dradera.mobile.bean;

import com.dradera.mobile.share.ShareContent;

public class ShareInfo extends ShareContent {
}
