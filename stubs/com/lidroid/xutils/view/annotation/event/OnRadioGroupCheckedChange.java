// Stand-in for xUtils 2 (not served): @OnRadioGroupCheckedChange(ids) on a method; ViewUtils.inject sets a RadioGroup.OnCheckedChangeListener on each view; the method takes (RadioGroup, int) or nothing.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnRadioGroupCheckedChange {
    int[] value();
}
