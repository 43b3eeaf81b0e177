/*
 * Confirms a finished mobile binding. When the user leaves through the title back image or the
 * back key, it broadcasts a local user-info update and finishes the binding screens held in
 * DraderaApplication's activity stack, itself included.
 */
package com.dradera.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.base.DraderaApplication;

import java.util.List;

public class ACT_MyBindMobileSuccess extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_bind_mobile_success;
    }

    @Override
    public void init() {
        addLeftImageView(R.drawable.ic_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        addLeftTextView(R.string.bind_mobile_success, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean end = false;
        // Returning true consumes the back key, so leaving always goes through exit(), which
        // closes this screen in its stack loop.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            end = true;
            exit();
        } else {
            end = super.onKeyDown(keyCode, event);
        }
        return end;
    }

    private void exit() {
        Intent intent = new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        List<Activity> activitySatck = DraderaApplication.getActivityStack();
        // The size is read once before the loop, and each matching instance of ACT_MyBindMobile,
        // ACT_MyBindMobile2, ACT_MyBindMobile3 or this class is finished.
        int size = activitySatck.size();
        for (int i = 0; i < size; i++) {
            Activity activity = activitySatck.get(i);
            if (activity instanceof ACT_MyBindMobile || activity instanceof ACT_MyBindMobile2
                    || activity instanceof ACT_MyBindMobile3 || activity instanceof ACT_MyBindMobileSuccess) {
                activity.finish();
            }
        }
    }
}
