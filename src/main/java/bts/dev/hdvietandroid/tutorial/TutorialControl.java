package bts.dev.hdvietandroid.tutorial;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvalor.app.android.R;

/**
 * Lớp hỗ trợ nền tảng các control khác của tutorial
 */
public abstract class TutorialControl extends TextView {

    /**
     * Biến đại diện giữ chỉ số của nhóm
     */
    private int mIndexGroup;

    /**
     * Biến giữ boolean các view trong suốt hay không
     */
    private boolean isTranparent = false;

    /**
     * Kích thước Border
     */
    private int mBorder;

    /**
     * Màu Border của view
     */
    private int mBorderColor;

    /**
     * No attributes are read here, so fields keep Java defaults: group 0, border 0, border colour
     * 0.
     */
    public TutorialControl(Context context) {
        super(context);
    }

    public TutorialControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public TutorialControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);

    }

    /**
     * Hàm khởi tạo các thông số của các View
     *
     * @param context Đối tượng Context
     * @param attrs   đối tượng Attribute
     */
    public void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TutorialControl);
        // The group counts from 1. Arrow reads its own three attributes.
        mIndexGroup = a.getInt(R.styleable.TutorialControl_indexGroup, 1);
        isTranparent = a.getBoolean(R.styleable.TutorialControl_transparent, false);
        mBorder = a.getInt(R.styleable.TutorialControl_border, 1);
        mBorderColor = a.getColor(R.styleable.TutorialControl_borderColor, Color.TRANSPARENT);
        // Values must be read before recycle; the TypedArray must not be used afterwards.
        a.recycle();
    }

    /**
     * Protected, so subclasses and Tutorial, which shares this package, can read the group.
     */
    protected int getIndexGroup() {
        return mIndexGroup;
    }

    protected boolean isTranparent() {
        return isTranparent;
    }

    protected int getBorder() {
        return mBorder;
    }

    protected int getBorderColor() {
        return mBorderColor;
    }

    /**
     * Hàm vẽ lên màn hình
     */
    public abstract void show(Canvas cv);

}
