/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package l1;

import java.util.ArrayList;
import java.util.List;

import p1.e_2;

/** The data sets a line chart plots. */
public class j_2 {
    public List<e_2> dataSets;

    public j_2(List<e_2> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public void a(e_2 set) {
        dataSets.add(set);
    }

    /** Removes the set at the index; an index out of range removes nothing. */
    public boolean t(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return false;
        }
        dataSets.remove(index);
        return true;
    }

    public void e() {
        dataSets.clear();
    }

    /** Data changed: nothing is cached, so nothing to recompute. */
    public void s() {
    }

    public List<e_2> h() {
        return dataSets;
    }
}
