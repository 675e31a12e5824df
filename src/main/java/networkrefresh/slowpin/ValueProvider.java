package networkrefresh.slowpin;

/**
 * Supplies two int values through separate getters that callers read independently.
 */
public interface ValueProvider {


    int getFirstValue();
    int getSecondValue();

}
