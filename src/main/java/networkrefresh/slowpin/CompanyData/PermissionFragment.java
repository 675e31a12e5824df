/*
 * Supplies the second tab of the policy screen. It inflates a fixed layout that holds the
 * permission text, with no logic or state of its own.
 */
package networkrefresh.slowpin.CompanyData;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import networkrefresh.slowpin.R;

public class PermissionFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.slowpin_permission, container, false);
    }
}
