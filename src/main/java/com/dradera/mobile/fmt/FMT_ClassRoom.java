/*
 * Shows one class of articles, read from the fragment arguments, as a vertical list of rows built
 * by hand rather than through an adapter. newInstance stores the article group in the arguments
 * and the starter in a plain field. onCreateView empties the container, and onActivityCreated then
 * fills it with a row and a dashed divider for each article. Tapping a row opens the article page
 * in a web view and logs the tap to three analytics services.
 */
package com.dradera.mobile.fmt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_WebView;
import com.dradera.mobile.bean.Article;
import com.dradera.mobile.bean.InsuranceClass;
import com.dradera.mobile.core.ui.ActivityStarter;
import com.dradera.mobile.core.image.ImageLoader;
import com.dradera.mobile.statistics.EventTracker;
import com.dradera.mobile.utils.FirebaseEventUtils;
import com.umeng.analytics.MobclickAgent;

public class FMT_ClassRoom extends Fragment {

    /**
     * Used to open the web view and as the Context for every analytics call. It lives only in
     * memory, not in the Bundle, so it is empty after the system recreates the fragment.
     */
    private ActivityStarter yunFragment;

    LinearLayout ll_content_container;

    /**
     * Page address template; String.format puts the article id where %s stands.
     */
    private String article_url = "https://m.shop.example/ketang/article-%s.html";

    private InsuranceClass insclass = null;


    /**
     * The InsuranceClass goes into the arguments under "insclass" so it survives recreation. The
     * starter is set straight on the instance.
     */
    public static FMT_ClassRoom newInstance(ActivityStarter frg, InsuranceClass insclass_) {
        FMT_ClassRoom fragment = new FMT_ClassRoom();
        fragment.yunFragment = frg;
        Bundle b = new Bundle();
        b.putSerializable("insclass", insclass_);
        fragment.setArguments(b);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fmt_module_classroom, container, false);

        ll_content_container = (LinearLayout) root.findViewById(R.id.ll_content_container);
        // Clears any children that the layout XML declares, so only rows added in
        // onActivityCreated appear.
        ll_content_container.removeAllViews();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This read comes before the row loop because each click handler reads insclass for its
        // event label.
        insclass = (InsuranceClass) getArguments().getSerializable("insclass");
        // A fragment that the system restores is made without newInstance: its starter is the tab that holds it.
        if (yunFragment == null) yunFragment = (ActivityStarter) getParentFragment();

        if (insclass != null) {
            for (Article itm : insclass.getArticles()) {
                addItems(itm);
            }

            // 去掉最后一条分隔线
            if (ll_content_container.getChildCount() > 0) {
                // Each article adds two children, its row and then a divider. With three articles
                // there are six children, and index 5, the trailing divider, is removed.
                ll_content_container.removeViewAt(ll_content_container.getChildCount() - 1);
            }
        }
    }

    private void addItems(final Article itm) {
        View itm_layout = LayoutInflater.from(getActivity()).inflate(R.layout.item_module_classroom, null);
        TextView title = (TextView) itm_layout.findViewById(R.id.tv_item_cr_title);
        TextView read = (TextView) itm_layout.findViewById(R.id.tv_item_cr_views);
        TextView like = (TextView) itm_layout.findViewById(R.id.tv_item_cr_likes);
        ImageView image = (ImageView) itm_layout.findViewById(R.id.iv_item_cr_image);

        title.setText(itm.getTitle());
        // Counts above 999 show as "999+", so 1000 shows "999+" and 999 shows "999". The like
        // count below uses the same rule.
        if (itm.getVirtualBrowseNumber() > 999) {
            read.setText("999+");
        } else {
            read.setText(String.valueOf(itm.getVirtualBrowseNumber()));
        }

        if (itm.getVirtualPraiseNumber() > 999) {
            like.setText("999+");
        } else {
            like.setText(String.valueOf(itm.getVirtualPraiseNumber()));
        }
        // The same default drawable is passed for both drawable arguments.
        ImageLoader.getInstance().display(image, itm.getTopPictureLink(), R.drawable.ic_pro_item_default_middle, R.drawable.ic_pro_item_default_middle);

        itm_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an article id of 42, the page opened is the template with "42" in place of
                // %s.
                ACT_WebView.startHere(yunFragment, itm.getTitle(), String.format(article_url, itm.getId()), true, false);
                // This label joins the class name and the title with no separator. The two calls
                // below put "-" between them.
                MobclickAgent.onEvent(yunFragment.getContext(), "" + insclass.getClassifyName() + "" + itm.getTitle());
                EventTracker.onEvent(yunFragment.getContext(), "" + insclass.getClassifyName() + "-" + itm.getTitle(), "");

                FirebaseEventUtils.INSTANCE.logEvent(yunFragment.getContext(), "" + insclass.getClassifyName() + "-" + itm.getTitle());
            }
        });

        // The divider is appended after every row, including the last one, which onActivityCreated
        // then removes.
        View top = LayoutInflater.from(getActivity()).inflate(R.layout.line_dash_common_hor, null);
        ll_content_container.addView(itm_layout);
        ll_content_container.addView(top);
    }

}
