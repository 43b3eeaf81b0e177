/*
 * Checks ViewInjector.inject on Holder, whose fields use @ViewInject with a bare value, with
 * value= and with id=, plus one id=3 field declared in its superclass Base. The root LinearLayout
 * gets children with ids 1, 2 and 3. No view has id 99, so that field stays null, and the
 * unannotated field is left untouched.
 */
package com.dradera.mobile.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.inject.ViewInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** @ViewInject fields are found in the view by id, in each of the three written forms. */
@RunWith(RobolectricTestRunner.class)
public class ViewInjectorTest {

    static class Base {
        @ViewInject(id = 3) TextView inherited;
    }

    static class Holder extends Base {
        @ViewInject(1) TextView plain;
        @ViewInject(value = 2) View byValue;
        /**
         * No child carries id 99, so inject must leave this field null without throwing.
         */
        @ViewInject(id = 99) View absent;
        TextView notAnnotated;
    }

    @Test
    public void injectsAllFormsIncludingSuperclassFields() {
        Context ctx = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(ctx);
        TextView one = child(root, new TextView(ctx), 1);
        View two = child(root, new View(ctx), 2);
        TextView three = child(root, new TextView(ctx), 3);

        Holder h = new Holder();
        ViewInjector.inject(h, root);

        assertSame(one, h.plain);
        assertSame(two, h.byValue);
        assertSame(three, h.inherited);
        assertNull(h.absent);
        assertNull(h.notAnnotated);
    }

    /**
     * Sets the id before adding the view so the lookup by id finds it, and returns the same view
     * with its own type for assertSame.
     */
    private static <V extends View> V child(LinearLayout root, V v, int id) {
        v.setId(id);
        root.addView(v);
        return v;
    }
}
