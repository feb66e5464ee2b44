/*
 * RecyclerView decoration with three modes chosen by the constructor: 0 leaves a plain gap, 1
 * draws a drawable and 2 fills a coloured bar. getItemOffsets reserves the gap under every item
 * except the last adapter position, and onDraw paints into that gap for modes 1 and 2.
 */
package com.jy.carkeyuser.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


	/**
	 * Set once by the constructor and never changed afterwards, so one decoration keeps a single
	 * mode.
	 */
	private int status;
    private Drawable mDrawable;
    private int mVerticalSpaceHeight;
    private int color;

    public DividerItemDecoration(Drawable divider) {
        mDrawable = divider;
        status=1;
    }

    public DividerItemDecoration(int verticalSpaceHeight) {
        mVerticalSpaceHeight = verticalSpaceHeight;
        status=0;
    }
    
    public DividerItemDecoration(int color,int verticalSpaceHeight){
    	this.color=color;
    	mVerticalSpaceHeight = verticalSpaceHeight;
        status=2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the last adapter item is left without a bottom gap.
        if(parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
        	if(status==0||status==2){
        		outRect.bottom = mVerticalSpaceHeight;
        	}else if(status==1){
                // Mode 1 takes the gap from the drawable's intrinsic height and draws it with the
                // intrinsic height, so the two match.
                outRect.bottom = mDrawable.getIntrinsicHeight();
                }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    	if(status==1||status==2){
    		Paint paint=null;
	    	if(status==2){
	    		paint = new Paint();
	    		paint.setAntiAlias(true);
	    		paint.setColor(color);
	    		paint.setStyle(Paint.Style.FILL);
	    	}
	        // Dividers span the parent's width inside its left and right padding.
	        int left = parent.getPaddingLeft();
	        int right = parent.getWidth() - parent.getPaddingRight();
	
	        int childCount = parent.getChildCount();
	        // Runs over the children currently attached, so items that are not attached get no
	        // divider drawn.
	        for (int i = 0; i < childCount; i++) {
	            View child = parent.getChildAt(i);
	
	            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
	
	            // Each divider starts right under the child's bottom margin; for example, a child
	            // ending at 200 with a bottom margin of 8 and a height of 2 gets a bar from 208 to
	            // 210.
	            int top = child.getBottom() + params.bottomMargin;
	            if(status==2){
	            	int bottom = top +mVerticalSpaceHeight;
	            	c.drawRect(left, top, right, bottom, paint);
	            }else{
		            int bottom = top + mDrawable.getIntrinsicHeight();
		            mDrawable.setBounds(left, top, right, bottom);
		            mDrawable.draw(c);
	            }
	        }
    	}
    }
}
