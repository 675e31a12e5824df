/*
 * Draws live download and upload speeds on a line chart and as two text readouts. onCreateView
 * finds the views, builds the first chart in initChart and starts a PollingTask thread that posts
 * updateChart to the handler once a second. updateChart rereads the static sample lists and speeds
 * in TrafficTotals and divides each sample by 1024. It then picks a scale from the peak and
 * rebuilds the datasets, limit line, axes and legend. The radio group only changes sampleOffset
 * and windowSeconds, which the next tick picks up; the polling thread's name is the stop flag,
 * written by the lifecycle methods.
 */
package ui;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import k1.g_2;
import k1.h_2;

import l1.i_2;
import l1.j_2;
import l1.k_2;
import l1.l_2;

import networkrefresh.slowpin.DataService;
import networkrefresh.slowpin.R;

import traffic.TrafficTotals;

public class TrafficFragment extends Fragment {


    /**
     * Both entry lists are rebuilt from scratch on every draw. Each entry's x is its sample index
     * minus sampleOffset, and its y is the sample divided by 1024.
     */
    private ArrayList<i_2> uploadEntries;
    private ArrayList<i_2> downloadEntries;
    private TextView downloadText;
    private TextView uploadText;
    private RadioGroup rangeGroup;
    /**
     * Passed to the x-axis on every draw and set alongside sampleOffset: 59 in the sixty-second
     * view and 299 in the five-minute view.
     */
    private float windowSeconds;
    k_2 uploadDataSet;
    k_2 downloadDataSet;


    /**
     * Unit suffix for the limit-line label, either " KB/s" or " MB/s". It carries over between
     * updateChart calls.
     */
    private String unitLabel;
    /**
     * Only ever holds " KB/s"; updateChart copies it into unitLabel for every peak above 224.
     */
    private String pendingUnit = " KB/s";
    /**
     * Value passed to the left axis in updateChart, and it is also kept across calls. The right
     * axis gets it divided by 1024, so 2048 becomes 2 there.
     */
    private float maxValue;


    /**
     * TimeAxisFormatter reads these by a rounded-up index: x/30 in the five-minute view and x/6 in
     * the sixty-second view. Five-minute x = 150 gives index 5, "2.5", and x = 299 gives index 10,
     * "0". The twelfth entry covers an index of 11, as from x = 60.5 in the sixty-second view.
     */
    protected String[] fiveMinuteLabels = {"5.0", "4.5", "4.0", "3.5", "3.0", "2.5", "2.0", "1.5", "1.0", "0.5", "0", "0"};
    protected String[] sixtySecondLabels = {"60", "54", "48", "42", "36", "30", "24", "18", "12", "6", "0", "0"};

    /**
     * These point at the lists held in TrafficTotals and are reassigned on each draw. The upload
     * list is read with the download list's indices, so it must be at least as long.
     */
    protected List<Long> downloadSamples;
    protected List<Long> uploadSamples;

    /**
     * Gives at most two decimals and no trailing zeros: 300.456 formats as "300.46" and 1.5 as
     * "1.5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Created in the constructor, so it posts to that thread's looper. UiUpdateTask therefore runs
     * updateChart there rather than on the polling thread.
     */
    private Handler handler;
    private Thread refreshThread;
    /**
     * First sample index drawn. At 240 the first 240 samples are skipped, so with 300 samples,
     * indices 240 to 299 become x 0 to 59; at 0 every sample is drawn. TimeAxisFormatter also
     * reads it to choose its label set.
     */
    private int sampleOffset;

    LineChart chart;


    /**
     * Starts in the sixty-second view, with the same values the radio60sec case sets.
     */
    public TrafficFragment() {
        sampleOffset = 4 * 60;
        handler = new Handler();
        windowSeconds = 59;

    }

