package com.jy.carkeyuser.annotation;

/**
 * methodName is mandatory; omitting priority gives LOW.
 */
public @interface Subscriber {
    String methodName();
    Priority priority() default Priority.LOW;
    enum Priority {LOW, MID, HIGH}
}
