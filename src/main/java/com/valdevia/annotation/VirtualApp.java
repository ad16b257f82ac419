/*
 * Declares an annotation kept at run time, so code can read a class's priority by reflection.
 */
package com.valdevia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A component class and its order among others: lower priority comes first.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VirtualApp {
    /**
     * When left unset, the priority is 0.
     */
    int priority() default 0;
}
