package com.dradera.mobile.bean;

import java.util.List;

/**
 * Data of the mine tab: its ad banners.
 */
public class MineTabBean {
    private List<AdvsBean> banner;

    public List<AdvsBean> getBanner() {
        return banner;
    }
}
