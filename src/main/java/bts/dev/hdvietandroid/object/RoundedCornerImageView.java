package bts.dev.hdvietandroid.object;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvalor.app.android.R;

/**
 * ImageView that shows every bitmap it is given as a circle cut from a square, with a white ring
 * of mRoundStroke width when that is above 0.
 */
public class RoundedCornerImageView extends ImageView {
	private float mRoundStroke; // width of the white border around the circle

	public RoundedCornerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundedCornerImageView, defStyle, 0);

		// getDimension returns pixels, and 0 when the attribute is unset means no ring is drawn.
		mRoundStroke = a.getDimension(R.styleable.RoundedCornerImageView_roundStroke, 0);
		a.recycle();

	}
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Redrawn only when the bounds change. The value passed as the second argument is b, so
        // the side length becomes the view height.
        if (changed) {
           setImageDrawable(getDrawable(),b,t);
        }
        
    }
	/**
	 * Rasterizes the drawable into a square of side |bottom - top| and clips it to a circle. For
	 * example, top = 10 and bottom = 210 give a 200x200 bitmap. A null drawable or a zero side
	 * leaves the current image unchanged.
	 */
	public void setImageDrawable(Drawable drawable, int bottom, int top) {
	       if (drawable == null || bottom == top) {
	           return;
	    }
	       int side = Math.abs(bottom - top);
	       
	       Canvas canvas = new Canvas();
	        Bitmap imgBmp = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_4444);
	        canvas.setBitmap(imgBmp);
	        drawable.setBounds(0, 0, side, side);
	        drawable.draw(canvas);
	        // Calls super directly, because the overridden setImageBitmap would run
	        // createCircleBitmap a second time.
	        super.setImageBitmap(createCircleBitmap(imgBmp));

    }
	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void setImageResource(int resId) {
		// Routed through setImageBitmap so that resources are clipped too. A failed decode returns
		// null, which leaves the old image in place.
		this.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), resId));
	}
	

	@Override
	public void setImageBitmap(Bitmap imgBmp) {

		// A null bitmap is ignored, so the previous image stays instead of being cleared.
		if (imgBmp != null) {

			super.setImageBitmap(createCircleBitmap(imgBmp));
		}
	}



	/**
	 * On success the input bitmap is recycled, so callers must not use it afterwards. On an
	 * exception the input is kept and an unclipped mutable copy of it is returned.
	 */
	private Bitmap createCircleBitmap(Bitmap bitmapimg) {
		Bitmap bitmap;
		try {
			// The side of the square output; the circle radius is half of it. For example, a
			// 300x200 input gives a 200x200 output.
			float side = Math.min(bitmapimg.getWidth(), bitmapimg.getHeight());
			bitmap = Bitmap.createBitmap((int) side, (int) side,
					Bitmap.Config.ARGB_4444);

			// convert to bitmap rounded corner image	
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint();
			// With mRoundStroke 4 and side 200, the image area spans 4..196 and the circle has
			// radius 96 about center 100. The whole source is scaled into this square, so a
			// non-square input is stretched.
			RectF border = new RectF(
					mRoundStroke,
					mRoundStroke,
					side - mRoundStroke, side - mRoundStroke);

			paint.setAntiAlias(true);

			// clear canvas with transparent color
			canvas.drawARGB(0x01, 0x00, 0x00, 0x00);
			
			paint.setColor(0xff424242);// color of rounded
													// corner without
													// transparency

			canvas.drawCircle(border.centerX(), border.centerY(), side / 2
					- mRoundStroke,  paint);

			// SRC_IN keeps the image only where the circle was already drawn, so the circle must
			// be drawn before this step.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			canvas.drawBitmap(bitmapimg, null, border,  paint);

			if (mRoundStroke > 0) {

				// DST_OVER paints behind existing pixels, so the white circle of radius side/2
				// shows only in the ring outside the image circle.
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.DST_OVER));
				paint.setColor(Color.WHITE);

				canvas.drawCircle(border.centerX(), border.centerY(), side / 2, 
						paint);
			}
			bitmapimg.recycle();

		} catch (Exception e) {
			e.printStackTrace();
			bitmap = bitmapimg.copy(Bitmap.Config.ARGB_4444, true);
		}
		return bitmap;
	}


	
}
