// Stand-in for xUtils 2 (not served): ViewUtils.inject, written from its callers. Sets the content view named by
// @ContentView, fills @ViewInject fields with the views findViewById finds and binds @OnClick, @OnItemClick and
// @OnRadioGroupCheckedChange methods as listeners, by reflection over the class and its superclasses up to the
// framework classes.
package com.lidroid.xutils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Sets the layout of the nearest @ContentView (if any), then injects the activity's fields and methods.
     */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); !isFramework(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        injectObject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Views are looked up in the fragment's view, so this is called after onCreateView.
     */
    public static void inject(Fragment fragment) {
        injectObject(fragment, fragment.getView());
    }

    /**
     * The view is both the holder of the annotated members and the root the ids are looked up in.
     */
    public static void inject(View view) {
        injectObject(view, view);
    }

    private static boolean isFramework(Class<?> c) {
        if (c == null) {
            return true;
        }
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static void injectObject(final Object handler, View root) {
        for (Class<?> c = handler.getClass(); !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                View found = viewInject == null ? null : root.findViewById(viewInject.value());
                if (found != null) {
                    // as xUtils does, a field whose view the layout lacks keeps its own value
                    field.setAccessible(true);
                    try {
                        field.set(handler, found);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    method.setAccessible(true);
                    for (int id : onClick.value()) {
                        View view = root.findViewById(id);
                        if (view != null) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    invoke(method, handler, v);
                                }
                            });
                        }
                    }
                }
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                if (onItemClick != null) {
                    method.setAccessible(true);
                    for (int id : onItemClick.value()) {
                        View view = root.findViewById(id);
                        if (view != null) {
                            ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long itemId) {
                                    invoke(method, handler, parent, v, position, itemId);
                                }
                            });
                        }
                    }
                }
                OnRadioGroupCheckedChange onChecked = method.getAnnotation(OnRadioGroupCheckedChange.class);
                if (onChecked != null) {
                    method.setAccessible(true);
                    for (int id : onChecked.value()) {
                        View view = root.findViewById(id);
                        if (view != null) {
                            ((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    invoke(method, handler, group, checkedId);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the listener's arguments, or none to a method that takes none. What the method throws is thrown on.
     */
    private static void invoke(Method method, Object handler, Object... args) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(handler);
            } else {
                method.invoke(handler, args);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
