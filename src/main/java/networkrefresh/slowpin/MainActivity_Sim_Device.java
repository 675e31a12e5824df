/*
 * Two-tab screen that shows device details on one page and SIM details on the other.
 * setupViewPager fills a TabPagerAdapter with a DeviceInfoFragment and a SimInfoFragment.
 * SlidingTabLayout then receives the pager together with one SimSlotInfoImpl per title. The titles
 * are listed both in tabTitles and in the addFragment calls, in the same order.
 */
package networkrefresh.slowpin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_Sim_Device extends AppCompatActivity {
    Context context;
    SlidingTabLayout slidingTabs;
    ViewPager viewPager;
    private ArrayList<ValueProvider> tabFragments = new ArrayList<>();
    /**
     * These use the same strings, in the same order, as the pages added in setupViewPager.
     */
    private String[] tabTitles = new String[]{"DEVICE INFO", "SIM INFO"};
    private TextView toolbarText;

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());
        tabPagerAdapter.addFragment(new DeviceInfoFragment(), "DEVICE INFO");
        tabPagerAdapter.addFragment(new SimInfoFragment(), "SIM INFO");
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_activity_main_sim_device);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;

        toolbarText = findViewById(R.id.toolbar_text);


        ImageView backImageView = findViewById(R.id.backicon);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View rootView = getWindow().getDecorView();
        // One SimSlotInfoImpl is made per title, in title order, and the list goes to the tab
        // strip below.
        for (int i = 0; i < tabTitles.length; i++) {
            tabFragments.add(new SimSlotInfoImpl(this.tabTitles[i]));
        }
        viewPager = ViewFinder.findView(rootView, R.id.viewpager);
        setupViewPager(viewPager);
        slidingTabs = ViewFinder.findView(rootView, R.id.tabs1);
        slidingTabs.setViewPager(viewPager, tabFragments);
    }

    /**
     * Keeps pages and titles in two parallel lists that addFragment always fills together, so
     * position i means the same page in getItem and getPageTitle. A position outside the list
     * throws IndexOutOfBoundsException.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);


        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
