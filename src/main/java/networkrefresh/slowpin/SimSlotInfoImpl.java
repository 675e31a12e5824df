/*
 * Holds one SIM's slot index and subscription id as the two values of ValueProvider, keyed by its
 * ICC id.
 */
package networkrefresh.slowpin;

public class SimSlotInfoImpl implements ValueProvider {
    public int simSlot;
    public int subId;
    public String iccId;

    @Override
    public int getFirstValue() {
        return simSlot;
    }

    @Override
    public int getSecondValue() {
        return subId;
    }

    /**
     * simSlot and subId start at 0 and must be set by the caller after construction.
     */
    public SimSlotInfoImpl(String iccId){
        this.iccId = iccId;
    }
}
