/*
 * Limits when the sliding pane takes over a touch. onInterceptTouchEvent converts the touch x to
 * dp and intercepts only in fixed bands, and only when y is above 158 raw pixels. onTouchEvent
 * turns exceptions from the base class into a consumed event.
 */
package bts.dev.hdvietandroid.libandanimation;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidingPaneLayoutCustom extends SlidingPaneLayout{
	
	private static final String TAG = SlidingPaneLayoutCustom.class.getName();
	
	   public SlidingPaneLayoutCustom(Context c) {
	        super(c);
	    }

	    public SlidingPaneLayoutCustom(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }
	 
	    @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	        return super.dispatchTouchEvent(ev); 
	    }
	    
	    @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) {
	    	boolean valueReturn = true;
	    	try{
	    		// With density 2, x at 80 px gives 40 dp, under 50, so a closed pane intercepts if
	    		// y exceeds 158 px; y is never scaled by density.
	    		float dpTouchPosX = ev.getX() / getResources().getDisplayMetrics().density;
	    		if (!isOpen()) {
	    			if (dpTouchPosX < 50 && ev.getY()>158)// chi open o trong khoang 50dp
	    				valueReturn = true;
	    			else valueReturn = false;
	    		} else{
	    			// while open, intercept only between 220dp and 400dp
	    			if (dpTouchPosX > 220 && dpTouchPosX < 400 && ev.getY()>158)
	    				valueReturn = true;
	    			else {
	    				valueReturn = false;
	    			}
	    		}
	    	}catch(Exception ex){	    		
	    		// Any exception here means no interception.
	    		valueReturn = false;
	    	}
	    	
	    	return valueReturn;
	    }
	    
	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	    	boolean valueReturn=false;
	    	try{
	    		valueReturn =  super.onTouchEvent(ev);
	    	}
	    	catch(Exception ex){
	    		// A failure in base handling is reported as handled, so the event is not passed
	    		// back up.
	    		valueReturn = true;
	    	}
	    	
	    	return valueReturn;
	    }
}
