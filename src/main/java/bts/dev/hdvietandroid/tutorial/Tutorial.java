package bts.dev.hdvietandroid.tutorial;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

/**
 * An overlay that shows its TutorialControl children one group at a time. Each touch moves to the
 * next group. After the last group it hides itself and calls the callback.
 */
public class Tutorial extends RelativeLayout implements View.OnTouchListener {

	/**
	 * Canvas
	 */
	private Canvas cv;
	/**
	 * Bitmap chứa hình ảnh của canvas cv
	 */
	private Bitmap bm;

    /**
     * Màu overlay
     */
	private int mColorOverlay;

	/**
	 * Số lượng View tutorial có trong group
	 */
	private int mCountControl = 0;
	
	/**
	 * Chỉ số của nhóm tutorial
	 */
	private int mIndexGroup = 1;
	
	/**
	 * Chứa các đối tượng tutorial theo điều kiện
	 */
	private ArrayList<TutorialControl> mListControl = new ArrayList<TutorialControl>();
	
	/**
	 * Chứa group của tutorial
	 */
	private ArrayList<ArrayList<TutorialControl>> mListControls = new ArrayList<ArrayList<TutorialControl>>();
		
	/**
	 * Số group hiển thị tutorial
	 */
	private int mShowcount = 0;
	
	private TutorialCallBack listener;


    public Tutorial(Context context) {
        super(context);
        Init(context, null);
    }
    
	public Tutorial(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context, attrs);
   }
	public Tutorial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.TRANSPARENT);
		Init(context, attrs);
	}
	private void Init(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Tutorial);
		mColorOverlay = a.getColor(R.styleable.Tutorial_colorOverlay, Color.WHITE);
		a.recycle();
		setOnTouchListener(this);
		setWillNotDraw(false);
	}
	/**
	 * The callback fires once the user has passed the last group.
	 */
	public void setFinish(TutorialCallBack tutorialCallBack)
	{
		listener = tutorialCallBack;
	}
	/**
	 * Được gọi khi view thay đổi kích thước 
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		if(w != oldw || h != oldh)
		{
			// The bitmap is rebuilt only on a real size change. ARGB_8888 keeps alpha, so
			// CLEAR-mode controls can cut holes.
			bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			cv = new Canvas(bm);
		}
		/**
		 * Kiểm tra nếu có control chứa trong đây thì hiển thị control đó
		 */
		mCountControl = this.getChildCount();
		if(mCountControl > 0)
		{
			int index = 0;
			do
			{
				// Every child must be a TutorialControl, otherwise this cast throws
				// ClassCastException.
				TutorialControl view = (TutorialControl)getChildAt(index);
				if (mIndexGroup == view.getIndexGroup()) 
				{
					view.setVisibility(View.VISIBLE);
				} else 
				{
					view.setVisibility(View.GONE);
				}
				mListControl.add(view);
				index++;
			}
			while(index < mCountControl);
			// mShowcount becomes the highest group index, and groups count from 1. Indices 1, 1, 3
			// give three groups, with group 2 empty.
			mShowcount = mListControl.get(0).getIndexGroup();
			//Tìm kiếm có bao nhiêu group
			if(mCountControl > 1)
			{
				index = 1;
				do
				{
					if(mListControl.get(index).getIndexGroup() > mShowcount)
						mShowcount = mListControl.get(index).getIndexGroup();
					index++;
				}
				while(index < mCountControl);
			}
			//Lấy các view mỗi group
			for(int j = 0; j < mShowcount; j++ )
			{
				ArrayList<TutorialControl> lst = new ArrayList<TutorialControl>();
				for (int i = 0; i < mCountControl; i++) {
					// List j holds the controls of group j + 1.
					if(mListControl.get(i).getIndexGroup() == j + 1)
					{
						lst.add(mListControl.get(i));
					}				
				}
				mListControls.add(lst);
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	/**
	 * vẽ màu overlay và hiển thị các view tutorial
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Cleared and refilled each frame so holes cut for an earlier group do not persist.
		bm.eraseColor(Color.TRANSPARENT);
		cv.drawColor(mColorOverlay);	
	    for (int index = 0; index < mCountControl; index++)
	    {
	    	if(mIndexGroup == mListControl.get(index).getIndexGroup())
	    	{
	    		mListControl.get(index).show(cv);
	    	}
	    }
		
		// Children are drawn after onDraw, so they appear above this bitmap.
		canvas.drawBitmap(bm, 0.0f, 0.0f, null);
		super.onDraw(canvas);
	}

    /**
     * Hàm gán View nào sẽ được hiển thị
     *
     * @param index Chỉ số
     */
	private void setView(int index)
	{
		// The do-while runs at least once, so mListControls needs at least one group.
		int j = 0;
		do
		{
			int count = mListControls.get(j).size();
			for (int i = 0; i < count; i++) {
				if(index == mListControls.get(j).get(i).getIndexGroup())
				{
					mListControls.get(j).get(i).setVisibility(View.VISIBLE);
				}
				else
				{
					mListControls.get(j).get(i).setVisibility(View.GONE);
				}				
			}
			j++;
		}
		while(j < mShowcount);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returning false leaves the event unconsumed. For a non-clickable layout only the down
		// event then arrives, so each tap advances one group.
		mIndexGroup++;		
		if(mIndexGroup <= mShowcount)
		{
			setView(mIndexGroup);
		}
		else
		{
			this.setVisibility(View.GONE);
			if(listener != null)
				listener.TuorialFinish();
		}
		this.invalidate();
		return false;
	}

}
