/*
 * Shows a list of share channels, each row an icon and a label taken from two parallel arrays, and
 * reports which channel the user tapped. getView binds the label and icon for a position and
 * attaches a click handler to the row's container. The handler maps the label text to an integer
 * channel code and passes it to the callback set through setShareChannelTypeCallBack. If no
 * callback has been set, taps do nothing.
 */
package com.jy.carkeyuser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.carkeyuser.R;
import com.jy.carkeyuser.common.utils.ViewHolder;

public class ShareContentAdapter extends BaseAdapter{
    Context context;
    int[] resid;
    String[] sharechannel;
    shareChannelTypeCallBack mShareChannelTypeCallBack;
    /**
     * resid and stringId are parallel by index. resid needs at least as many entries as stringId,
     * because getCount uses stringId's length and getView indexes both arrays with the same
     * position.
     */
    public ShareContentAdapter(Context context,int[]resid,String[]stringId){
    	this.context=context;
    	this.resid=resid;
    	this.sharechannel=stringId;
    }
	@Override
	public int getCount() {
		return sharechannel.length;
	}

	@Override
	public Object getItem(int position) {
		return sharechannel[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v=convertView;
		if(v==null){
			v=LayoutInflater.from(context).inflate(R.layout.layout_fragment_item,parent,false);
		}
		final TextView textView=ViewHolder.get(v, R.id.sharecontent_name);
		ImageView img=ViewHolder.get(v,R.id.sharecontent_img);
		LinearLayout linearLayout=ViewHolder.get(v, R.id.sharecontent_linear);
		textView.setText(sharechannel[position]);
		img.setImageResource(resid[position]);
		// The listener is replaced on every bind, so a recycled row reports its current label. The
		// code comes from matching the label against string resources, not from position: a row
		// labelled share_content_wxin yields 3 even if it sits in row 2, and a label that matches
		// none of the six sends no callback.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null!=mShareChannelTypeCallBack){
					if(textView.getText().equals(context.getString(R.string.share_content_sina))){
						mShareChannelTypeCallBack.shareChannel(0);
					}else if(textView.getText().equals(context.getString(R.string.share_content_weibo))){
						mShareChannelTypeCallBack.shareChannel(1);
					}else if(textView.getText().equals(context.getString(R.string.share_content_wxin))){
						mShareChannelTypeCallBack.shareChannel(3);
					}else if(textView.getText().equals(context.getString(R.string.share_content_pyq))){
						mShareChannelTypeCallBack.shareChannel(2);
					}else if(textView.getText().equals(context.getString(R.string.share_content_message))){
						mShareChannelTypeCallBack.shareChannel(4);
					}else if(textView.getText().equals(context.getString(R.string.share_content_qq))){
						mShareChannelTypeCallBack.shareChannel(5);
					}
				}
			}
		});
		return v;
	}
	
	public void setShareChannelTypeCallBack(shareChannelTypeCallBack shareChannelTypeCallBack){
		this.mShareChannelTypeCallBack=shareChannelTypeCallBack;
	}

	public interface shareChannelTypeCallBack {
		/**
		 * @param type 0:新浪微博1：腾讯微博2：朋友圈3：微信好友4：短信分享5：qq好友
		 */
		void shareChannel(int type);
	}
}
