/*
 * RecyclerView adapter for service entries. Each row shows the H5BaseBean's title and image. A tap
 * with a non-empty URL either opens a link through LinkUtils or starts the in-app web view, then
 * reports the title to three analytics trackers. Only the two-argument constructor stores the
 * context and the list. The one-argument form leaves the list null, so the adapter reports zero
 * items.
 */
package com.dradera.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.bean.H5BaseBean;
import com.dradera.mobile.core.base.BaseActivity;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.statistics.EventTracker;
import com.dradera.mobile.utils.FirebaseEventUtils;
import com.dradera.mobile.utils.LinkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Describe : 服务列表
 *
 */
public class HZServiceAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<H5BaseBean> services;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a ServiceViewHolder.
        bindItem((ServiceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public HZServiceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }


    public HZServiceAdapter(Context context, List<H5BaseBean> services) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.services = services;
    }


    @Override
    public int getItemCount() {
        return services != null ? services.size() : 0;
    }

    /**
     * Views are looked up once here, so binding only sets data.
     */
    public ServiceViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View localView = LayoutInflater.from(context).inflate(R.layout.pro_v2_hz_service_item, parent, false);
        ServiceViewHolder viewHolder = new ServiceViewHolder(localView);
        viewHolder.icon = (ImageView) localView.findViewById(R.id.iv_pro_v2_service);
        viewHolder.title = (TextView) localView.findViewById(R.id.tv_pro_v2_service);
        return viewHolder;
    }

    public void bindItem(ServiceViewHolder holder, int position) {
        final H5BaseBean service = services.get(position);
        holder.title.setText(service.getTitle());
        ImageLoader.getInstance().display(holder.icon, service.getImageUrl(), R.drawable.ic_pro_item_default_middle, R.drawable.ic_pro_item_default_middle);
        // The listener is replaced on each bind so it uses the service now at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the tap do nothing, and no analytics event is sent
                // either.
                if (!TextUtils.isEmpty(service.getUrl())) {
                    if (service.getUrl().startsWith("")) {
                        // An exception while extracting or opening the link is printed and
                        // swallowed, and the analytics calls below still run.
                        try {
                            String url = service.getUrl().split("")[1];
                            LinkUtils.open(context, url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The context must be a BaseActivity, or this cast throws.
                        ACT_WebView.startHere((BaseActivity) context, service.getTitle(), service.getUrl(), true);
                    }
                    MobclickAgent.onEvent(context, "" + service.getTitle());
                    EventTracker.onEvent(context, "" + service.getTitle(), "");
                    FirebaseEventUtils.INSTANCE.logEvent(context, "" + service.getTitle());
                }
            }
        });
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public ServiceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
