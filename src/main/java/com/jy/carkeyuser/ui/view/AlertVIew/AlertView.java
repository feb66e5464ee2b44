/*
 * Builds a button-list popup over the host Activity's content view and reports which button was
 * tapped. The constructor inflates the whole overlay once. show attaches it to the content frame
 * and dismiss detaches it on a posted runnable, so the same instance can be shown again later.
 * Every button tap, including cancel, first calls the item listener with its position and then
 * dismisses.
 */
package com.jy.carkeyuser.ui.view.AlertVIew;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.carkeyuser.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 覆盖在 Activity 内容视图上的选择框。Context 必须是 Activity。
 * 按钮依次为 destructive 与 others，点击序号从 0 开始；取消按钮为 -1。
 */
public class AlertView {

    /**
     * Only decides where the sheet sits: ActionSheet pins it to the bottom and Alert centres it,
     * and both use the same layout.
     */
    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private Context mContext;
    private ViewGroup decorView;
    private ViewGroup rootView;
    private OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    /**
     * True between dismiss() and the posted removal, so isShowing already reports false and a
     * second dismiss posts nothing.
     */
    private boolean isDismissing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        initViews(title, msg, cancel, destructive, others, style);
    }

    private void initViews(String title, String msg, String cancel, String[] destructive, String[] others, Style style) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // This cast is why the context must be an Activity; the overlay goes into its
        // android.R.id.content frame, not into a separate window.
        decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated against decorView without attaching, then given MATCH_PARENT frame params so
        // the overlay covers the whole content area.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_alertview, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        View sheet = inflater.inflate(R.layout.layout_alertview_actionsheet, contentContainer, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        contentContainer.addView(sheet, params);

        TextView tvAlertTitle = (TextView) sheet.findViewById(R.id.tvAlertTitle);
        TextView tvAlertMsg = (TextView) sheet.findViewById(R.id.tvAlertMsg);
        if (TextUtils.isEmpty(title)) {
            tvAlertTitle.setVisibility(View.GONE);
        } else {
            tvAlertTitle.setText(title);
        }
        if (TextUtils.isEmpty(msg)) {
            tvAlertMsg.setVisibility(View.GONE);
        } else {
            tvAlertMsg.setText(msg);
        }
        // With neither a title nor a message, the whole header container is hidden as well as the
        // two text views.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(msg)) {
            sheet.findViewById(R.id.loAlertHeader).setVisibility(View.GONE);
        }

        // Button positions follow this list order; with destructive ["Delete"] and others ["A",
        // "B"], tapping B reports position 2.
        ArrayList<String> buttons = new ArrayList<String>();
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        ListView alertButtonListView = (ListView) sheet.findViewById(R.id.alertButtonListView);
        alertButtonListView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_alertbutton, R.id.tvAlert, buttons));
        alertButtonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                // dismiss only posts the removal, so the overlay is still attached while the
                // listener runs.
                dismiss();
            }
        });

        TextView tvAlertCancel = (TextView) sheet.findViewById(R.id.tvAlertCancel);
        // Without cancel text no cancel button appears, so position -1 can never be reported.
        if (TextUtils.isEmpty(cancel)) {
            tvAlertCancel.setVisibility(View.GONE);
        } else {
            tvAlertCancel.setText(cancel);
            tvAlertCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, CANCELPOSITION);
                    }
                    dismiss();
                }
            });
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null && !isDismissing;
    }

    public void show() {
        // Adding only when detached makes repeated show calls harmless, since a View may have just
        // one parent.
        if (rootView.getParent() == null) {
            decorView.addView(rootView);
        }
    }

    /**
     * The view is removed on the next frame and the dismiss listener runs then, so a listener set
     * right after this call still receives it.
     */
    public void dismiss() {
        // Returns early when already detached or when a removal is pending, so each show leads to
        // at most one removal and one dismiss callback.
        if (isDismissing || rootView.getParent() == null) {
            return;
        }
        isDismissing = true;
        decorView.post(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                isDismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        });
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }
}
