/*
 * Hosts a web page as a tab and refreshes it when the login state changes or when the tab comes
 * back into view. Login and logout local broadcasts, onResume and onHiddenChanged all lead to
 * reload(). reload() clears all WebStorage data only while PreferenceStore reports the default
 * session, then calls the page's init script either way. onDetach destroys the web view and nulls
 * the field, so each method that touches it first checks for null. The receiver stays registered
 * until onDestroy.
 */
package com.dradera.mobile.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebStorage;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseFragment;
import com.dradera.mobile.base.DraderaApplication;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.utils.PreferenceStore;
import com.dradera.mobile.widget.DraderaTitleView;
import com.dradera.mobile.widget.ProWebView;

public class FMT_ProtectionWebView extends BaseFragment {

    @ViewInject(id = R.id.protection_title_view)
    DraderaTitleView title_view;

    @ViewInject(id = R.id.protection_web_view)
    ProWebView web_view;

    private final String PROTECTION_URL = "https://m.insurer.example/myfamilypolicy";

    @Override
    public void initTitle() {
        setTitleView(title_view);
        addMiddleTextView(R.string.tab_guarantee, null);
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_protection_web_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity and the tab-page flag are set on the view before the first loadPage
        // call.
        web_view.setDraderaActicity(mActivity);
        web_view.setTabPage(true);
        web_view.loadPage(PROTECTION_URL, true);
        handle_broadcast();
    }

    /**
     * Both actions go to the same receiver, so a login and a logout each end in reload().
     */
    private void handle_broadcast() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("action_login_is_success");
        myIntentFilter.addAction("action_logout");
        DraderaApplication.registerLocalReceiver(loginReceiver, myIntentFilter);
    }

    /**
     * The receiver is built at field initialisation, so it already exists when handle_broadcast
     * registers it. It ignores the intent's action and extras.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    /**
     * The null check matters because onDetach nulls web_view while the receiver stays registered
     * until onDestroy. A broadcast arriving in that gap does nothing here.
     */
    public void reload() {
        if (web_view != null) {
            // Clear web storage while the session is still the default one
            if (PreferenceStore.getInstance(mContext).isDefaultSession()) {
                WebStorage.getInstance().deleteAllData();
            }
            web_view.callInitJs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadWhenAppear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        reloadWhenAppear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (web_view != null) {
            web_view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reloads only when both hold: the session is not the default one, and the view's progress
     * indicator is not hidden. With the default session, resuming or unhiding the tab never
     * reloads.
     */
    private void reloadWhenAppear() {
        if (web_view != null) {
            if (!PreferenceStore.getInstance(mContext).isDefaultSession() && !web_view.isProgressHidden()) {
                reload();
            }
        }
    }

    /**
     * Releases the web view when the fragment detaches.
     */
    @Override
    public void onDetach() {
        // The view's children are removed and it is hidden before destroyWebView. Nulling the
        // field afterwards makes reload, reloadWhenAppear and onActivityResult skip it.
        if (web_view != null) {
            web_view.removeAllViews();
            web_view.setVisibility(View.GONE);
            web_view.destroyWebView();
            web_view = null;
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the broadcasts that still reach reload() after onDetach.
        DraderaApplication.unregisterLocalReceiver(loginReceiver);
    }
}
