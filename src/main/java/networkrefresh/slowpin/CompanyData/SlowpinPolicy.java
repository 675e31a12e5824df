/*
 * Activity that shows two swipeable tabs: the privacy policy web page and the permission text. A
 * ViewPager is filled by an inner FragmentPagerAdapter, and the TabLayout takes its tab labels
 * from the adapter's page titles.
 */
package networkrefresh.slowpin.CompanyData;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import networkrefresh.slowpin.R;

public class SlowpinPolicy extends AppCompatActivity {


    TabLayout tabLayout;
    Context context;
    ViewPager viewPager;
    /**
     * Titles must have at least totalTabs entries, because getPageTitle indexes it directly by
     * position.
     */
    CharSequence[] Titles = {"PRIVACY POLICY", "PERMISSION"};
    int totalTabs = 2;
    PolicyPagerAdapter policyPagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slowpin_privacy);

        context = SlowpinPolicy.this;
        viewPager = findViewById(R.id.viewpager);

        tabLayout = findViewById(R.id.tabs);

        policyPagerAdapter = new PolicyPagerAdapter(getSupportFragmentManager(), Titles, totalTabs);
        viewPager.setAdapter(policyPagerAdapter);
        // setupWithViewPager reads getCount and getPageTitle, so the adapter must be set on the
        // pager first.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Maps positions 0 and 1 to the two policy fragments. FragmentPagerAdapter calls getItem only
     * when the fragment for a position is not already in the fragment manager, and then it keeps
     * that fragment.
     */
    public class PolicyPagerAdapter extends FragmentPagerAdapter {

        CharSequence Titles[];
        int NumbOfTabs;

        public PolicyPagerAdapter(FragmentManager fm, CharSequence mTitles[], int NumbOfTabs) {
            super(fm);
            this.Titles = mTitles;
            this.NumbOfTabs = NumbOfTabs;
        }

        @Override
        public int getCount() {
            return NumbOfTabs;
        } //return number of tabs

        @Override
        public CharSequence getPageTitle(int position) {

            return Titles[position]; //return tabs titles
        }

        @Override
        public Fragment getItem(int position) {

            // Positions other than 0 and 1 return null. getCount limits the pager to those two.
            Fragment fragment = null;

            if (position == 0) {
                fragment = new PrivacyPolicyFragment();
            } else if (position == 1) {
                fragment = new PermissionFragment();
            }

            return fragment;
        }
    }
}
