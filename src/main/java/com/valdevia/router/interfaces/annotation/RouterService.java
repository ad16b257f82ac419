/*
 * The router reads this annotation from a class to learn which interfaces the class implements,
 * whether it is a singleton, its priority and its process.
 */
package com.valdevia.router.interfaces.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as the router's implementation of the given interfaces. Kept at run time so the
 * router can read it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterService {
    Class<?>[] interfaces();

    boolean singleton() default false;

    int priority() default 0;

    /** Name of the process the service runs in; empty for the caller's own process. */
    String process() default "";

    /**
     * Defaults to Void.class, which stands for no class being given.
     */
    Class<?> processServieClass() default Void.class;
}
