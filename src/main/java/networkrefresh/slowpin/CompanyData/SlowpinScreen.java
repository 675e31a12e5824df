/*
 * Consent screen reached from the splash. It sets the status bar color, starts the ad SDKs, shows
 * a banner, and lets the user open the policy tabs. The start button opens MainActivity only while
 * the privacy checkbox is ticked, and ticking it once stores a flag that pre-checks the box on
 * later launches. Back opens SlowpinExit for a result, and a RESULT_OK answer closes this screen
 * as well.
 */
package networkrefresh.slowpin.CompanyData;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import networkrefresh.slowpin.MainActivity;
import networkrefresh.slowpin.R;
import v2.AdManager;

public class SlowpinScreen extends AppCompatActivity implements View.OnClickListener {

    private TextView tvPrivacy;
    private CheckBox cbPrivacy;
    private LinearLayout adContainer;

    private LinearLayout btnStart;

    /**
     * Must run after setContentView. The underline is added to the paint flags already set rather
     * than replacing them.
     */
    private void initViews() {
        cbPrivacy = findViewById(R.id.cb_privacy_policy);
        tvPrivacy = findViewById(R.id.tv_privacy_policy);
        btnStart = findViewById(R.id.btn_start_app);

        tvPrivacy.setOnClickListener(this);
        btnStart.setOnClickListener(this);

        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 with RESULT_OK comes from SlowpinExit's "never" button. Passing it
        // on and finishing closes this screen too.
        if (resultCode == RESULT_OK && requestCode == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent in_alert = new Intent(SlowpinScreen.this, SlowpinExit.class);
        // Request code 3 must match the check in onActivityResult.
        startActivityForResult(in_alert, 3);
    }

        @Override
        public void onClick(View v) {
        int id = v.getId();
            // The two ids are tested separately, and a click matches at most one of them.
            if (id == R.id.tv_privacy_policy) {
            startActivity(new Intent(SlowpinScreen.this, SlowpinPolicy.class));
        }
            if (id == R.id.btn_start_app) {
            if (cbPrivacy.isChecked()) {
                // The user has agreed, so later launches pre-check the box.
                PreferenceStore.setBoolean(SlowpinScreen.this, "SLOWPIN_APPS_INC_FIRST_TIME", true);
                // This screen is not finished here, so Back from MainActivity returns to it.
                startActivity(new Intent(SlowpinScreen.this, MainActivity.class));
            } else {
                Toast.makeText(SlowpinScreen.this, "Please check privacy policy first!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.slowpin_screen);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Drawing the system bar backgrounds, with translucent status cleared, lets
            // setStatusBarColor take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.maintext));
        }
        // The ad calls come before initViews and the banner. AdManager.initialize runs before
        // AdManager.showBanner uses the container.
        IntegrationHelper.validateIntegration(this);   //Tool for testing integration
        AdManager.initialize(this);
        IronSource.getAdvertiserId(this);
        IronSource.shouldTrackNetworkState(this, true);
        IronSource.loadInterstitial();
        initViews();

        // banner ad initialization in layout
        adContainer = findViewById(R.id.ll_ad_container);
        AdManager.showBanner(this, adContainer, "Large");

        // The box stays unchecked until the user has once started with it ticked; every launch
        // after that pre-checks it.
        if (PreferenceStore.getBoolean(this, "SLOWPIN_APPS_INC_FIRST_TIME")) {
            cbPrivacy.setChecked(true);
        } else {
            cbPrivacy.setChecked(false);
        }
    }
}
