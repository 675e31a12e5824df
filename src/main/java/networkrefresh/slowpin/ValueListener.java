/*
 * Callback contract with two events, one when an int value changes and one when it is reset.
 */
package networkrefresh.slowpin;

public interface ValueListener {


    void onValueChanged(int value);

    void onValueReset(int value);

}
