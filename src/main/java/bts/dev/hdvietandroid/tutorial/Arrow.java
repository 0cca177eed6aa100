/*
 * Draws a dashed white arrow across this control's bounds onto the canvas passed to show. postion
 * 1 puts the head on the top edge and the tail on the bottom edge; any other value swaps them.
 * locationHead and locationTail pick left, centre or right (1, 2, 3) on those edges. drawArrow
 * feeds the points to an Arrowview, whose setters each rebuild its Path, then strokes the result
 * in the parent's coordinates, since getLeft and getTop are used.
 */
package bts.dev.hdvietandroid.tutorial;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;

import com.dorvalor.app.android.R;

public class Arrow extends TutorialControl {

	/**
	 * Only the attribute constructors set these; the one-argument constructor leaves all at 0, so
	 * drawArrow takes the bottom-head branch and sets neither point.
	 */
	private int locationHead, postion, locationTail;

    public Arrow(Context context) {
        super(context);
    }
    
	public Arrow(Context context, AttributeSet attrs){
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TutorialControl);		
		// postion defaults to 1 and both locations default to 2, the horizontal centre.
		postion = a.getInteger(R.styleable.TutorialControl_postion, 1);
		locationHead = a.getInteger(R.styleable.TutorialControl_locationHead, 2);
		locationTail = a.getInteger(R.styleable.TutorialControl_locationTail, 2);		
		a.recycle();
	}
	
	public Arrow(Context context, AttributeSet attrs, int defStyle ){
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TutorialControl);
		postion = a.getInteger(R.styleable.TutorialControl_postion, 1);
		locationHead = a.getInteger(R.styleable.TutorialControl_locationHead, 2);
		locationTail = a.getInteger(R.styleable.TutorialControl_locationTail, 2);
		a.recycle();
	}

    /**
     * Hàm vẽ mũi tên
     */
	@Override
	public void show(Canvas cv){
		drawArrow(cv);				
	}
	class Arrowview {

		private Point head;
		private Point tail;
		private Boolean curved;
		private Boolean animated;
		private Path path;

		/**
		 * Barb offset is one part in 8.5 of the head-to-control-point distance.
		 */
		public static final float ARROW_HEAD_LENGTH_RATIO = 8.5f;

		public Arrowview() {

			head = new Point(0, 0);
			tail = new Point(0, 0);
			curved = true;
			animated = true;
			path = new Path();
		}

		public void setHead(int x, int y) {
			this.setHead(new Point(x, y));
		}

		public void setHead(Point head) {
			this.head = head;
			this.generatePath();
		}

		public void setTail(Point tail) {
			this.tail = tail;
			this.generatePath();
		}

		public void setTail(int x, int y) {
			this.setTail(new Point(x, y));
		}

		public void setCurved(Boolean curved) {
			this.curved = curved;
			this.generatePath();
		}
		public boolean getAnimated()
		{
			return animated;
		}

		public void setAnimated(Boolean animated) {
			this.animated = animated;
		}

		public void setAnimated(boolean animated) {
			this.animated = animated;
		}

		private void generatePath() {
			// Curves only when the points differ on both axes; a vertical or horizontal pair gets
			// a straight line.
			Boolean shouldCurve = this.head.x != this.tail.x && this.head.y != this.tail.y
					&& this.curved;
			// Start the path
			Path path = new Path();

			// Draw Arrow body
			path.moveTo(this.head.x, this.head.y);
			if (shouldCurve) {
				// Control point (head.x, tail.y) makes the body leave the head vertically and meet
				// the tail horizontally.
				path.quadTo(this.head.x, this.tail.y, this.tail.x, this.tail.y);
			} else {
				path.lineTo(this.tail.x, this.tail.y);
			}

			// Draw arrow head
			Point control = (shouldCurve) ? new Point(this.head.x, this.tail.y) : this.tail;
			// B runs from the control point, or the tail when straight, back to the head. Example:
			// head (100,0), tail (200,170) gives control (100,170), B (0,-170), length 170,
			// arrowSize 20, C (0,-20), D (120,20), E (80,20).
			Point A = this.head, B = new Point(A.x - control.x, A.y - control.y);
			double length = Math.hypot(B.x, B.y);
			float arrowSize = this.getArrowHeadLength(length);
			Point C = new Point((int) (B.x * arrowSize / length), (int) (B.y * arrowSize / length));
			// Each barb steps back from the head by C, then sideways by C turned a quarter turn,
			// giving barbs 45 degrees off the body. If head equals the control point, length is 0,
			// the division yields NaN, the int casts give 0 and both barbs collapse onto the head.
			Point D = new Point(A.x - C.x - C.y, A.y - C.y + C.x), E = new Point(A.x - C.x + C.y,
					A.y - C.y - C.x);

			// A fresh moveTo keeps each barb a separate stroke from the body.
			path.moveTo(this.head.x, this.head.y);
			path.lineTo(D.x, D.y);

			path.moveTo(this.head.x, this.head.y);
			path.lineTo(E.x, E.y);

			this.path = path;
		}

		private float getArrowHeadLength(double length) {
			return (float) (length / ARROW_HEAD_LENGTH_RATIO);
		}

		public Path getPath() {
			return this.path;
		}
	}

    /**
     * Hàm vẽ mũi tên
     *
     * @param cv Canvas chứa mũi tên
     */
	private void drawArrow(Canvas cv) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		// Dashes and gaps of 7 pixels each.
		paint.setPathEffect(new DashPathEffect(new float[] { 7, 7, 7, 7 }, 0));
		Arrowview arrow = new Arrowview();
		if(postion == 1)
		{
			// An unmatched value leaves the point at the (0,0) from the Arrowview constructor.
			switch (locationHead) {
			case 1:
				arrow.setHead(getLeft(), getTop());
				break;
			case 2:
				arrow.setHead(getLeft() + getWidth() / 2, getTop());
				break;
			case 3:
				arrow.setHead(getLeft() +getWidth(), getTop());
				break;

			default:
				break;
			}
			switch (locationTail) {
				case 1:
					arrow.setTail(getLeft(), getTop() + getHeight());
					break;
				case 2:
					arrow.setTail(getLeft() + getWidth() / 2, getTop() + getHeight());
					break;
				case 3:
					arrow.setTail(getLeft() + getWidth(), getTop() + getHeight());
					break;

				default:
					break;
			}
		}
		else {
			switch (locationHead) {
				case 1:
					arrow.setHead(getLeft(), getTop() + getHeight());
					break;
				case 2:
					arrow.setHead(getLeft() + getWidth() / 2, getTop() + getHeight());
					break;
				case 3:
					arrow.setHead(getLeft() + getWidth(), getTop() + getHeight());
					break;

				default:
					break;
			}
			switch (locationTail) {
				case 1:
					arrow.setTail(getLeft(), getTop());
					break;
				case 2:
					arrow.setTail(getLeft() + getWidth() / 2, getTop());
					break;
				case 3:
					arrow.setTail(getLeft() + getWidth(), getTop());
					break;

				default:
					break;
			}
		}
		// Setting curved last rebuilds the path once more with both final points.
		arrow.setCurved(true);

		cv.drawPath(arrow.getPath(), paint);
	}
}
