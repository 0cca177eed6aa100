/*
 * A TextView that draws its text and then paints a fixed 100x100 translucent white square with a
 * red label at its top-left corner. When measured, it takes exactly the sizes it is offered.
 */
package com.gallaria.android.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TextViewSub extends TextView {

	  
    public TextViewSub(Context context) {
        super(context);
    }

    public TextViewSub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
 public Canvas mCanvas = null;
    @Override
    protected void onDraw(Canvas canvas) {
    	// Keeps the canvas from the most recent draw pass.
    	mCanvas = canvas;
         super.onDraw(canvas);
    	
        System.out.println("EEEEEEEEEEEEEEE");
    	Paint paint = new Paint();
    	// 0x9fffffff is white with alpha 0x9f, which is about 62% opaque.
    	paint.setColor(0x9fffffff);
    	paint.setStyle(Paint.Style.FILL);
        
    	Rect rt = new Rect(0,0,100,100);
    	canvas.drawRect(rt, paint);
    	paint.setColor(Color.RED);
    	canvas.drawText("0 kal eeeeee", 50, 85, paint);
    }

    private int mWidth;
    private int mHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The spec sizes are used whatever their mode, so wrap_content gets the full available
            // size rather than the size of the text.
            mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(mWidth, mHeight);
      }
}
