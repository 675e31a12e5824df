/*
 * Reads the per-day byte totals that DataService writes to the WIFI_USAGE and MOBILE_USAGE
 * preference files. It turns each day into a TrafficRecord of formatted sizes and shows the
 * records in a RecyclerView whose CardAdapter draws them. The list view is built in code rather
 * than inflated, and the figures are read again each time the fragment creates its view.
 */
package ui;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import networkrefresh.slowpin.DataService;

/**
 * Lists the days that DataService recorded, newest first, one card each with the day's Wi-Fi,
 * mobile and total usage.
 */
public class UsagesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        SharedPreferences wifiUsage = context.getSharedPreferences(DataService.WIFI_USAGE, Context.MODE_PRIVATE);
        SharedPreferences mobileUsage = context.getSharedPreferences(DataService.MOBILE_USAGE, Context.MODE_PRIVATE);

        // Days are stored as yyyy-MM-dd, so the reverse string order puts the newest first.
        List<String> days = new ArrayList<>(wifiUsage.getAll().keySet());
        Collections.sort(days, Collections.<String>reverseOrder());
        List<TrafficRecord> records = new ArrayList<>();
        // Day keys come from the Wi-Fi file only. DataService writes both files on every sample,
        // so each day in one file is in the other, and getLong's default of 0 covers a missing
        // entry.
        for (String day : days) {
            long wifi = wifiUsage.getLong(day, 0);
            long mobile = mobileUsage.getLong(day, 0);
            // The total is summed from the raw bytes before formatting. For example, 600 and 400
            // bytes give 1000 bytes, formatted once, rather than two rounded strings added
            // together.
            records.add(new TrafficRecord(day, Formatter.formatFileSize(context, wifi),
                    Formatter.formatFileSize(context, mobile), Formatter.formatFileSize(context, wifi + mobile)));
        }

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new CardAdapter(getActivity(), records));
        return list;
    }
}
