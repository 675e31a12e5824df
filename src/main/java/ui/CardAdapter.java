/*
 * Shows a list of TrafficRecord rows as cards in a RecyclerView. onCreateViewHolder inflates
 * card_layout, and the holder finds its text views once. onBindViewHolder then copies one record's
 * date, wifi, mobile and total strings into those views for each position shown.
 */
package ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import networkrefresh.slowpin.R;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    /**
     * The list is held by reference, not copied. getItemCount reads its size on every call, so a
     * caller that changes the list must notify the adapter before the rows change.
     */
    public List<TrafficRecord> items;

    private Activity activity;

    public CardAdapter(final Activity activity, List<TrafficRecord> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CardViewHolder cardViewHolder, int i) {

        TrafficRecord item = items.get(i);
        cardViewHolder.dateText.setText(item.date);
        cardViewHolder.wifiText.setText(item.wifi);
        cardViewHolder.mobileText.setText(item.mobile);
        cardViewHolder.totalText.setText(item.total);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's params are resolved against it.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_layout, viewGroup, false);

        return new CardViewHolder(itemView);
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView wifiText;
        TextView mobileText;
        TextView totalText;
        LinearLayout cardLayout;



        /**
         * The lookups run once per holder, so rebinding a recycled row costs only the four setText
         * calls.
         */
        CardViewHolder(View v) {
            super(v);
            dateText = v.findViewById(R.id.id_date);
            wifiText = v.findViewById(R.id.id_wifi);
            mobileText = v.findViewById(R.id.mobile);
            totalText = v.findViewById(R.id.total);
            cardLayout = v.findViewById(R.id.linearCard);
        }
    }
}
