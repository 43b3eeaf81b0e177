package com.dradera.mobile.core.ui;

import android.app.Activity;
import android.content.Context;

import com.dradera.mobile.core.base.BaseActivity.AnimDirection;

/**
 * Something that can start screens with extras, such as a fragment.
 */
public interface ActivityStarter {

    Context getContext();

    void putExtra(String key, Object value);

    void startActivity(Class<? extends Activity> cls, AnimDirection direction);

    void startActivityForResult(Class<? extends Activity> cls, int requestCode);
}
