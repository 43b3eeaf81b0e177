/*
 * Writes views found by id under a root into the fields marked with ViewInject, using reflection.
 * The activity form searches the window's decor view, so it finds views only after the content
 * view is set.
 */
package com.dradera.mobile.core.inject;

import android.app.Activity;
import android.view.View;

import com.dradera.mobile.core.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Sets the @ViewInject fields of an activity (after setContentView) or of any object from a view.
 */
public class ViewInjector {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object target, View root) {
        // Climbs the superclasses so inherited fields are filled too, stopping at classes whose
        // names start with android. or java.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) break;
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) continue;
                // value() wins unless it is 0; only then is id() used.
                int id = inject.value() != 0 ? inject.value() : inject.id();
                View view = root == null ? null : root.findViewById(id);
                // A missing view, or a null root, leaves the field as it was instead of failing.
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }
}