    /**
     * Builds the first chart. onCreateView calls it after chart is found and before polling
     * starts, so the first updateChart finds chart data; getActivity() must be non-null here. top
     * is 512 when the peak is under 256 and 1024 otherwise, and it goes to the left axis with
     * bottom 0. The right axis gets a fixed 1024 and 0.
     */
    private void initChart() {

        downloadSamples = TrafficTotals.downloadSamples;
        uploadSamples = TrafficTotals.uploadSamples;
        downloadEntries = new ArrayList<>();
        uploadEntries = new ArrayList<>();

        float max = 0;

        // Adds nothing when the list has sampleOffset entries or fewer, which leaves max at 0. A
        // stored value of 51200 becomes 50 on the y-axis.
        for (int i = sampleOffset; i < downloadSamples.size(); i++) {

            float download = (downloadSamples.get(i)) / 1024f;
            float upload = (uploadSamples.get(i)) / 1024f;

            downloadEntries.add(new i_2(i - sampleOffset, download));
            uploadEntries.add( new i_2( i - sampleOffset, upload));


            if (max < download) max = download;
            if (max < upload) max = upload;
        }

        float top = 1024;
        float bottom = 0;

        // A peak of 100 keeps top at 512; a peak of 300 leaves it at 1024.
        if (max < 256) {
            top = 512;
            bottom = 0;
        }

        downloadDataSet = new k_2(downloadEntries, "Download");
        uploadDataSet = new k_2(uploadEntries, "Upload");
        if (uploadDataSet != null) {
            uploadDataSet.z0(2f);
            uploadDataSet.D0(1f);
            uploadDataSet.n0(false);
            uploadDataSet.w0(true);
            uploadDataSet.x0(5);
            uploadDataSet.y0(getActivity().getResources().getColor(R.color.green));
            uploadDataSet.F0(k_2.a_2.CUBIC_BEZIER);
            uploadDataSet.m0(getActivity().getResources().getColor(R.color.green));
            uploadDataSet.o0(Color.BLACK);
            uploadDataSet.m0(getActivity().getResources().getColor(R.color.green));
            uploadDataSet.B0(getActivity().getResources().getColor(R.color.green));
            uploadDataSet.C0(getActivity().getResources().getColor(R.color.green));
            uploadDataSet.l0(k1.i_2.a_2.LEFT);
        }
        if (downloadDataSet != null) {
            downloadDataSet.z0(2f);
            downloadDataSet.D0(1f);
            downloadDataSet.n0(false);
            downloadDataSet.w0(true);
            downloadDataSet.x0(5);
            downloadDataSet.y0(getActivity().getResources().getColor(R.color.upload));
            downloadDataSet.F0(k_2.a_2.CUBIC_BEZIER);
            downloadDataSet.o0(Color.BLACK);
            downloadDataSet.y0(getActivity().getResources().getColor(R.color.upload));
            downloadDataSet.m0(getActivity().getResources().getColor(R.color.upload));
            downloadDataSet.B0(getActivity().getResources().getColor(R.color.upload));
            downloadDataSet.C0(getActivity().getResources().getColor(R.color.upload));
            downloadDataSet.l0(k1.i_2.a_2.LEFT);
        }
        List<p1.e_2> dataSets = new ArrayList<>();
        dataSets.add(uploadDataSet);
        dataSets.add(downloadDataSet);

        String label2 = decimalFormat.format(max);

        // Built from the peak and a label of the peak plus " KB/s", so a peak of 123.456 gives
        // "123.46 KB/s".
        g_2 limitLine = new g_2(max, label2 + " " + "KB/s");
        limitLine.u(1);
        limitLine.k(10, 10, 0);
        limitLine.s(g_2.a_2.LEFT_TOP);
        limitLine.i(12);
        limitLine.j(Typeface.DEFAULT);


        h_2 xAxis = chart.getXAxis();
        xAxis.W(h_2.a_2.BOTTOM);
        xAxis.K(true);
        xAxis.J(true);
        xAxis.P(11, true);
        xAxis.I(0f);
        xAxis.N(getActivity().getResources().getColor(R.color.back));
        xAxis.H(windowSeconds);
        xAxis.L(true);
        xAxis.h(Color.BLACK);
        xAxis.j(Typeface.DEFAULT);
        xAxis.m(5f, 5f, 1f);


        k1.i_2 leftAxis = chart.getAxisLeft();
        leftAxis.P(9, true);
        leftAxis.H(top);
        leftAxis.I(bottom);
        leftAxis.i(12);
        leftAxis.N(getActivity().getResources().getColor(R.color.back));
        leftAxis.m(5f, 5f, 1f);
        leftAxis.G();
        leftAxis.k(limitLine);
        leftAxis.N(getActivity().getResources().getColor(R.color.back));
        leftAxis.M(true);

        chart.getAxisRight().g(true);

        k1.i_2 rightAxis = chart.getAxisRight();
        rightAxis.m(5f, 5f, 1f);
        rightAxis.P(9, true);
        rightAxis.i(12);
        rightAxis.K(false);
        rightAxis.N(getActivity().getResources().getColor(R.color.back));
        rightAxis.H(1024f);
        rightAxis.I(0f);
        rightAxis.N(getActivity().getResources().getColor(R.color.back));

        j_2 lineData = new j_2(dataSets);

        chart.setData(lineData);
        chart.setDrawGridBackground(true);

        chart.setGridBackgroundColor(Color.rgb(230, 230, 230));
        chart.setTouchEnabled(false);
        chart.setDescription(null);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        // This later call decides whether the grid background is drawn.
        chart.setDrawGridBackground(false);

        chart.getLegend().h(Color.BLACK);




    }

