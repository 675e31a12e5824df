package ui;

/**
 * One day of the usage history, as the history cards show it.
 */
public class TrafficRecord {
    public String date;
    public String wifi;
    public String mobile;
    public String total;

    public TrafficRecord(String date, String wifi, String mobile, String total) {
        this.date = date;
        this.wifi = wifi;
        this.mobile = mobile;
        this.total = total;
    }
}
