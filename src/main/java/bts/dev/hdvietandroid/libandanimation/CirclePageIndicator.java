/*
 * Draws one circle per page of the bound ViewPager in paintPage, and a circle in paintFill on top
 * for the current page. setViewPager makes this view the pager's listener, so scroll and select
 * events update currentPage, pageOffset and snapPage and trigger a redraw. Each event is then
 * passed on to any listener set through setOnPageChangeListener. Without a pager or an adapter the
 * count is 0 and nothing is drawn.
 */
package bts.dev.hdvietandroid.libandanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of the bound ViewPager, the current page filled. With snap the
 * filled circle jumps when a page is selected, otherwise it follows the swipe.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final float radius;
	private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private int snapPage;
	private float pageOffset;
	private boolean snap;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A radius of 4 dp, converted to pixels for this screen.
		radius = 4 * getResources().getDisplayMetrics().density;
		paintPage.setColor(0xFFAAAAAA);
		paintFill.setColor(0xFFE7B744);
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	private int getCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Circle centres sit three radii apart, which leaves one radius of gap between circles.
		float step = radius * 3;
		// Centres the row, e.g. width 300 px, radius 4 and 5 pages give step 12 and a first centre
		// at (300 - 48) / 2 = 126.
		float left = (getWidth() - (count - 1) * step) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, paintPage);
		}
		// With snap, the fill sits on the selected page; otherwise it follows the scroll, e.g.
		// page 1 at offset 0.5 lands halfway to page 2.
		float filled = snap ? snapPage : currentPage + pageOffset;
		canvas.drawCircle(left + filled * step, cy, radius, paintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Content width is count diameters plus count - 1 radii of gap, plus 1 px for truncation;
		// resolveSize then applies the parent's limits.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This replaces the pager's existing listener, so outside listeners must be set through
		// setOnPageChangeListener to keep getting events.
		viewPager.setOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires setViewPager first, since viewPager is otherwise null.
		viewPager.setCurrentItem(item);
		currentPage = item;
		snapPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		snapPage = position;
		// Only a settled pager moves currentPage here; during a scroll, onPageScrolled keeps it up
		// to date.
		if (pageOffset == 0) {
			currentPage = position;
		}
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
