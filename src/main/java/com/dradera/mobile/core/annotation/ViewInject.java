package com.dradera.mobile.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field to be looked up by id; written as {@code @ViewInject(R.id.x)},
 * {@code value = R.id.x} or {@code id = R.id.x}. Filled by ViewInjector.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value() default 0;

    int id() default 0;
}
