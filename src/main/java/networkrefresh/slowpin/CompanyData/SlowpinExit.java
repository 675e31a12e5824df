/*
 * Exit prompt opened from SlowpinScreen for a result. It shows a banner ad, a privacy policy link
 * and two choices. "No" just closes the prompt. "Yes" opens a bottom sheet where the user can
 * close the sheet, go to the Play Store listing, or choose "never", which returns RESULT_OK so
 * that SlowpinScreen closes too. Back is ignored, so the prompt can only be left through these
 * controls.
 */
package networkrefresh.slowpin.CompanyData;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import networkrefresh.slowpin.R;
import v2.AdManager;

public class SlowpinExit extends AppCompatActivity implements View.OnClickListener {
    TextView noButton;
    TextView yesButton;

    private TextView privacyPolicyLink;
    private LinearLayout adContainer;
    private TextView privacyPolicyText;

    /**
     * Must run after setContentView in onCreate, because every lookup here reads the inflated
     * slowpin_exit layout.
     */
    private void initViews() {
        this.yesButton = findViewById(R.id.yes);
        this.noButton = findViewById(R.id.no);
        this.yesButton.setOnClickListener(this);
        this.noButton.setOnClickListener(this);

        // banner ad initialization in layout
        adContainer = findViewById(R.id.ll_ad_container);
        AdManager.showBanner(this, adContainer, "Large");

        // This is the same view that onCreate later fetches again by the same id to underline its
        // text.
        privacyPolicyLink = findViewById(R.id.privacypolicy);

        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in_privacy = new Intent(SlowpinExit.this, SlowpinPolicy.class);
                startActivity(in_privacy);
            }
        });
    }

    /**
     * Left empty so the Back key does nothing while the prompt is shown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no:
                // Finishing without setResult returns RESULT_CANCELED, so SlowpinScreen stays
                // open.
                finish();
                return;
            case R.id.yes:
                // Each tap on "yes" builds a new sheet with its own listeners.
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(SlowpinExit.this, R.style.SheetDialog);

                mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mBottomSheetDialog.setContentView(R.layout.slowpin_rate_us);

                mBottomSheetDialog.show();
                // The views only exist after setContentView on the sheet, so these lookups come
                // after it and after show.
                ImageView ivClose = mBottomSheetDialog.findViewById(R.id.tv_cancel);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                    }
                });
                mBottomSheetDialog.findViewById(R.id.never).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                        // With request code 3, RESULT_OK makes SlowpinScreen finish as well.
                        SlowpinExit.this.setResult(RESULT_OK);
                        SlowpinExit.this.finish();
                    }
                });
                mBottomSheetDialog.findViewById(R.id.rate_now).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + SlowpinExit.this.getPackageName());
                            SlowpinExit.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (Exception e) {
                            // Reached when no activity can handle the market URI, since
                            // startActivity then throws.
                            Toast.makeText(SlowpinExit.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        } finally {
                            // The finally block closes the sheet on success and on failure alike.
                            mBottomSheetDialog.dismiss();
                        }
                    }
                });

                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.slowpin_exit);
        initViews();
        privacyPolicyText = findViewById(R.id.privacypolicy);
        // The HTML u tag gives the link an underline. The view is the same one that initViews
        // already set a click listener on.
        privacyPolicyText.setText(Html.fromHtml("<u>Privacy Policy</u>"));
    }
}
