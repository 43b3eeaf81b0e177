/*
 * RecyclerView adapter for usage scenes. Each row shows the H5BaseBean's title and image. A tap
 * logs the title to three analytics trackers, then opens the scene URL in the in-app web view.
 * Only the two-argument constructor stores the context and the list; with the one-argument form
 * the list is null and the adapter reports zero items.
 */
package com.dradera.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 使用场景列表
 */
public class HutsSceneAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<H5BaseBean> scenes;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always builds a SceneViewHolder, so this cast holds.
        bindItem((SceneViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public HutsSceneAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public HutsSceneAdapter(Context context, List<H5BaseBean> scenes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.scenes = scenes;
    }

    @Override
    public int getItemCount() {
        return scenes != null ? scenes.size() : 0;
    }

    public SceneViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context, and image and title are looked up once per holder.
        View localView = LayoutInflater.from(context).inflate(R.layout.item_huts_scene, parent, false);
        SceneViewHolder viewHolder = new SceneViewHolder(localView);
        viewHolder.image = (ImageView) localView.findViewById(R.id.iv_item_huts_scene);
        viewHolder.title = (TextView) localView.findViewById(R.id.tv_item_huts_scene);
        return viewHolder;
    }

    public void bindItem(SceneViewHolder holder, int position) {
        final H5BaseBean scene = scenes.get(position);
        holder.title.setText(scene.getTitle());
        ImageLoader.getInstance().display(holder.image, scene.getImageUrl(), R.drawable.ic_pro_item_default_middle, R.drawable.ic_pro_item_default_middle);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the service list, this checks no URL: every tap sends the events and then
                // starts the web view.
                MobclickAgent.onEvent(context, "" + scene.getTitle());
                EventTracker.onEvent(context, "" + scene.getTitle(), "");
                FirebaseEventUtils.INSTANCE.logEvent(context, "" + scene.getTitle());
                // The context must be a BaseActivity for this cast.
                ACT_WebView.startHere((BaseActivity) context, scene.getTitle(), scene.getUrl(), true);
            }
        });
    }

    public static class SceneViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;

        public SceneViewHolder(View itemView) {
            super(itemView);
        }
    }
}
