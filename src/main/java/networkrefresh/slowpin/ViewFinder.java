/*
 * Generic findViewById wrapper. T is inferred from the call site, and a wrong type fails with
 * ClassCastException there.
 */
package networkrefresh.slowpin;

import android.view.View;

public class ViewFinder {
    public static <T extends View> T findView(View parent, int viewId) {
        return parent.findViewById(viewId);
    }
}