    /**
     * Runs about once a second on the handler's thread and does nothing until the chart holds
     * data. It rebuilds the entry lists from the current samples and refreshes the text readouts
     * through updateTotals. It then chooses a unit and scale from the peak and redraws up to three
     * times, each time with fresh datasets and a new limit line. The last redraw sets the final
     * scale.
     */
    public void updateChart() {

        j_2 data = this.chart.getData();
        if (data != null) {
            downloadSamples = TrafficTotals.downloadSamples;
            uploadSamples = TrafficTotals.uploadSamples;
            downloadEntries = new ArrayList<>();
            uploadEntries = new ArrayList<>();
            updateTotals();
            float max = 0;
            for (int i = sampleOffset; i < downloadSamples.size(); i++) {

                float download = (downloadSamples.get(i)) / 1024f;
                float upload = (uploadSamples.get(i)) / 1024f;

                downloadEntries.add(new i_2( (i - sampleOffset), download));
                uploadEntries.add( new i_2( (i - sampleOffset), upload));

                if (max < download) max = download;
                if (max < upload) max = upload;
            }

            // The rebuild stages below fall through into each other, so one call can rebuild the chart several times.
            float defaultMax = 256f;

            // Worked through: a peak of 200 goes straight to the last stage. A peak of 500 sets
            // maxValue to 1024 and top to 500, so the first and middle redraws both label "500
            // KB/s". The middle redraw passes 500 to the left axis, and the last passes 1024.
            if (max <= 224)
            {
                unitLabel = " KB/s";

            } else {
                float top;
                // Peaks above 224 and up to 256 skip the first redraw and carry top 512 into the
                // middle stage.
                if (max <= 256)
                {
                    pendingUnit = " KB/s";
                    top = 512;
                    defaultMax = top;

                } else {
                    // This is the default for peaks from 1024 to under 1792, which keep it; every
                    // other branch below assigns its own value.
                    defaultMax = 2048f;
                    if (max <= 896)
                    {
                        unitLabel = " KB/s";
                        maxValue = 1024f;
                        top = max;
                        defaultMax = maxValue;
                    } else if  (max < 1024)
                    {
                        pendingUnit = " KB/s";
                        top = 2048f;
                        defaultMax = top;

                    } else if  (max < 1792)
                    {
                        // From here on, top is the peak divided by 1024: 1500 gives about 1.4648,
                        // labelled "1.46 MB/s" in the first redraw.
                        unitLabel = " MB/s";
                        top = max / 1024;

                    } else   {
                        // Each cutoff is seven eighths of the top it selects, as 896 is of 1024
                        // and 1792 is of 2048. So 2000 gives 4096, 5000 gives 8192, and 14336 or
                        // more gives 32768.
                        maxValue = max < 3584 ? 4096f : max < 7168 ? 8192f : max < 14336 ? 16384f : 32768f;
                        top = max / 1024;
                        unitLabel = " MB/s";
                        defaultMax = maxValue;
                    }


                    // Fresh datasets over the entry lists just built; the middle and last stages
                    // make their own again.
                    uploadDataSet = new k_2(uploadEntries, "Upload");
                    downloadDataSet = new k_2(downloadEntries, "Download");
                    if (uploadDataSet != null) {
                        uploadDataSet.z0(2f);
                        uploadDataSet.D0(1f);
                        uploadDataSet.n0(true);
                        uploadDataSet.o0(Color.BLACK);
                        uploadDataSet.x0(5);
                        uploadDataSet.y0(getResources().getColor(R.color.upload));
                        uploadDataSet.m0(getResources().getColor(R.color.upload));
                        uploadDataSet.B0(getResources().getColor(R.color.upload));
                        uploadDataSet.C0(getResources().getColor(R.color.upload));
                        uploadDataSet.p0(15f);
                        uploadDataSet.E0(false);
                        uploadDataSet.l0(k1.i_2.a_2.LEFT);
                        uploadDataSet.x0(100);
                        uploadDataSet.y0(getResources().getColor(R.color.upload));
                        uploadDataSet.F0(k_2.a_2.CUBIC_BEZIER);
                    }

                    if (downloadDataSet != null) {
                        downloadDataSet.z0(2f);
                        downloadDataSet.D0(1f);
                        downloadDataSet.n0(true);
                        downloadDataSet.o0(Color.BLACK);
                        downloadDataSet.x0(5);
                        downloadDataSet.y0(getResources().getColor(R.color.download));
                        downloadDataSet.m0(getResources().getColor(R.color.download));
                        downloadDataSet.B0(getResources().getColor(R.color.download));
                        downloadDataSet.C0(getResources().getColor(R.color.download));
                        downloadDataSet.p0(15f);
                        downloadDataSet.E0(false);
                        downloadDataSet.l0(k1.i_2.a_2.LEFT);
                        downloadDataSet.x0(100);
                        downloadDataSet.y0(getResources().getColor(R.color.download));
                        downloadDataSet.F0(k_2.a_2.CUBIC_BEZIER);

                    }


                    // The first redraw's label shows top, not the peak. That is the peak in KB/s
                    // up to 896, 2048 from 896 to under 1024, and the peak divided by 1024 from
                    // 1024 up.
                    String max2 = decimalFormat.format(top);


                    g_2 limitLine = new g_2(max, max2 + unitLabel);
                    limitLine.u(1);
                    limitLine.k(10, 10, 0);
                    limitLine.s(g_2.a_2.LEFT_TOP);
                    limitLine.i(12);
                    limitLine.h(Color.BLACK);
                    limitLine.t(getResources().getColor(R.color.upload));
                    limitLine.j(Typeface.DEFAULT);

                    h_2 xAxis = chart.getXAxis();
                    xAxis.W(h_2.a_2.BOTTOM);
                    xAxis.K(false);
                    xAxis.J(true);
                    xAxis.P(11, true);
                    xAxis.I(0f);
                    xAxis.H(windowSeconds);
                    xAxis.L(true);
                    xAxis.j(Typeface.DEFAULT);
                    xAxis.h(Color.BLACK);
                    xAxis.m(5f, 5f, 1f);
                    xAxis.S(new TimeAxisFormatter());

                    k1.i_2 leftAxis = chart.getAxisLeft();
                    leftAxis.P(9, true);
                    // For peaks from 896 to under 1792 this branch does not set maxValue, so the
                    // axis gets whatever the previous stage or call left there.
                    leftAxis.H(maxValue);
                    leftAxis.i0(0f);
                    leftAxis.m(5f, 5f, 1f);
                    leftAxis.G();
                    leftAxis.k(limitLine);
                    leftAxis.h(getActivity().getResources().getColor(R.color.back));
                    xAxis.h(Color.BLACK);
                    leftAxis.M(true);

                    chart.getAxisRight().g(true);
                    k1.a_2 rightAxis = chart.getAxisRight();
                    rightAxis.P(9, true);
                    // The right axis is 1/1024 of the left, so 4096 gives 4.
                    rightAxis.H((maxValue/1024));
                    rightAxis.I(0f);
                    rightAxis.N(getActivity().getResources().getColor(R.color.back));
                    rightAxis.m(5f, 5f, 1f);
                    rightAxis.K(false);

                    data.t(0);
                    data.t(1);

                    data.e();
                    data.a(downloadDataSet);
                    data.a(uploadDataSet);

                    k1.e_2 en = chart.getLegend();

                    en.i(15.0f);
                    en.j(Typeface.DEFAULT);
                    en.I(k1.e_2.c_2.SQUARE);
                    en.J(k1.e_2.d_2.CENTER);
                    en.K(k1.e_2.g_2.TOP);

                    chart.getLegend().h(Color.BLACK);

                    chart.setData(data);
                    data.s();
                    chart.s();
                    chart.getAxisLeft().g(false);
                    chart.getAxisRight().g(false);

                    for (p1.e_2 set : this.chart.getData().h()) {
                        l_2 lineSet = (k_2) set;
                        if(lineSet.c0()) {
                            lineSet.w0(false);
                        } else {
                            lineSet.w0(true);
                        }

                    }

                    chart.invalidate();
                }

                // Every peak above 224 reaches this stage. Its label is the peak in KB/s, the unit
                // pendingUnit holds.
                unitLabel = pendingUnit;
                // This stage hands the left axis top. That is 512 for peaks up to 256, the peak
                // itself up to 896, 2048 below 1024, and the peak divided by 1024 from 1024 up,
                // for example about 4.88 for a peak of 5000.
                maxValue = top;
                uploadDataSet = new k_2(uploadEntries, "Upload");
                downloadDataSet = new k_2(downloadEntries, "Download");

                // Unlike the first redraw, this label formats the peak itself, so 1500 reads "1500
                // KB/s".
                String max2 = decimalFormat.format(max);

                g_2 limitLine = new g_2(max, max2 + unitLabel);
                limitLine.u(1);
                limitLine.k(10, 10, 0);
                limitLine.s(g_2.a_2.LEFT_TOP);
                limitLine.i(12);
                limitLine.h(Color.BLACK);
                limitLine.t(getResources().getColor(R.color.upload));
                limitLine.j(Typeface.DEFAULT);

                h_2 xAxis = chart.getXAxis();
                xAxis.W(h_2.a_2.BOTTOM);
                xAxis.K(false);
                xAxis.J(true);
                xAxis.P(11, true);
                xAxis.I(0f);
                xAxis.H(windowSeconds);
                xAxis.L(true);
                xAxis.j(Typeface.DEFAULT);
                xAxis.h(Color.BLACK);
                xAxis.m(5f, 5f, 1f);
                xAxis.S(new TimeAxisFormatter());

                k1.i_2 leftAxis = chart.getAxisLeft();
                leftAxis.P(9, true);
                leftAxis.H(maxValue);
                leftAxis.i0(0f);
                leftAxis.m(5f, 5f, 1f);
                leftAxis.G();
                leftAxis.k(limitLine);
                leftAxis.h(getActivity().getResources().getColor(R.color.back));
                xAxis.h(Color.BLACK);
                leftAxis.M(true);

                chart.getAxisRight().g(true);
                k1.a_2 rightAxis = chart.getAxisRight();
                rightAxis.P(9, true);
                rightAxis.H((maxValue/1024));
                rightAxis.I(0f);
                rightAxis.N(getActivity().getResources().getColor(R.color.back));
                rightAxis.m(5f, 5f, 1f);
                rightAxis.K(false);

                data.t(0);
                data.t(1);

                data.e();
                data.a(downloadDataSet);
                data.a(uploadDataSet);

                k1.e_2 en = chart.getLegend();

                en.i(15.0f);
                en.j(Typeface.DEFAULT);
                en.I(k1.e_2.c_2.SQUARE);
                en.J(k1.e_2.d_2.CENTER);
                en.K(k1.e_2.g_2.TOP);

                chart.getLegend().h(Color.BLACK);

                chart.setData(data);
                data.s();
                chart.s();
                chart.getAxisLeft().g(false);
                chart.getAxisRight().g(false);

                chart.invalidate();
            }

            // This stage is always reached when data is non-null, and it sets maxValue from
            // defaultMax last. The final left-axis top is 256 for peaks up to 224, 512 up to 256,
            // 1024 up to 896, 2048 up to under 1792, and the 4096 to 32768 step above that.
            maxValue = defaultMax;
            uploadDataSet = new k_2(uploadEntries, "Upload");
            downloadDataSet = new k_2(downloadEntries, "Download");

            // By here unitLabel is " KB/s" on every path: it is set directly for peaks up to 224
            // and copied from pendingUnit above that. So the final label is the peak in KB/s, for
            // example "5000 KB/s".
            String max2 = decimalFormat.format(max);

            g_2 limitLine = new g_2(max, max2 + unitLabel);
            limitLine.u(1);
            limitLine.k(10, 10, 0);
            limitLine.s(g_2.a_2.LEFT_TOP);
            limitLine.i(12);
            limitLine.h(Color.BLACK);
            limitLine.t(getResources().getColor(R.color.download));
            limitLine.j(Typeface.DEFAULT);

            h_2 xAxis = chart.getXAxis();
            xAxis.W(h_2.a_2.BOTTOM);
            xAxis.K(false);
            xAxis.J(true);
            xAxis.P(11, true);
            xAxis.I(0f);
            xAxis.H(windowSeconds);
            xAxis.L(true);
            xAxis.j(Typeface.DEFAULT);
            xAxis.h(Color.BLACK);
            xAxis.m(5f, 5f, 1f);
            xAxis.S(new TimeAxisFormatter());

            k1.i_2 leftAxis = chart.getAxisLeft();
            leftAxis.P(9, true);
            leftAxis.H(maxValue);
            leftAxis.i0(0f);
            leftAxis.m(5f, 5f, 1f);
            leftAxis.G();
            leftAxis.k(limitLine);
            leftAxis.h(getActivity().getResources().getColor(R.color.back));
            xAxis.h(Color.BLACK);
            leftAxis.M(true);

            chart.getAxisRight().g(true);
            k1.a_2 rightAxis = chart.getAxisRight();
            rightAxis.P(9, true);
            // With the final tops, the right axis runs to 0.25, 0.5, 1, 2, or 4 through 32.
            rightAxis.H((maxValue/1024));
            rightAxis.I(0f);
            rightAxis.N(getActivity().getResources().getColor(R.color.back));
            rightAxis.m(5f, 5f, 1f);
            rightAxis.K(false);

            data.t(0);
            data.t(1);

            data.e();
            data.a(downloadDataSet);
            data.a(uploadDataSet);

            k1.e_2 en = chart.getLegend();

            en.i(15.0f);
            en.j(Typeface.DEFAULT);
            en.I(k1.e_2.c_2.SQUARE);
            en.J(k1.e_2.d_2.CENTER);
            en.K(k1.e_2.g_2.TOP);

            chart.getLegend().h(Color.BLACK);

            chart.setData(data);
            data.s();
            chart.s();
            chart.getAxisLeft().g(false);
            chart.getAxisRight().g(false);

            chart.invalidate();
        }
    }

