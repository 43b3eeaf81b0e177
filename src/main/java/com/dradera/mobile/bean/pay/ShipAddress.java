/*
 * Delivery address; its display strings join the province, city and district names and then the
 * detail address, with no separators, and leave out empty parts.
 */
package com.dradera.mobile.bean.pay;

import android.text.TextUtils;

import java.io.Serializable;

public class ShipAddress implements Serializable {

    public String name; // 收件人姓名

    public String provinceCode; // 所在省
    public String provinceName; // 省名称，凭此进行前端展示

    public String cityCode;//  所在市
    public String cityName; // 市名称

    public String districtCode; // 所在县/县级市/区/州
    public String districtName; // 县/县级市/区/州名称

    public String address; // 详细地址

    public String mobileNo; // 联系电话

    /**
     * 获取地址全路径.
     * @return 全路径
     */
    public String getFullAddress() {
        // Builds on the region prefix, so the region always comes first; for example, province
        // "P", no city, district "D" and address "Rd 1" give "PDRd 1".
        StringBuffer sb = new StringBuffer(getProvinceAndCityAndDistrict());
        if (!TextUtils.isEmpty(address)) {
            sb.append(address);
        }
        return sb.toString();
    }

    /**
     * 获取省市区地址.
     * @return 省市区
     */
    public String getProvinceAndCityAndDistrict() {
        // TextUtils.isEmpty treats null and "" the same, so unset names are left out; if all three
        // are empty, the result is "".
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(provinceName)) {
            sb.append(provinceName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            sb.append(cityName);
        }
        if (!TextUtils.isEmpty(districtName)) {
            sb.append(districtName);
        }
        return sb.toString();
    }
}
