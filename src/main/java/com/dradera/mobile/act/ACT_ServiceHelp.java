/*
 * Service and help screen, with layout id 0 and an empty init.
 */
package com.dradera.mobile.act;

import com.dradera.mobile.base.BaseActivity;

/**
 * 服务与帮助
 */
public class ACT_ServiceHelp extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void init() {

    }
}
