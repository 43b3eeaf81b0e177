/*
 * Shows each job in the single-text dialog row by casting the untyped item to JobBaseBean and
 * writing its Name, with newlines removed, into tv_dialog_list.
 */
package com.dradera.mobile.adapter;

import android.content.Context;

import com.dradera.mobile.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.response.prodetail.JobBaseBean;

/**
 * Describe : 职业选择对话框
 *
 */
public class DialogJobAdapter extends CommonAdapter {
    public DialogJobAdapter(Context context) {
        super(context, R.layout.item_dialog_listview);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindJob(holder, (JobBaseBean) item);
    }

    protected void bindJob(ViewHolder holder, JobBaseBean job) {
        // This writes back into the bean, so the stored Name loses its newlines too. A null Name
        // throws here.
        job.Name = job.Name.replace("\n", "");
        holder.setText(R.id.tv_dialog_list, job.Name);
    }
}
