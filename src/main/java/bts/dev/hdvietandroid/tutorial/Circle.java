/*
 * Outlines a circle inscribed in the control's bounds, or, when transparent, clears that circle on
 * the canvas passed to show.
 */
package bts.dev.hdvietandroid.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

public class Circle extends TutorialControl {		
	
	/**
	 * Bán kính của vòng tròn
	 */
	private float mRadius;
	
	/**
	 * Toạ độ tâm x, y của hình tròn
	 */
	private float mCX, mCY;


	
	public Circle(Context context) {
		super(context);

	}
	
	public Circle(Context context, AttributeSet attrs){
        super(context, attrs);
   }


	public Circle(Context context, AttributeSet attrs, int defStyle) {
		super( context,  attrs,  defStyle);
	}
		
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Centre is in the parent's coordinates via getLeft and getTop; these fields stay 0 until
		// the first size change.
		mCX = getLeft() + getWidth() / 2;
		mCY = getTop() + getHeight()/ 2;
		// Half the shorter side by integer division: 101 by 80 gives 40.
		mRadius = getWidth() < getHeight()?getWidth() / 2: getHeight() / 2;
		super.onSizeChanged(w, h, oldw, oldh);
	}

    /**
     * Hàm vẽ vòng tròn
     *
     * @param cv Canvas chứa vòng tròn
     */
	@Override
	public void show(Canvas cv)
	{
		if(isTranparent())
		{
			Paint eraser = new Paint();
			// CLEAR turns covered pixels fully transparent, cutting a hole instead of painting
			// over.
			eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			eraser.setAntiAlias(true);
			cv.drawCircle(mCX, mCY, mRadius, eraser);
		}
		else
		{
			Paint paint = new Paint();
			paint.setColor(getBorderColor());                                                          
	        paint.setAntiAlias(true);
	        paint.setStrokeWidth(getBorder());
	        paint.setStyle(Paint.Style.STROKE);   
	        cv.drawCircle(mCX,mCY, mRadius, paint);
		}
	}

}
