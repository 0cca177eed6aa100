package bts.dev.hdvietandroid.libandanimation;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * The film detail's sliding pane (episodes and seasons beside the detail); openPane and
 * closePane come from SlidingPaneLayout.
 */
public class PartMoviesLayout extends SlidingPaneLayout {

	public PartMoviesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
