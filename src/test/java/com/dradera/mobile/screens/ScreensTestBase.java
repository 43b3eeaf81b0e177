package com.dradera.mobile.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dradera.mobile.StandInTest;

import org.robolectric.Robolectric;

/** Waits on what a screen shows, for the older screens' tests, over the stand-in of StandInTest. */
public abstract class ScreensTestBase extends StandInTest {

    /** Waits until a shown view of the activity, or a row of one of its lists (laid out or not), has the text. */
    protected static void shows(final Activity a, final String text) {
        await("'" + text + "' on " + a.getClass().getSimpleName(), () -> has(a.getWindow().getDecorView(), text));
    }

    private static boolean has(View v, String text) {
        if (!v.isShown()) return false;
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof AdapterView) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; ad != null && i < ad.getCount(); i++)
                if (hasText(ad.getView(i, null, (ViewGroup) v), text)) return true;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Waits for the activity to start another of the given class, and returns its intent. */
    protected static Intent started(final Activity from, final Class<?> cls) {
        final Intent[] got = new Intent[1];
        await("start of " + cls.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return (got[0] = i) != null;
            return false;
        });
        return got[0];
    }

    /** A bare host: the app's BaseActivity (fragments reach it as getJumiActivity()) with no layout of its own. */
    public static class Host extends com.dradera.mobile.base.BaseActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        public void init() {
        }
    }

    /** Shows the fragment in a Host started with the intent (its extras are what the fragment reads). */
    protected static FragmentActivity host(Fragment fragment, Intent intent) {
        FragmentActivity host = Robolectric.buildActivity(Host.class, intent).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The views of the given type under v, in layout order. */
    protected static <T extends View> java.util.List<T> views(View v, Class<T> type, java.util.List<T> into) {
        if (type.isInstance(v)) into.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, into);
        return into;
    }
}
