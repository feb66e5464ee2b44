/*
 * Runtime-visible marker for methods, naming a method and giving a priority level.
 */
package com.jy.carkeyuser.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String methodName();
    /**
     * Priority defaults to LOW when omitted.
     */
    Priority priority() default Priority.LOW;
    enum Priority {LOW, MID, HIGH}
}
