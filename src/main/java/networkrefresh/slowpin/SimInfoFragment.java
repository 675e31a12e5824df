/*
 * Fills a screen of SIM and network details from the system TelephonyManager: SIM operator,
 * country and roaming state, and the network operator name, country and numeric id. The SIM serial
 * and subscriber id are shown only below API 29. On newer versions their rows are hidden and
 * cleared. It also builds the shared DeviceInfoProvider instance, though nothing shown here reads
 * from it.
 */
package networkrefresh.slowpin;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SimInfoFragment extends Fragment {
    LinearLayout serialRow;
    LinearLayout imsiRow;
    TextView simOperatorView;
    TextView simSerialView;
    TextView simCountryView;
    TextView simImsiView;
    TextView simRoamingView;
    TextView networkTypeView;
    TextView dataConnectionView;
    TextView networkCountryView;
    TextView operatorIdView;
    TextView operatorNameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_sim_frag1, viewGroup, false);
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Called only for its side effect of building the cached instance on first use. The
        // returned object is not used.
        DeviceInfoProvider.getInstance(getActivity());
        String roaming = telephonyManager.isNetworkRoaming() ? "YES" : "NO";
        this.serialRow = view.findViewById(R.id.linSimSerial);
        this.imsiRow = view.findViewById(R.id.linSimImsi);
        this.simOperatorView = view.findViewById(R.id.simOperator);
        this.simSerialView = view.findViewById(R.id.simSerial);
        this.simCountryView = view.findViewById(R.id.simCountry);
        this.simImsiView = view.findViewById(R.id.simIMSI);
        this.simRoamingView = view.findViewById(R.id.simRoaming);
        this.simOperatorView.setText(telephonyManager.getSimOperatorName());
        this.simCountryView.setText(telephonyManager.getSimCountryIso());
        this.simRoamingView.setText(roaming);
        // From API 29 the SIM serial and subscriber id are available only to privileged apps. So
        // those rows are hidden and cleared instead of queried.
        if (Build.VERSION.SDK_INT < 29) {
            // Concatenating with "" turns a null result into the text "null" instead of passing
            // null to setText.
            this.simSerialView.setText("" + telephonyManager.getSimSerialNumber());
            this.simImsiView.setText("" + telephonyManager.getSubscriberId());
        } else {
            this.serialRow.setVisibility(View.GONE);
            this.imsiRow.setVisibility(View.GONE);
            this.simSerialView.setText("");
            this.simImsiView.setText("");
        }
        // networkTypeView and dataConnectionView are looked up but never given text here, so they
        // show whatever the layout defines.
        this.networkTypeView = view.findViewById(R.id.networkType);
        this.dataConnectionView = view.findViewById(R.id.dataConnection);
        this.networkCountryView = view.findViewById(R.id.networkCountry);
        this.operatorIdView = view.findViewById(R.id.operatorID);
        this.operatorNameView = view.findViewById(R.id.operatorName);
        this.operatorNameView.setText(telephonyManager.getNetworkOperatorName());
        this.networkCountryView.setText(telephonyManager.getNetworkCountryIso());
        // getNetworkOperator returns the numeric operator code: the country code followed by the
        // network code.
        this.operatorIdView.setText(telephonyManager.getNetworkOperator());
        return view;
    }
}
