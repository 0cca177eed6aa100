/*
 * Contract for supplying indexed drawing data: a count, plus a text position, a text layout and a
 * drawable for each index.
 */
package bts.dev.hdvietandroid.libandanimation.drawimage;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Layout;

public interface DrawViewAdapter {
	// returns the number of points
	int getPointsCount();

	Point getTextPointAt(int index);

	Layout getTextLayoutAt(int index);

	Drawable getDrawableAt(int index);

}
