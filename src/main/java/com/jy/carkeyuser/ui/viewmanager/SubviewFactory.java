/*
 * Creates named child views on demand, caches one instance per name and places it into a container
 * the activity finds by id. showView creates or reuses the cached view, can clear the container's
 * other children, and reattaches the view. removeView and clear detach views and drop them from
 * the cache, so the next showView for that name builds a new one.
 */
package com.jy.carkeyuser.ui.viewmanager;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jy.carkeyuser.ui.view.RecommendPointInfoView;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面子视图管理：按名称创建子视图，放入 Activity 中指定 id 的容器，按名称缓存。
 * 目前的名称："recommend_info" 推荐上车点信息 {@link RecommendPointInfoView}。
 */
public class SubviewFactory {

    public static final String RECOMMEND_INFO = "recommend_info";

    private FragmentActivity mActivity;
    private Map<String, View> mViews = new HashMap<String, View>();

    public SubviewFactory(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Only RECOMMEND_INFO maps to a view; any other name yields null, which showView returns
     * without caching anything.
     */
    private View createView(String name) {
        if (RECOMMEND_INFO.equals(name)) {
            return new RecommendPointInfoView(mActivity);
        }
        return null;
    }

    /**
     * 显示名称对应的子视图
     *
     * @param name     子视图名称
     * @param parentId 容器 id
     * @param isSingle 为 true 时先移除容器中的其它子视图
     * @return 子视图；名称未知或找不到容器时为 null
     */
    public View showView(String name, int parentId, boolean isSingle) {
        ViewGroup parent = (ViewGroup) mActivity.findViewById(parentId);
        if (parent == null) {
            return null;
        }
        View view = mViews.get(name);
        if (view == null) {
            view = createView(name);
            if (view == null) {
                return null;
            }
            mViews.put(name, view);
        }
        if (isSingle) {
            // Walks backwards so removing a child does not shift the indexes still to visit; the
            // cached view itself is skipped so it stays attached.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) != view) {
                    parent.removeViewAt(i);
                }
            }
        }
        // A cached view may still sit in another container from an earlier call; it is detached
        // first, since adding a view that already has a parent throws.
        if (view.getParent() != parent) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view);
        }
        // Both container and view are set visible, so either one hidden earlier shows again.
        parent.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * 移除名称对应的子视图
     */
    public void removeView(String name) {
        // Dropping the cache entry means the next showView with this name creates a fresh view.
        View view = mViews.remove(name);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 移除全部子视图
     */
    public void clear() {
        for (View view : mViews.values()) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        mViews.clear();
    }
}
