/*
 * Shows the insurance notice screen for one plan passed in through the intent, and can download
 * the plan's documents. From the plan's non-empty fields it builds a list of label chips, wraps
 * them into rows that fit the screen width, and lists further instruction text below them. Tapping
 * a chip matches its text against string resources. Some chips open a web page built from
 * ProductId and the plan id; others pass one of the plan's file URLs to IdCardParser.openFile.
 * Downloads run on a DownloadTask thread that picks a storage location, splits the work among
 * DownloadThread workers and polls them until done. Results go to mHandler as Bundle keys, and
 * mHandler turns them into toasts; mPlan and ProductId are set in init and read by the listener
 * and the task.
 */
package com.dradera.mobile.act;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.base.BaseActivity;
import com.dradera.mobile.bean.detail.PlanDto;
import com.dradera.mobile.core.base.BaseActivity.AnimDirection;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.utils.DownloadThread;
import com.dradera.mobile.utils.IdCardParser;
import com.dradera.mobile.utils.ViewSizeUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 投保须知
 */
public class ACT_InsureNotice extends BaseActivity {

    /**
     * Tag for the log lines written by the download thread.
     */
    private static final String TAG = ACT_InsureNotice.class.getSimpleName();
    //底部列表控件
    @ViewInject(value = R.id.ll_more_content)
    LinearLayout ll_more_content;
    /**
     * Stays hidden until updateNoticeView sets it visible.
     */
    @ViewInject(value = R.id.tv_content_item_1)
    TextView tv_content_item_1;
    @ViewInject(value = R.id.llayout_notice_lable_v)
    LinearLayout llayout_notice_lable_v;    //说明列表
    /**
     * Chip labels in display order; the click listener later recognises a chip only by comparing
     * this same text with string resources.
     */
    ArrayList<String> showNoticeList = new ArrayList<String>();
    //列表信息
    PlanDto mPlan;
    /**
     * Holds -1 when the intent carries no "intent_data2" extra, and that -1 then appears in the
     * web page URLs.
     */
    Integer ProductId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_insure_notice;
    }

    @Override
    public void init() {
        showBackBtn(AnimDirection.RIGHT_OUT);
        addLeftTextView(getString(R.string.pro_detail_insurance_information));
        // When no plan is passed, nothing below runs and the views keep their layout defaults.
        mPlan = (PlanDto) getIntent().getSerializableExtra("intent_data");
        ProductId = getIntent().getIntExtra("intent_data2", -1);
        if (mPlan != null) {
            updateNoticeView();
            // initMoreContentView calls size() on this list, so it must not be null or a
            // NullPointerException is thrown.
            initMoreContentView(mPlan.insuranceInstructionList);
        }
    }

    /**
     * 投保须知
     */
    public void updateNoticeView() {
        tv_content_item_1.setVisibility(View.VISIBLE);
        llayout_notice_lable_v.setVisibility(View.VISIBLE);
        llayout_notice_lable_v.removeAllViews();
        // The clause chip appears if either provision is non-null, even when it holds an empty
        // string.
        if (mPlan.masterProvision != null || mPlan.additionalProvision != null) {
            //条款
            showNoticeList.add(getString(R.string.pro_detail_product_clause));
        }
        if (mPlan.claimsRatio != null && !TextUtils.isEmpty(mPlan.claimsRatio)) {
            //理赔率
            showNoticeList.add(getString(R.string.pro_detail_insurance_compensate_rate));
        }
        // Comparing the Integer with 0 unboxes it, which is why the null check comes first.
        if (mPlan.claimId != null && mPlan.claimId != 0) {
            //理赔方式
            showNoticeList.add(getString(R.string.pro_detail_insurance_compensation_way));
        }
        // A missing notification URL is replaced by a fixed PDF address, so the notification chip
        // is always added and the list always has at least one entry.
        if (mPlan.pictureNotify == null || TextUtils.isEmpty(mPlan.pictureNotify)){
            mPlan.pictureNotify = "https://images.insure.example/web/客户告知书.pdf";
        }
        //客户告知书
        showNoticeList.add(getString(R.string.pro_detail_insurance_notification));
        if (mPlan.picturePolicy != null && !TextUtils.isEmpty(mPlan.picturePolicy)) {
            //保单样本
            showNoticeList.add(getString(R.string.pro_detail_insurance_sample));
        }
        if (mPlan.pictureRateTable != null && !TextUtils.isEmpty(mPlan.pictureRateTable)) {
            //费率表>>现成保费表
            showNoticeList.add(getString(R.string.pro_detail_insurance_schedule_rates));
        }
        if (mPlan.cashValue != null && !TextUtils.isEmpty(mPlan.cashValue)) {
            //现金价值表>>现成现金表
            showNoticeList.add(getString(R.string.pro_detail_insurance_cash_value));
        }
        if (mPlan.specialAgreement != null && !TextUtils.isEmpty(mPlan.specialAgreement)) {
            //特别约定
            showNoticeList.add(getString(R.string.pro_detail_insurance_special_agreement));
        }
        // Layout runs only for a non-empty list; the chips are rebuilt from scratch each time.
        if (showNoticeList != null && showNoticeList.size() > 0) {
            creatInsureNoticeLabelV(llayout_notice_lable_v, showNoticeList);
        }
    }


    /**
     * 底部 投保其它说明数据
     */
    public void initMoreContentView(ArrayList<String> insuranceInstructionList) {
        // Clears earlier rows so a second call does not duplicate them.
        ll_more_content.removeAllViews();
        for (int i = 0; i < insuranceInstructionList.size(); i++) {
            TextView tvT = (TextView) mInflater.inflate(R.layout.item_insure_notice, null);
            // Evaluated left to right: i + 2 is integer addition before string concatenation, so i
            // = 0 gives "2." and i = 1 gives "3.". Concatenating the Spanned result keeps only its
            // plain text, so HTML tags are removed and any styling is dropped.
            tvT.setText(i + 2 + "." + Html.fromHtml(insuranceInstructionList.get(i)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_more_content.addView(tvT, params);
        }
    }

    /**
     * 显示 投保须知标签小黄卡
     *
     * @param llParent          填入的父控件
     * @param ListArray         需要显示的数据列表
     */
    public void creatInsureNoticeLabelV(LinearLayout llParent, ArrayList<String> ListArray) {
        // hSpace is both the gap between chips and the gap between rows. The usable row width is
        // the screen width minus hSpace on each side.
        int hSpace = (int) getResources().getDimensionPixelSize(R.dimen.space_10_px);
        int width_sum_max = getResources().getDisplayMetrics().widthPixels - 2 * hSpace;
        int width_sum = 0;
        int i = 0;
        int j = 0;
        llParent.removeAllViews();
        // Each pass of the outer loop builds one horizontal row and then advances i to the first
        // chip that did not fit.
        for (; i < ListArray.size(); ) {
            LinearLayout llayout_hor = new LinearLayout(mContext);
            //水平显示
            llayout_hor.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top margin, so the first row sits flush with the
            // parent.
            if (llParent.getChildCount() != 0)
                Params1.topMargin = hSpace;
            llParent.addView(llayout_hor, Params1);

            // Each chip adds its width plus hSpace, so starting at -hSpace gives n widths plus n-1
            // gaps. Example: hSpace 10 and screen 720 give a max of 700; chips 300, 300 and 150
            // sum to 300, then 610, then 770, so the third chip breaks to a new row.
            width_sum = -hSpace;
            for (j = i; j < ListArray.size(); j++) {
                // Trimmed text is stored both as the tag and as the shown text; the listener reads
                // the tag.
                final String label = ListArray.get(j).trim();
                TextView tv = (TextView) mInflater.inflate(R.layout.textview_insure_notice, null);
                tv.setTag(label);
                tv.setText(label);
                tv.setOnClickListener(NoticeOnclickListener);
                // 小黄卡显示
                int tempSumWidth;
                //小黄卡宽度
                int labelWidth = ViewSizeUtils.measureWidth(tv);
                tempSumWidth = labelWidth + hSpace;
                //判断宽度是否超出设置
                width_sum += tempSumWidth;
                // The j > i condition always places the first chip of a row, even one wider than
                // the row, so i always advances and the loop ends.
                if (width_sum >= width_sum_max && j > i) {
                    break;
                }
                LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first chip in a row gets no left margin, which matches the -hSpace start of
                // width_sum.
                if (llayout_hor.getChildCount() == 0)
                    Params.leftMargin = 0;
                else
                    Params.leftMargin = hSpace;
                llayout_hor.addView(tv, Params);

            }
            // j is either the index of the chip that overflowed or the list size, which ends the
            // outer loop.
            i = j;
        }
    }

    /**
     * 投保须知详细内容处理
     */
    public View.OnClickListener NoticeOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String label = (String) v.getTag();
            // Chips are told apart only by their text, so each branch must compare against the
            // same string resource that updateNoticeView used to add the chip.
            if (TextUtils.equals(label, getString(R.string.pro_detail_product_clause))) {
                //条款
                String url = "https://m.insure.example/product/dialog/clause-" + ProductId + "-" + mPlan.planId + ".html";
                ACT_WebView.startHere(ACT_InsureNotice.this, getString(R.string.pro_detail_insurance_clause), url, true);
            } else if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_compensate_rate))) {
                //理赔率
                String url = "https://m.insure.example/product/dialog/scale-" + ProductId + "-" + mPlan.planId + ".html";
                // Each web page branch passes a second, "_2" string resource as the page title.
                ACT_WebView.startHere(ACT_InsureNotice.this, getString(R.string.pro_detail_insurance_compensate_rate_2), url, true);
            } else if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_compensation_way))) {
                //理赔方式
                String url = "https://m.insure.example/product/dialog/claim-" + ProductId + "-" + mPlan.planId + ".html";
                ACT_WebView.startHere(ACT_InsureNotice.this, getString(R.string.pro_detail_insurance_compensation_way_2), url, true);
            } else if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_notification))) {
                //客户告知书
                BrowserDownloadPdf(mPlan.pictureNotify);
            } else if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_sample))) {
                //保单样本
                BrowserDownloadPdf(mPlan.picturePolicy);
            } else if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_schedule_rates))) {
                //费率表>>现成保费表
                BrowserDownloadPdf(mPlan.pictureRateTable);
            } else if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_cash_value))) {
                //现金价值表>>现成现金表
                BrowserDownloadPdf(mPlan.cashValue);
            } else if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_special_agreement))) {
                //特别约定
                String url = "https://m.insure.example/product/dialog/memo-" + ProductId + "-" + mPlan.planId + ".html";
                ACT_WebView.startHere(ACT_InsureNotice.this, getString(R.string.pro_detail_insurance_special_agreement_2), url, true);
            }
        }
    };
    public void BrowserDownloadPdf(String s){
        // Passes null as the third argument to IdCardParser.openFile.
        IdCardParser.openFile(this,s,null);
    }
    /**
     * 50,000 ms, used for both the connect and the read timeouts.
     */
    private final int TIMEOUT = 50*1000;    //设置等待时间
    private final int RESPONSE_SUCCESS_CODE = 200;  //服务器响应代码
    /**
     * Always starts one worker thread, so blockSize equals the whole file size.
     */
    public void downloadPDF(String downloadUrl,String label) {
        final DownloadTask downloadTask = new DownloadTask(downloadUrl,1,label);
        downloadTask.start();
    }
    class DownloadTask extends Thread {
        File file;// 要下载的文件
        private String downloadUrl;// 下载链接地址
        private int threadNum;// 开启的线程数
        private String filePath;// 保存文件路径地址
        private String downloadfileName;
        private int blockSize;// 每个线程下载的大小

        public DownloadTask(String downloadUrl, int threadNum, String label) {
            this.downloadUrl = downloadUrl;
            this.threadNum = threadNum;
            // The label must match one of the "_2" resources, which differ from the chip labels.
            // If none matches, downloadfileName stays null.
            if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_notification_2))) {
                getFileName(mPlan.pictureNotify, label);
            } else if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_sample_2))) {
                getFileName(mPlan.picturePolicy, label);
            } else if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_schedule_rates_2))) {
                getFileName(mPlan.pictureRateTable, label);
            } else if (TextUtils.equals(label, getString(R.string.pro_detail_insurance_cash_value_2))) {
                getFileName(mPlan.cashValue, label);
            }
        }
        public void getFileName(String url, String label){
            // ".pdf" is checked before ".gif". A URL with neither leaves the name unset, and a
            // null url throws on contains.
            if (url.contains(".pdf")){
                downloadfileName = label + ".pdf";
            }else if(url.contains(".gif")){
                downloadfileName = label + ".gif";
            }
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(downloadUrl);
                Log.d(TAG, "download file http path:" + downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(TIMEOUT);//等待请求的时间
                conn.setReadTimeout(TIMEOUT);
                // Any status other than 200 sends "download_failed".
                if (conn.getResponseCode() == RESPONSE_SUCCESS_CODE) {
                    // 根据响应获取文件大小
                    int fileSize = conn.getContentLength();
                    // getContentLength returns -1 when the server sends no length; zero or less is
                    // reported as "read_file_failed".
                    if (fileSize <= 0) {
                        Log.d(TAG, "读取文件失败");
                        Message msg = new Message();
                        msg.getData().putString("read_file_failed", "读取文件失败");
                        mHandler.sendMessage(msg);
                    } else {
                        // Chooses external storage only if it is available and has more than twice
                        // the file size free, otherwise the app cache under the same rule,
                        // otherwise it reports "memory_not_enough" and stops. Example: a 5 MB file
                        // needs more than 10 MB free.
                        if(IdCardParser.isExternalStorageAvailable() && IdCardParser.getExternalFreeSpace() > fileSize*2) {
                            String name = downloadfileName;
                            filePath = Environment.getExternalStorageDirectory()+"/"+name;
                            file = new File(Environment.getExternalStorageDirectory(), "/"+name);
                        }else{
                            if(IdCardParser.getCacheFreeSpace()> fileSize*2){
                                filePath = mContext.getCacheDir()+"/"+downloadfileName;
                                file = new File(mContext.getCacheDir(),"/"+downloadfileName);
                            }else{
                                Log.d(TAG, "存储空间不足!");
                                Message msg = new Message();
                                msg.getData().putString("memory_not_enough", "存储空间不足!");
                                mHandler.sendMessage(msg);
                                return;
                            }
                        }
                        Log.d(TAG, "fileSize:" + fileSize);
                        // 设置每个线程的下载长度
                        blockSize = (fileSize % threadNum) == 0 ? fileSize / threadNum
                                : fileSize / threadNum + 1;
                        Log.d(TAG, "fileSize:" + fileSize + "  blockSize:"
                                + blockSize);
                        // 开启指定数据的线程数
                        DownloadThread[] threads = new DownloadThread[threadNum];
                        for (int i = 0; i < threads.length; i++) {
                            // 开启线程读取每部分内容
                            threads[i] = new DownloadThread(url, file, blockSize,i + 1);
                            threads[i].setName("Thread:" + i);
                            threads[i].start();
                        }
                        // 是否下载完成
                        boolean isfinished = false;
                        // 记录总共下载的数据
                        int downloadedAllSize = 0;
                        // 忙等待状态  显示进度条
                        toShowProgressMsg();
                        // Polls repeatedly until every worker reports finished. Each pass resets
                        // the total so the sizes are not counted twice.
                        while (!isfinished) {// 循环判断所有线程是否完成下载
                            isfinished = true;
                            downloadedAllSize = 0;// 累加下载的数据
                            for (int i = 0; i < threads.length; i++) {
                                int downloadedSize = threads[i].getDownloadedSize();
                                downloadedAllSize += downloadedSize;
                                if (!threads[i].isFinished()) {// 如果其中有线程没有完成
                                    isfinished = false;// 标识设置false
                                }
                            }
                        }
                        Log.d(TAG, " all of downloadSize:" + downloadedAllSize);
                        if (isfinished) {
                            // The progress display closes before the finished path is posted to
                            // the handler.
                            toCloseProgressMsg();
                            Log.d(TAG, "文件已下载完成，请到以下路径查看：" + filePath);
                            Message msg = new Message();
                            msg.getData().putString("download_finish", filePath);
                            mHandler.sendMessage(msg);
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.getData().putString("download_failed", "下载失败");
                    mHandler.sendMessage(msg);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.getData().putString("download_failed", "下载失败");
                mHandler.sendMessage(msg);
            } finally {
                // Runs on every exit path, including the early return when storage is short.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * The handler is created while the activity is constructed, so it runs on the main thread;
     * this lets DownloadTask post from its background thread and still show toasts. Each message
     * carries one key, and every key is checked independently.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("download_finish");
            if (!TextUtils.isEmpty(result)) {
                showToast("文件已下载完成，请到以下路径查看："+result);
            }
            if (!TextUtils.isEmpty(msg.getData().getString("memory_not_enough"))) {
                showToast("存储空间不足!");
            }
            if (!TextUtils.isEmpty(msg.getData().getString("read_file_failed"))) {
                showToast("读取文件失败");
            }
            if (!TextUtils.isEmpty(msg.getData().getString("download_failed"))) {
                showToast("下载失败");
            }
        }
    };
}
