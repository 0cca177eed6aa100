/*
 * A tutorial control whose show draws nothing, so only its own TextView rendering appears when
 * visible; it still joins a group like the others.
 */
package bts.dev.hdvietandroid.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class TextTutorial extends TutorialControl {
	public TextTutorial(Context context) {
		super(context);
	}
	
	public TextTutorial(Context context, AttributeSet attrs) {
        super(context, attrs);
        
   }
	
	public TextTutorial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	
	@Override
	public void show(Canvas cv)
	{
	}

}
