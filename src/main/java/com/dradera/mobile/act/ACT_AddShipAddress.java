/*
 * Screen for entering a new shipping address or editing one passed in under the "intent_data"
 * extra. init picks the title, fills the widgets when an address arrived, and wires the submit
 * button. The button validates the inputs and merges name, mobile and street into the address
 * object the area widget returns. That object is sent through MainApi, and on success it goes back
 * to the caller as the activity result under the same "intent_data" key.
 */
package com.dradera.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.pay.ShipAddress;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.MainApi;
import com.dradera.mobile.utils.Validator;
import com.dradera.mobile.widget.InsureAttrAreaWidget;
import com.dradera.mobile.widget.InsureAttrEditWidget;

public class ACT_AddShipAddress extends BaseActivity {
	@ViewInject(R.id.attr_widget_name)
	InsureAttrEditWidget attr_widget_name;
	@ViewInject(R.id.attr_widget_mobile)
	InsureAttrEditWidget attr_widget_mobile;
	@ViewInject(R.id.attr_widget_city)
	InsureAttrAreaWidget attr_widget_city;
	@ViewInject(R.id.attr_widget_address)
	InsureAttrEditWidget attr_widget_address;
	@ViewInject(R.id.btn_submit)
	Button btn_submit;

	@Override
	protected int getLayoutId() {
		return R.layout.act_add_ship_adress;
	}

	void initDate() {
		if (mCurShipAddress != null) {
			attr_widget_name.setContext(mCurShipAddress.name);
			attr_widget_mobile.setContext(mCurShipAddress.mobileNo);
			attr_widget_city.setDefaultShipAddress(mCurShipAddress);
			attr_widget_address.setContext(mCurShipAddress.address);
		}
	}

	@Override
	public void init() {
		initSystemBarThemeColor();
		showBackBtn(AnimDirection.RIGHT_OUT);
		// A ShipAddress in the extra switches the screen to edit mode; without one the fields
		// start empty and the add title is shown.
		mCurShipAddress = (ShipAddress) getIntent().getSerializableExtra(
				"intent_data");
		if (mCurShipAddress != null) {
			addLeftTextView("修改寄送地址");
			initDate();
		} else {
			addLeftTextView("添加寄送地址");
		}
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String nameResult = attr_widget_name.getResult();
				// A name outside 2 to 50 characters is nulled here so the isEmpty check below
				// blocks submission, while the widget shows the error.
				if (!Validator.isLengthBetween(nameResult, 2, 50)) {
					nameResult = null;
					attr_widget_name.showError("姓名只能为2-50个字符");
				}
				String mobileResult = attr_widget_mobile.getResult();
				ShipAddress cityResult = attr_widget_city.getResult();
				String addressResult = attr_widget_address.getResult();
				// All four inputs must be present; otherwise the tap sends nothing.
				if (!TextUtils.isEmpty(nameResult)
						&& !TextUtils.isEmpty(mobileResult)
						&& !TextUtils.isEmpty(addressResult)
						&& cityResult != null) {
					// The area widget's address object becomes the one submitted, with the typed
					// name, street and mobile copied onto it.
					cityResult.name = nameResult;
					cityResult.address = addressResult;
					cityResult.mobileNo = mobileResult;
					submitShipAddress(cityResult);
				}
			}
		});
		// The mobile field is capped at eleven characters; its pattern and error text come from
		// string resources.
		attr_widget_mobile.setContextMaxLength(11);
		attr_widget_mobile.addValidator(
				getString(R.string.reg_exp_mobile),
				getString(R.string.error_mobile));
		attr_widget_address.setPrimaryRule(getString(R.string.reg_exp_length,
				6, 255), "请输入3个字符以上");
	}

	/**
	 * Holds the address passed in for editing, then the one last submitted; finishWithResult
	 * returns whatever it holds.
	 */
	ShipAddress mCurShipAddress;

	public void submitShipAddress(ShipAddress shipAddress) {
		mCurShipAddress = shipAddress;
		// The progress dialog opens in onPreExecute and closes in onFinished; success finishes the
		// screen, while failure only shows the server message and leaves the form open.
		MainApi.getInstance(mContext).updateShippingAddress(
				new ResponseListener() {
					@Override
					public void onPreExecute(String message) {
						((BaseActivity) mContext).toShowProgressMsg();
					}

					@Override
					public void onSuccess(ResponseBean response) {
						finishWithResult();
					}

					@Override
					public void onFailed(ResponseBean response) {
						showToast(response.getMsg());
					}

					@Override
					public void onFinished(ResponseBean response) {
						((BaseActivity) mContext).toCloseProgressMsg();
					}

					@Override
					public void onAsyncParse(ResponseBean response) {
					}

				}, mCurShipAddress);
	}

	private void finishWithResult() {
		Intent data = new Intent(); // 创建intent
		data.putExtra("intent_data", mCurShipAddress);
		ACT_AddShipAddress.this.setResult(Activity.RESULT_OK, data); // 要返回的数据
		ACT_AddShipAddress.this.finish();
	}
}
