package traffic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Live traffic figures that DataService fills once a second: the current download and upload
 * speed in bytes per second, and the last 300 of those per-second samples, oldest first, which
 * the graph plots. The lists start as 300 zeros so that they always hold 300 samples.
 */
public class TrafficTotals {
    public static final int SAMPLE_COUNT = 5 * 60;

    public static Long downloadSpeed = 0L;
    public static Long uploadSpeed = 0L;
    public static List<Long> downloadSamples = new ArrayList<>(Collections.nCopies(SAMPLE_COUNT, 0L));
    public static List<Long> uploadSamples = new ArrayList<>(Collections.nCopies(SAMPLE_COUNT, 0L));

    /**
     * Records one second's bytes: they become the current speeds and the newest samples, and the
     * oldest samples drop out.
     */
    public static void addSample(long download, long upload) {
        downloadSpeed = download;
        uploadSpeed = upload;
        downloadSamples.remove(0);
        downloadSamples.add(download);
        uploadSamples.remove(0);
        uploadSamples.add(upload);
    }
}
