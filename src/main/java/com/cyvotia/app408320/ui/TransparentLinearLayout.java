package com.cyvotia.app408320.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app408320.R;

public class TransparentLinearLayout extends LinearLayout  {

	private int alpha = 255;
   public TransparentLinearLayout(final Context context, final AttributeSet set) {
		super( context, set );
		
		//get alpha from XML
		TypedArray a = context.obtainStyledAttributes(set, R.styleable.TransparentLinearLayout );
		// 255, fully opaque, when unset.
		alpha = a.getInteger(R.styleable.TransparentLinearLayout_backgroundAlpha, 255);
		a.recycle();
	}

	/**
	 * Alpha runs from 0, transparent, to 255, opaque, and applies only to the background, not the
	 * children.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// This sets the alpha value of the background, if the layout has one
		if (this.getBackground() != null) {
			this.getBackground().setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}
	
}
