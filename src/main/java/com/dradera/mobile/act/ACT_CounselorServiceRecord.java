/*
 * Shows how many days a counselor has served the user, split across separate digit views, above a
 * list of service records fetched from the network. init sets up the title bar and then calls
 * initData, which reads the intent extras, fills the digit views, builds the list adapter and only
 * then sends the request. The request's success callback puts the parsed records into the adapter.
 * Each row compares its formatted date with its neighbours' dates to choose a divider line and to
 * decide whether to show its date label. Type 1 rows open a chat screen and type 2 rows open a web
 * view.
 */
package com.dradera.mobile.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtil;
import com.dradera.mobile.net.base.ResponseBean;
import com.dradera.mobile.net.base.ResponseListener;
import com.dradera.mobile.net.UserApi;
import com.dradera.mobile.response.CounselorServiceBean;
import com.dradera.mobile.utils.DateUtils;

import java.util.List;

public class  ACT_CounselorServiceRecord extends BaseActivity{
    @ViewInject(R.id.tv_service_day_ge)
    TextView tv_service_day_ge;
    @ViewInject(R.id.tv_service_day_shi)
    TextView tv_service_day_shi;
    @ViewInject(R.id.tv_service_day_bai)
    TextView tv_service_day_bai;
    @ViewInject(R.id.tv_service_day_qian)
    TextView tv_service_day_qian;
    @ViewInject(R.id.service_days_text)
    TextView service_days_text;
    @ViewInject(R.id.ll_record_detail)
    ListView ll_record_detail;