    /**
     * Called from onCreateView, and from onResume when the last poller has ended. Each call makes
     * a new thread, and refreshThread then refers only to that thread.
     */
    public void startRefresh() {
        // The thread's name doubles as its run flag: PollingTask loops until its own thread reads
        // "stopped".
        refreshThread = new Thread(new PollingTask());
        refreshThread.setName("started");
        refreshThread.start();
    }

    /**
     * Reads both speeds from TrafficTotals. Each Long is unboxed in the comparisons, so a null
     * there throws NullPointerException. Below 1024 the raw number is shown with B/s, below
     * 1048576 it is shown in KB/s, and otherwise in MB/s with up to two decimals.
     */
    public void updateTotals() {

        Long downloadSpeedLong = TrafficTotals.downloadSpeed;
        Long uploadSpeedLong = TrafficTotals.uploadSpeed;

        String downloadSpeed = " ";
        String uploadSpeed = " ";

        if (downloadSpeedLong < 1024) {
            downloadSpeed = downloadSpeedLong + " " + "B/s";
        } else if (downloadSpeedLong < 1024 * 1024) {
            // Long divided by int is integer division, so the fraction is dropped before
            // formatting: 1536 shows "1 KB/s".
            downloadSpeed = decimalFormat.format(downloadSpeedLong / 1024) + " " + "KB/s";
        } else if (downloadSpeedLong < 1024 * 1024){
            downloadSpeed = " ";
        } else if (downloadSpeedLong >= 1024 * 1024) {
            // The double cast keeps the fraction here, so 1572864 shows "1.5 MB/s".
            downloadSpeed = decimalFormat.format(((double) downloadSpeedLong / 1024 / 1024)) + " " + "MB/s";
        }

        if (uploadSpeedLong < 1024) {
             uploadSpeed = uploadSpeedLong + " " + "B/s";
        } else if (uploadSpeedLong < 1024 * 1024) {
             uploadSpeed = decimalFormat.format(uploadSpeedLong / 1024) + " " + "KB/s";
        } else if (uploadSpeedLong >= 1024 * 1024) {
            uploadSpeed = decimalFormat.format(((double) uploadSpeedLong / 1024 / 1024)) + " " + "MB/s";
        }

        downloadText.setText(downloadSpeed);
        uploadText.setText(uploadSpeed);
        downloadText.setTextSize(18);
        downloadText.setTypeface(Typeface.DEFAULT_BOLD);
        uploadText.setTextSize(18);
        uploadText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Order matters here: the text views and chart must be found before initChart and
     * startRefresh. initChart draws into chart, and each tick calls updateTotals on the text
     * views. setRetainInstance(true) keeps this instance across configuration changes, so the
     * constructor's defaults are not reapplied then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragment = inflater.inflate(R.layout.graphmini, container, false);

        this.downloadText = fragment.findViewById(R.id.text_download);
        downloadText.setTextColor(Color.BLACK);
        this.uploadText = fragment.findViewById(R.id.text_upload);
        uploadText.setTextColor(Color.BLACK);


        downloadText.setText(" ");
        uploadText.setText(" ");
        this.chart = fragment.findViewById(R.id.lineChart);

        setRetainInstance(true);


        this.rangeGroup = fragment.findViewById(R.id.radioGroup1);
        // The listener changes only sampleOffset and windowSeconds; the chart follows on the next
        // one-second tick.
        rangeGroup.setOnCheckedChangeListener(new RangeChangeListener());

        initChart();
        startRefresh();

        return fragment;
    }

