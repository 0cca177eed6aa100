package bts.dev.hdvietandroid.adapter;

/**
 * Valid indices run from 0 to getCount() - 1; each returns an icon resource id.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
