/*
 * Form item for picking a region. A click hides any error and opens an area dialog. The chosen
 * area is converted to a ShipAddress, shown as province, city and district text, and returned by
 * getResult. Registering the click listener through the base class turns the item into a read-only
 * row with an arrow.
 */
package com.dradera.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dradera.mobile.bean.pay.ShipAddress;
import com.dradera.mobile.dialog.AreaChoiceDialog;
import com.dradera.mobile.response.AreaV2;

/**
 * 地区填写的保险单项控件
 */
public class InsureAttrAreaWidget extends InsureAttrWidget<ShipAddress> {
    ShipAddress selectedAddress = null;
    AreaChoiceDialog areaDialog = null;

    public InsureAttrAreaWidget(Context context) {
        super(context);

    }

    public InsureAttrAreaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsureAttrAreaWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    void setupListeners() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideError();
                showAreaDialog();
            }
        });
    }

    @Override
    public ShipAddress getResult() {
        // When nothing has been chosen, it shows "请选择" followed by the hint and returns null.
        if (selectedAddress == null)
            showError("请选择" + getHint());
        return selectedAddress;
    }

    private void showAreaDialog() {
        // The dialog is built once and reused. Each opening passes in the current selection so the
        // dialog can start from it.
        if (areaDialog == null) {
            areaDialog = new AreaChoiceDialog(context);
            areaDialog.setOnAreaSelectListener(new AreaChoiceDialog.OnAreaSelectListener<AreaV2>() {
                @Override
                public void onAreaSelected(AreaV2 entity) {
                    selectedAddress = entity.format2ShipAddress();
                    setContext(selectedAddress.getProvinceAndCityAndDistrict());
                    areaDialog.dismiss();
                }
            });
        }
        areaDialog.setAddress(selectedAddress);
        if (!areaDialog.isShowing())
            areaDialog.show();
    }

    /**
     * Sets the value without the dialog, for example from prefilled data. The next dialog opening
     * starts from this address.
     */
    public void setDefaultShipAddress(ShipAddress addr) {
        this.selectedAddress = addr;
        setContext(selectedAddress.getProvinceAndCityAndDistrict());
    }
}
