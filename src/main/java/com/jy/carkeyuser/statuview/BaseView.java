/*
 * Base for the bottom status panels. The constructor inflates the subclass's getViewResource
 * layout into this LinearLayout, and inflating with a root returns that root, so ViewUtils.inject
 * fills the subclass's @ViewInject fields before any subclass constructor code runs. Subclasses
 * then store their own state and call init themselves. The toast and toActivity helpers use the
 * context passed to the constructor.
 */
package com.jy.carkeyuser.statuview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;

public  abstract class BaseView extends LinearLayout{
    private Context context;

    public BaseView(Context context) {
        super(context);
        this.context=context;
        View view= initView(context);
        ViewUtils.inject(view);
    }
    public View initView( Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(getViewResource(), this);
    }
    public void toast(String txt){
        Toast.makeText(context,txt,Toast.LENGTH_SHORT).show();
    }
    public void toast(int txt1){
        Toast.makeText(context,getResources().getString(txt1),Toast.LENGTH_SHORT).show();
    }
    public void toastLong(String txt){
        Toast.makeText(context,txt,Toast.LENGTH_LONG).show();
    }
    public void toActivity(Intent intent){
        context.startActivity(intent);
    }
    public abstract int getViewResource();
    public abstract void init();
}
