// Stand-in for xUtils 2 (not served): @OnItemClick(ids) on a method; ViewUtils.inject sets an AdapterView.OnItemClickListener on each view; the method takes (AdapterView, View, int, long) or nothing.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
    int[] value();
}
