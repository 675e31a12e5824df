/*
 * Stand-in for the chart library (MPAndroidChart under its renamed names, as TrafficFragment calls
 * it): it keeps what it is given, and LineChart draws the data sets as plain lines.
 */
package m1;

import k1.a_2;

/** Turns an axis value into its label. */
public interface d_2 {
    String a(float value, a_2 axis);
}
