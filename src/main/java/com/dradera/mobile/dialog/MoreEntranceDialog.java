/*
 * A plain dialog with the simpleDialog style and no content or behaviour of its own.
 */
package com.dradera.mobile.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dradera.mobile.R;

public class MoreEntranceDialog extends Dialog{

	public MoreEntranceDialog(Context context) {
		super(context, R.style.simpleDialog);
	}

}
