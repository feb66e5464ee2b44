/*
 * Base class for the status panels. The constructor inflates the subclass's layout into this
 * LinearLayout, injects its annotated fields with xUtils and routes clicks on the panel to
 * onClick. Subclasses call init themselves, after their constructors have stored their own fields.
 */
package com.jy.carkeyuser.ui.statuview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jy.carkeyuser.ui.view.MidToast;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseView extends LinearLayout implements View.OnClickListener {
    private Context context;


    public BaseView(Context context) {
        super(context);
        this.context = context;
        setOnClickListener(this);
        // This runs inside the superclass constructor, so getViewResource must not read subclass
        // fields. Injected subclass fields must not have initializers, because those run
        // afterwards and would overwrite the injected views.
        ViewUtils.inject(initView(context));
    }

    public abstract int getViewResource();

    public abstract void init();

    public View initView(Context context) {
        // Inflating with this as root attaches the layout and returns this, so injection scans the
        // whole panel.
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getViewResource(), this);
    }

    public void toActivity(Intent intent) {
        this.context.startActivity(intent);
    }


    public void toast(int resId) {
        MidToast.makeText(this.context, getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void toast(String text) {
        MidToast.makeText(this.context, text, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String text) {
        MidToast.makeText(this.context, text, Toast.LENGTH_LONG).show();
    }

}
