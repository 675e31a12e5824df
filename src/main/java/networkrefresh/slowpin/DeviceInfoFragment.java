/*
 * Builds a device details screen by inflating a layout and filling its text views with model,
 * brand, manufacturer, hardware, release string and build type from android.os.Build. Slot IDs
 * come from DeviceInfoProvider and are shown only below API 29; from 29 on, their row is hidden.
 * The SDK level is turned into a codename label by a chain of equality checks, and any level
 * outside 3 to 27 leaves that label blank.
 */
package networkrefresh.slowpin;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DeviceInfoFragment extends Fragment {

    /**
     * These are read once, when the fragment instance is created, and are then reused in
     * onCreateView.
     */
    String buildType = Build.TYPE;
    int sdkVersion = Build.VERSION.SDK_INT;
    String releaseVersion = Build.VERSION.RELEASE;

    TextView modelView;
   TextView brandView;
   TextView manufacturerView;
   TextView hardwareView;
   TextView osInstallView;
   TextView androidVersionView;
   TextView binaryTypeView;
   TextView imeiView;

   LinearLayout imeiLayout;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_device_frag1, container, false);

        // All three ID values are fetched before the API check, so the provider is queried even on
        // API 29+, where the results go unused.
        DeviceInfoProvider deviceInfoProvider = DeviceInfoProvider.getInstance(getActivity());
        String deviceId = deviceInfoProvider.getDeviceId();
        String deviceIdSlot2 = deviceInfoProvider.getDeviceIdSlot2();
        boolean phoneHasIMEI2 = deviceInfoProvider.hasDeviceIdSlot2();


        imeiLayout = v.findViewById(R.id.linImei);
        imeiView = v.findViewById(R.id.imeiNumber);
        modelView = v.findViewById(R.id.model);
        brandView = v.findViewById(R.id.brand);
        manufacturerView = v.findViewById(R.id.manufact);
        hardwareView = v.findViewById(R.id.hardware);


        // Below API 29 the IDs are written into the view. From 29 on, the whole row is hidden
        // instead.
        if (Build.VERSION.SDK_INT < 29) {

            // Slot 1 and slot 2 IDs go on separate lines in one view; a missing ID is left out.
            imeiView.setText((deviceId != null ? deviceId : "") + (phoneHasIMEI2 ? "\n" + deviceIdSlot2 : ""));
        }else{
            // Hiding the containing layout removes both the label and the value from the screen,
            // and clearing the text drops any stale content.
            imeiLayout.setVisibility(View.GONE);
            imeiView.setText("");
        }

        modelView.setText(Build.MODEL);
        brandView.setText(Build.BRAND);
        manufacturerView.setText(Build.MANUFACTURER);
        hardwareView.setText(Build.HARDWARE);

        osInstallView = v.findViewById(R.id.osInstall);
        androidVersionView = v.findViewById(R.id.androidVersion);
        binaryTypeView = v.findViewById(R.id.binaryType);

        // This blank default is what stays on screen when no check below matches. For example, on
        // sdkVersion 28 every condition is false, so the label remains empty.
        osInstallView.setText("");
     androidVersionView.setText(releaseVersion);
      binaryTypeView.setText(buildType);

        // Each check is a separate if on a distinct value, so at most one of them assigns the
        // text. Their order does not matter.
        if (sdkVersion == 3){
            osInstallView.setText("Cupcake");
        }

        if (sdkVersion == 4){
            osInstallView.setText("Donut ");
        }

        if (sdkVersion == 5){
            osInstallView.setText(" Eclair ");
        }

        if (sdkVersion == 6){
            osInstallView.setText(" Eclair ");
        }
        if (sdkVersion == 7){
            osInstallView.setText(" Eclair ");
        }
        if (sdkVersion == 8){
            osInstallView.setText("Froyo");
        }


        if (sdkVersion == 9){
            osInstallView.setText("Gingerbread");
        }
        if (sdkVersion == 10){
            osInstallView.setText("Gingerbread");
        } if (sdkVersion == 11){
            osInstallView.setText("Ice Cream Sandwich");
        } if (sdkVersion == 12){
            osInstallView.setText("Ice Cream Sandwich");
        }
        if (sdkVersion == 13){
            osInstallView.setText("Ice Cream Sandwich");
        }

        if (sdkVersion == 14){
            osInstallView.setText("Ice Cream Sandwich");
        }
        if (sdkVersion == 15){
            osInstallView.setText("Ice Cream Sandwich");
        }
        if (sdkVersion == 16){
            osInstallView.setText("Jelly Bean");
        }
        if (sdkVersion == 17){
            osInstallView.setText("Jelly Bean Plus");
        }
        if (sdkVersion == 18){
            osInstallView.setText("Jelly Bean Plus");
        }
        if (sdkVersion == 19){
            osInstallView.setText("KitKat");
        }
        if (sdkVersion == 20){
            osInstallView.setText("KitKat");
        }

        if (sdkVersion == 21){
            osInstallView.setText("Lollipop");
        }
        if (sdkVersion == 22){
            osInstallView.setText("Lollipop");
        }
        if (sdkVersion == 23){
            osInstallView.setText("Marshmallow");
        }
        if (sdkVersion == 24){
            osInstallView.setText("Nougat");
        }
        if (sdkVersion == 25){
            osInstallView.setText("Nougat");
        }
        if (sdkVersion == 26){
            osInstallView.setText("Oreo ");
        }

        if (sdkVersion == 27){
            osInstallView.setText("Oreo ");
        }








        // The returned view already has every text set. The fragment also keeps references to its
        // views in the fields above.
        return v;
    }
}
