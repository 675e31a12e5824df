package networkrefresh.slowpin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Tab strip over a ViewPager: one tab per page, titled by the pager adapter's page titles.
 */
public class SlidingTabLayout extends TabLayout {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the tabs from the pager, which must already hold its adapter. A tab tap selects its
     * page and a swipe selects its tab.
     */
    public void setViewPager(ViewPager viewPager, List<ValueProvider> tabs) {
        setupWithViewPager(viewPager);
    }
}
