package bts.dev.hdvietandroid.object;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading ring of a screen: a spinning ProgressBar over a message on a dim backdrop. It
 * builds its own children (declare it empty in a layout) and stays hidden until
 * Utility.showRingProcess shows it.
 */
public class MyProgressBar extends LinearLayout {
	private TextView message;

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0x99000000);
		addView(new ProgressBar(context));
		message = new TextView(context);
		message.setTextColor(Color.WHITE);
		message.setGravity(Gravity.CENTER);
		addView(message);
		setVisibility(GONE);
	}

	public void setMessage(String text) {
		message.setText(text);
	}
}
