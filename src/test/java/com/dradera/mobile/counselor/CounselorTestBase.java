package com.dradera.mobile.counselor;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.mobile.R;
import com.dradera.mobile.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.frame.FrameTestBase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The main screen opened on one tab, and what a user sees in a view tree. */
abstract class CounselorTestBase extends FrameTestBase {

    static ACT_DraderaMainTabNew openTab(int module) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_DraderaMainTabNew.class)
                .putExtra(ACT_DraderaMainTabNew.RL_MODULE, module);
        ACT_DraderaMainTabNew main = launch(ACT_DraderaMainTabNew.class, intent);
        run(2500);
        return main;
    }

    /** The child page the counselor tab shows in its fragment_root. */
    static Fragment counselorPage(ACT_DraderaMainTabNew main) {
        return main.getFragmentByTag(R.id.rl_counselor_module).getChildFragmentManager().findFragmentById(R.id.fragment_root);
    }

    /** The texts of the shown TextViews under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The first view under v showing exactly text. */
    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
