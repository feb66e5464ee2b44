/*
 * View that draws one circle centred at the fixed point (60, 30) in one of three modes: a ring
 * with a fill inside, a horizontal gradient, or a plain fill. The ring mode wins when both the
 * stroke and gradient flags are set. Each setter calls invalidate so that the change shows on the
 * next draw.
 */
package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class CircleCornerImage extends View {

	private int color;
	private boolean isMore;
	private boolean isStroke;
	private int[] moreColors;
	private int strokeColor=Color.GRAY;
	private int radius=30;
	public CircleCornerImage(Context context) {
		super(context);
	}


	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Paint mPaint=new Paint();
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		if(isStroke){
			mPaint.setColor(strokeColor);
			// Drawing the stroke-coloured circle first and then the fill one pixel smaller on top
			// leaves a 1-pixel ring; with radius 30 the fill has radius 29.
			canvas.drawCircle(60, 30, radius, mPaint);
			mPaint.reset();
			mPaint.setColor(color);
			canvas.drawCircle(60, 30, radius-1, mPaint);
		}
		else if(isMore){
			int[] colors=new int[moreColors.length];
			for(int i=0;i<moreColors.length;i++){
				colors[i]=moreColors[i];
			}
			// The gradient runs from x 30 to 90, the width of the default radius-30 circle, with
			// the colours spaced evenly because the positions are null.
			LinearGradient linearGradient=new LinearGradient(30, 30, 90, 30, colors, null, Shader.TileMode.REPEAT);
			mPaint.reset();
			mPaint.setShader(linearGradient);
			canvas.drawCircle(60, 30,radius, mPaint);
		}else{
			canvas.drawCircle(60, 30, radius, mPaint);
		}
	}
	
	public void setColor(int color){
		this.color=color;
		invalidate();
	}
	public void setStroke(boolean stroke){
		this.isStroke=stroke;
		invalidate();
	}
	public void setStroke(boolean stroke,int strokeColor){
		this.isStroke=stroke;
		this.strokeColor=strokeColor;
		invalidate();
	}
	public void setMoreColor(boolean more,String[] colorRGBs){
		this.isMore=more;
		moreColors=new int[colorRGBs.length];
		for(int i=0;i<colorRGBs.length;i++){
			this.moreColors[i]=Color.parseColor(colorRGBs[i]);
		}
		invalidate();
	}
	public void setMoreColor(boolean more,int[] colors){
		this.isMore=more;
		// Keeps the caller's array itself, so later changes to that array show on the next draw.
		this.moreColors=colors;
		invalidate();
	}


	public void setColorSize(int color, int radius) {
		this.color=color;
		this.radius=radius;
		invalidate();
	}
	
}