    String counselorName;
    String counselorNo;
    int serviceDays;
    String chatUrl;
    String viewUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.act_service_record;
    }

    @Override
    public void init() {
        showBackBtn(BaseActivity.AnimDirection.RIGHT_OUT);
        addLeftTextView(getString(R.string.counselor_service_record), null);
        initData();
    }

    private void initData() {

        // A missing string extra gives null, and a missing serviceDays gives 0, which the
        // single-digit branch below then shows as "0".
        counselorName=getIntent().getStringExtra("counselor_name");
        counselorNo = getIntent().getStringExtra("counselor_NO");
        serviceDays = getIntent().getIntExtra("serviceDays",0);
        chatUrl=getIntent().getStringExtra("chatUrl");
        viewUrl=getIntent().getStringExtra("showCounselorUrl");

        service_days_text.setText("今天是"+counselorName+"为您服务的");

        // The units digit (ge), tens digit (shi) and hundreds digit (bai) each get their own view.
        // Only the views a number needs are set, so leading digit views keep their layout text. A
        // value below 0 or above 999 matches no branch and leaves every digit view unchanged.
        if(serviceDays>=0 && serviceDays<=9){
            tv_service_day_ge.setText(""+serviceDays);
        }
        if(serviceDays>=10 && serviceDays<=99){
            // For example, 58 gives ge = 8 and shi = (58 - 8) / 10 = 5.
            int ge = serviceDays % 10;
            tv_service_day_ge.setText(""+ge);
            int shi = (serviceDays - ge)/10;
            tv_service_day_shi.setText(""+shi);
        }
        if(serviceDays>=100 && serviceDays<=999){
            // For example, 347 gives 347 % 100 = 47, so ge = 7, shi = (47 - 7) / 10 = 4 and bai =
            // 347 / 100 = 3.
            int ge = (serviceDays % 100) % 10;
            int shi = ((serviceDays % 100) - ge) / 10;
            int bai = serviceDays / 100;
            tv_service_day_ge.setText(""+ge);
            tv_service_day_shi.setText(""+shi);
            tv_service_day_bai.setText(""+bai);
        }

        // The adapter starts empty and is assigned to the field before requestNetData runs. Both
        // the success callback and the neighbour lookups inside convert read it through the field.
        mAdapter=new CommonAdapter<CounselorServiceBean.ServiceRecordBean>(mContext,
                R.layout.item_service_record) {
            @Override
            protected void convert(final ViewHolder holder, final CounselorServiceBean.ServiceRecordBean item) {
                // The same formatted string serves as the row's label and as the key compared with
                // the neighbouring rows, so grouping follows the formatted text rather than the
                // raw date.
                String currentItemDate =DateUtils.formatDate(item.ServiceDate);
                holder.setText(R.id.service_record_date,currentItemDate);
                if(item.ServiceType==1){
                    holder.setText(R.id.service_record_text,counselorName+getString(R.string.my_counselor));
                    holder.setText(R.id.service_record_btn_text,getString(R.string.chat_now));
                    holder.setImageResource(R.id.service_record_icon,R.drawable.consultant_icon_talk_normal1);
                    holder.setOnClickListener(R.id.service_record_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These extras pass the counselor's name and both URLs on to the chat
                            // screen that the next line starts.
                            putExtra("counselor_name", counselorName);
                            putExtra("chatUrl", chatUrl);
                            putExtra("showCounselorUrl", viewUrl);
                            startActivity(ACT_CounselorChat.class);
                       }
                  });
                }
                if(item.ServiceType==2){
                    holder.setText(R.id.service_record_text,counselorName+getString(R.string.insure_recommendation));
                    holder.setText(R.id.service_record_btn_text,getString(R.string.click));
                    holder.setImageResource(R.id.service_record_icon,R.drawable.consultant_icon_see_normal);
                    holder.setOnClickListener(R.id.service_record_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The record's Remark is handed over as the page to load, with is_url
                            // set to true.
                            ACT_WebView.startHere(ACT_CounselorServiceRecord.this,getString(R.string.guarantee_recommend),
                                    item.Remark,true);
                        }
                    });
                }
                String nextItemDate;
                String prevItemDate;
                // If the lookup or the formatting of the neighbour throws for any reason, the
                // neighbour date is treated as null rather than failing the row.
                try{
                    prevItemDate = DateUtils.formatDate(((CounselorServiceBean.ServiceRecordBean)mAdapter.getItem(holder.getPosition() - 1)).ServiceDate);
                }catch (Exception e){
                    prevItemDate=null;
                }
                // A row whose previous date is missing or different opens a new date group and
                // shows the main line. Later rows with the same date show the common line.
                if(TextUtils.isEmpty(prevItemDate) || !prevItemDate.equals(currentItemDate)){
                    holder.setVisible(R.id.view_line_main, true);
                    holder.setVisible(R.id.view_line_common, false);
                }else{
                    holder.setVisible(R.id.view_line_main,false);
                    holder.setVisible(R.id.view_line_common,true);
                }

                try {
                    nextItemDate = DateUtils.formatDate(((CounselorServiceBean.ServiceRecordBean)mAdapter.getItem(holder.getPosition() +1)).ServiceDate);
                }catch (Exception e){
                    nextItemDate=null;
                }
                // The date label is shown only on the last row of a date group, where the next
                // date differs or is null. For example, dates A, A, B show the label on rows 1 and
                // 2 but not on row 0.
                if(!currentItemDate.equals(nextItemDate)) {
                    holder.setVisible(R.id.service_record_date, true);
                }else{
                    holder.setVisible(R.id.service_record_date,false);
                }
            }
        };
        ll_record_detail.setAdapter(mAdapter);
        requestNetData();
    }

    /**
     * This field must be assigned in initData before requestNetData is called, because onSuccess
     * calls set on it.
     */
    CommonAdapter mAdapter = null;
    private void requestNetData() {
        ResponseListener mListener=new ResponseListener() {
            @Override
            public void onPreExecute(String TAG) {
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // The response data is parsed as a list of records, and set puts them into the
                // adapter. onFailed does nothing, so a failed request leaves the list as it was.
                List<CounselorServiceBean.ServiceRecordBean> dataList = JsonUtil.fromJson2(bean.getData(),
                        new TypeToken<List<CounselorServiceBean.ServiceRecordBean>>(){});
                mAdapter.set(dataList);
            }

            @Override
            public void onFailed(ResponseBean bean) {
            }

            @Override
            public void onFinished(ResponseBean bean) {
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        };
        // The counselor number from the intent is the only parameter that identifies whose records
        // are fetched.
        UserApi.getInstance(this).getServiceRecords(mListener, counselorNo);
    }
}
