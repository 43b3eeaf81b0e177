/*
 * Shows the detail of one insured order passed in as a serializable UserInsDetailRps under
 * "intent_data". init reads it and updateView sets the product name and company logo, then has
 * InsDetailViewBuilder fill the body layout. Any failure while reading the data shows a toast and
 * closes the screen.
 */
package com.dradera.mobile.act;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.response.insDetail.PolicyModelRps;
import com.dradera.mobile.response.insDetail.UserInsDetailRps;
import com.dradera.mobile.utils.InsDetailViewBuilder;

public class ACT_PayOrderDetail extends BaseActivity {

    @ViewInject(R.id.ll_body)
    LinearLayout ll_body;
    @ViewInject(R.id.tv_product_name)
    TextView tv_product_name;
    @ViewInject(R.id.iv_company_logo)
    ImageView iv_company_logo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_order_detail;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(R.string.ins_detail, null);
        UserInsDetailRps detail = (UserInsDetailRps) getIntent().getSerializableExtra("intent_data");
        updateView(detail);
    }

    private void updateView(UserInsDetailRps data) {

        try {
            // Header data comes from the first policy only; a null detail or an empty PolicyList
            // throws here and is handled by the catch below.
            PolicyModelRps insDetail = data.PolicyList.get(0).PolicyModel;

            String productName = "";

            // Project orders show the project name; others join product and plan name with no
            // separator, e.g. "Care" and "Plan A" give "CarePlan A".
            if (data.IsProject) {
                productName = data.Project.ProjectName;
            } else {
                productName = insDetail.ProductName + insDetail.PlanName;
            }

            tv_product_name.setText(productName);
            ImageLoader.getInstance().displayImage(iv_company_logo, insDetail.CompanyLogo, R.drawable.ic_company_default, R.drawable.ic_company_default);
            InsDetailViewBuilder.fillInsDetailLayout(this, ll_body, data);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("保单详情加载失败！");
            finish();
        }
    }

}
