/*
 * Launcher splash that asks for storage, phone state and coarse location permissions on API 23 and
 * up. It then opens SlowpinScreen after a 1.5 second delay. If any of the four permissions is
 * missing, one system request covers them all, and onRequestPermissionsResult either starts the
 * delay or shows a toast and finishes. Below API 23 no permissions are asked for and the delay
 * starts at once.
 */
package networkrefresh.slowpin.CompanyData;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import networkrefresh.slowpin.R;

public class SlowpinOpen extends AppCompatActivity {

    /**
     * finish() after startActivity removes the splash from the back stack.
     */
    private void openScreen(){
        Intent intent = new Intent(SlowpinOpen.this, SlowpinScreen.class);
        startActivity(intent);
        finish();
    }

    /**
     * Adds cons to the list whenever it is not granted. It returns false only when the permission
     * is missing and the system would not show a rationale, for example before the first request.
     * Granted permissions, and devices below API 23, return true and add nothing.
     */
    private boolean checkPermission(List<String> listPermissionsNeeded, String cons) {
        boolean should = true;
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(cons)
                != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(cons);
            if (!shouldShowRequestPermissionRationale(cons)) {
                should = false;
            }
        }
        return should;
    }

    /**
     * The Handler is bound to the main thread's looper, and 1500 ms is the splash length.
     * openScreen finishes this activity, so Back never returns here. Back during the splash
     * finishes it first, and then nothing opens.
     */
    private void openAfterDelay(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) openScreen();
            }
        },1500);
    }

    /**
     * requestCode 111 here must match the case handled in onRequestPermissionsResult.
     */
    private void requestAllPermissions(){
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<>();

            final List<String> permissionsList = new ArrayList<>();
            if (!checkPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!checkPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("Write Storage");
            if (!checkPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
                permissionsNeeded.add("READ_PHONE_STATE");
            if (!checkPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
                permissionsNeeded.add("ACCESS_COARSE_LOCATION");

            // If all four are already granted the list is empty, and the splash goes straight to
            // the delayed open.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        111);
                return;
            } else {
                openAfterDelay();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        }
        setContentView(R.layout.slowpin_open);

        if (Build.VERSION.SDK_INT >= 23) {
            requestAllPermissions();
        } else {
            openAfterDelay();
        }
    }

    /**
     * Each permission starts as granted so that permissions not in this request count as already
     * allowed. The real results then overwrite them.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 111: {
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);

                // permissions and grantResults are parallel arrays of the same length. If the
                // request was interrupted and both come back empty, every entry stays granted and
                // the splash still opens.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Example: if only READ_PHONE_STATE was requested and the user denied it, the map
                // holds PERMISSION_DENIED for it, this test fails, and the activity shows the
                // toast and finishes.
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    openAfterDelay();
                } else {
                    // onRequestPermissionsResult is only reached after requestPermissions, which
                    // runs only on API 23 and up, so this check always passes here.
                    if (Build.VERSION.SDK_INT >= 23) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions." +
                                "\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

}