    /**
     * Sets the stop flag. The poller leaves its loop after its current sleep, so at most one more
     * update can be posted.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshThread.setName("stopped");
    }

    /**
     * The name is reset first, so a poller still inside its one-second sleep keeps looping and no
     * second thread starts; only a finished thread is replaced. refreshThread must already exist,
     * which onCreateView ensures by calling startRefresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataService.active = true;
        refreshThread.setName("started");
        if (!refreshThread.isAlive()) {
            startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The poller started with this view ends with it.
        refreshThread.setName("stopped");
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Turns an x value into a label from the arrays above, choosing the sixty-second set whenever
     * sampleOffset is non-zero. x = 30 gives ceil(5) = 5, "30". In the five-minute view, x = 45
     * gives ceil(1.5) = 2, "4.0".
     */
    class TimeAxisFormatter implements m1.d_2 {

        @Override
        public String a(float value, k1.a_2 aAxis) {
            return sampleOffset != 0 ? sixtySecondLabels[(int) Math.ceil(value / 6)]
                    : fiveMinuteLabels[(int) Math.ceil(value / 30)];
        }
    }

    /**
     * Loops on the polling thread: it checks the name flag, posts one UiUpdateTask and sleeps 1000
     * ms. It posts without waiting for the task to run.
     */
    class PollingTask implements Runnable {

        class UiUpdateTask implements Runnable {
            @Override
            public void run() {
                // Any exception from updateChart is printed and dropped, so one failed draw does
                // not end the posting; the next tick tries again.
                try {
                    updateChart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            while (!Thread.currentThread().getName().equals("stopped")) {
                handler.post(new UiUpdateTask());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class RangeChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // radio60sec shows samples from index 240 with labels 60 to 0 seconds. radio5min shows
            // every sample with labels 5.0 to 0. Other ids change nothing.
            switch (checkedId) {
                case R.id.radio60sec:
                    sampleOffset = 4 * 60;
                    windowSeconds = 59;
                    return;

                case R.id.radio5min:
                    sampleOffset = 0;
                    windowSeconds = 299;
                    return;

                default:
                    return;
            }


        }
    }
}
