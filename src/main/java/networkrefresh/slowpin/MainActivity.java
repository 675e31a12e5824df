/*
 * Main menu screen: four buttons open other screens and then show an IronSource interstitial if
 * one is ready, and two controls show and change Wi-Fi and mobile data state. Wi-Fi is toggled
 * directly through WifiManager. Mobile data is read and written through hidden ConnectivityManager
 * members reached by reflection, while its button only opens system settings. On API 23 and above,
 * onCreate requests phone-state and coarse-location permission when either is missing. onResume
 * re-reads both radio states, redraws the icons and shows a toast with the mobile data state every
 * time the screen returns.
 */
package networkrefresh.slowpin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ironsource.mediationsdk.IronSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity {
    /**
     * Both context fields are set to this in onCreate and read by the permission helpers, so those
     * helpers only work after that assignment.
     */
    private Activity permissionActivity;
    private Context context;
    private LinearLayout settingsButton;
    LinearLayout refreshButton, statisticsButton, speedTestButton;
    public WifiManager wifiManager;
    LinearLayout wifiDataButton, mobileDataButton;
    ImageView mobileDataIcon, wifiDataIcon;
    /**
     * This caches the result of the last updateMobileDataIcon call; onResume branches on it right
     * after refreshing it.
     */
    boolean mobileDataEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        this.context = this;
        this.permissionActivity = this;

        refreshButton = findViewById(R.id.lin_refresh);
        statisticsButton = findViewById(R.id.lin_statistics);
        speedTestButton = findViewById(R.id.lin_speed_test_next);
        wifiDataButton = findViewById(R.id.lin_wifi_data1);
        mobileDataButton = findViewById(R.id.img_mobile_data1);
        settingsButton = findViewById(R.id.lin_setting);

        // onResume calls isWifiEnabled through this field, so it must be assigned here in
        // onCreate, which always runs before onResume.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mobileDataIcon = findViewById(R.id.img_mobile_data);
        wifiDataIcon = findViewById(R.id.lin_wifi_data);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, RefreshActivity.class);
                // CLEAR_TOP means that if the target screen is already in the task, the activities
                // above it are closed and it is brought forward instead of being stacked again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // The ad is shown right after the next screen is started, and only when an
                // interstitial has finished loading.
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            }
        });

        statisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainActivity_Sim_Device.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            }
        });

        speedTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            }
        });

        // Runtime permissions exist only from API 23; below that they are granted at install time,
        // so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPhoneStatePermission()) {
                requestPhonePermissions();
            }
        }

        // This sets the icon and mobileDataEnabled before the first onResume, which runs the same
        // check again.
        updateMobileDataIcon();

        mobileDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mobile data is not changed here; the user is sent to the general settings
                // screen, and NEW_TASK opens it in a task of its own.
                Intent dataIntent = new Intent(Settings.ACTION_SETTINGS);
                dataIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dataIntent);
            }
        });

        wifiDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toastText;
                // The request is the opposite of the current state. The icon and toast follow the
                // requested state right away, not a confirmed change.
                if (isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    wifiDataIcon.setImageResource(R.drawable.wifidataoff);

                    toastText = "wifi Data disable";
                    Toast disableToast = Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT);
                    disableToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    disableToast.show();
                } else {
                    wifiManager.setWifiEnabled(true);
                    wifiDataIcon.setImageResource(R.drawable.wifidataon);
                    toastText = "wifi Data enable";
                    Toast enableToast = Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT);
                    enableToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    enableToast.show();

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void requestPhonePermissions() {
        // Request code 1 is the value onRequestPermissionsResult checks, and both permissions are
        // asked for in a single prompt.
        ActivityCompat.requestPermissions(this.permissionActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    private boolean hasPhoneStatePermission() {
        // The request is skipped only when both permissions are held.
        return ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results follow the order of the requested array: index 0 is READ_PHONE_STATE and index 1
        // is ACCESS_COARSE_LOCATION.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            int secondResult = grantResults[1];
        }
    }

    private void updateMobileDataIcon() {
        // The value is stored in the field so onResume branches on the same state this method has
        // just drawn.
        mobileDataEnabled = isMobileDataEnabled();
        if (mobileDataEnabled) {
            mobileDataIcon.setImageResource(R.drawable.mobiledataon);
        } else {
            mobileDataIcon.setImageResource(R.drawable.mobiledataoff);
        }
    }

    /**
     * This reads the hidden getMobileDataEnabled method by reflection. Any exception, including a
     * missing method, refused access or a null result failing to unbox, leaves the answer false.
     */
    public boolean isMobileDataEnabled() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = false;  // Assume disabled
        try {
            // getDeclaredMethod searches only the exact runtime class of cm, not its superclasses,
            // so the method must be declared on that class itself.
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Reads the private mService field of ConnectivityManager and calls setMobileDataEnabled on
     * that object. Every exception is swallowed, and the method returns true in all cases, so the
     * return value does not report whether the change happened.
     */
    public boolean setMobileDataEnabled(boolean enabled) {

        try {
            ConnectivityManager dataManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // The setter lives on the internal connectivity service object
            Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object connectivityService = serviceField.get(dataManager);
            // As in isMobileDataEnabled, the method must be declared on the service object's own
            // runtime class, and the boolean.class parameter type must match exactly.
            Method dataMtd = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
            dataMtd.setAccessible(true);
            dataMtd.invoke(connectivityService, enabled);
        } catch (Exception e) {

        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setWifiEnabled is passed the state Wi-Fi already has, so it only repeats the current
        // state while the icon is redrawn to match.
        if (isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            wifiDataIcon.setImageResource(R.drawable.wifidataon);
        } else {
            wifiManager.setWifiEnabled(false);
            wifiDataIcon.setImageResource(R.drawable.wifidataoff);
        }

        updateMobileDataIcon();

        String text;

        // The same holds for mobile data: the value just read is written back, and a toast reports
        // it on every resume, including the first one after onCreate.
        if (mobileDataEnabled) {
            setMobileDataEnabled(true);
            mobileDataIcon.setImageResource(R.drawable.mobiledataon);
            text = "Mobile Data enable";
            Toast enableToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            enableToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            enableToast.show();
        } else {
            setMobileDataEnabled(false);
            mobileDataIcon.setImageResource(R.drawable.mobiledataoff);
            text = "Mobile Data disable";
            Toast disableToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            disableToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            disableToast.show();
        }
    }
}
