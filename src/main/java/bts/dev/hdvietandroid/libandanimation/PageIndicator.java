/*
 * Contract for an indicator that follows a ViewPager's page changes and can be bound, moved to an
 * item and refreshed.
 */
package bts.dev.hdvietandroid.libandanimation;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
