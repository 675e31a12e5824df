/*
 * Settings screen with two switches kept in the default SharedPreferences, plus rate, share and
 * back actions. "floating" defaults to false and "notification_state" defaults to true. onCreate
 * draws each toggle image from its stored value. onClick reads that value again, flips it, commits
 * it, and stops or starts FloatingViewService or DataService to match. The toggles are plain
 * images, so their on or off look comes only from the preferences.
 */
package networkrefresh.slowpin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingsActivity extends Activity implements View.OnClickListener {
    TextView shareText, rateText;
    /**
     * On each click these fields are reloaded from the preferences, so the stored value, not the
     * field, decides what a tap does.
     */
    boolean floatingEnabled = false, notificationEnabled = false;
    ImageView notificationToggle, floatingToggle;
    RelativeLayout topLayout;
    ImageView backButton;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        topLayout = findViewById(R.id.top);

        shareText = findViewById(R.id.share);
        rateText = findViewById(R.id.rate);
        notificationToggle = findViewById(R.id.notiBtn);
        floatingToggle = findViewById(R.id.fltBtn);
        backButton = findViewById(R.id.back);

        shareText.setOnClickListener(this);
        rateText.setOnClickListener(this);
        notificationToggle.setOnClickListener(this);
        floatingToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // With no stored value, notifications count as on; onClick uses the same default, so the
        // first tap turns them off and stops DataService.
        notificationEnabled = preferences.getBoolean("notification_state", true);

        if (notificationEnabled) {
            notificationToggle.setImageResource(R.drawable.toggle_on);

        } else {
            notificationToggle.setImageResource(R.drawable.toggle_off);
        }


        // The floating view defaults to off, so a first tap turns it on and starts
        // FloatingViewService.
        floatingEnabled = preferences.getBoolean("floating",false);
        if (floatingEnabled) {
            floatingToggle.setImageResource(R.drawable.toggle_on);


        } else {
            floatingToggle.setImageResource(R.drawable.toggle_off);
        }
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor;
        Intent intent;
        switch (v.getId()) {
            case R.id.fltBtn:
                floatingEnabled = preferences.getBoolean("floating", false);
                if (floatingEnabled) {
                    editor = preferences.edit();
                    editor.putBoolean("floating", false);
                    floatingToggle.setImageResource(R.drawable.toggle_off);
                    intent = new Intent(this, FloatingViewService.class);
                    stopService(intent);


                } else {
                    editor = preferences.edit();
                    editor.putBoolean("floating", true);
                    floatingToggle.setImageResource(R.drawable.toggle_on);
                    intent = new Intent(this, FloatingViewService.class);
                    startService(intent);
                }
                // commit writes synchronously, so the new value is stored before the next click
                // reads it.
                editor.commit();

                break;
            case R.id.notiBtn:
                notificationEnabled = preferences.getBoolean("notification_state", true);
                if (notificationEnabled) {
                    editor = preferences.edit();
                    editor.putBoolean("notification_state", false);
                    notificationToggle.setImageResource(R.drawable.toggle_off);
                    intent = new Intent(this, DataService.class);
                    stopService(intent);

                } else {
                    editor = preferences.edit();
                    editor.putBoolean("notification_state", true);
                    notificationToggle.setImageResource(R.drawable.toggle_on);
                    intent = new Intent(this, DataService.class);
                    startService(intent);
                }
                editor.commit();
                break;
            case R.id.rate:
                String packageName = this.getApplicationContext().getPackageName();
                // The market: URI needs a store app to handle it; if none does,
                // ActivityNotFoundException sends the user to the web address instead.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                // NO_HISTORY drops the store screen from the stack once it is left, and
                // NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate task.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    String packageName1 = this.getApplicationContext().getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName1)));
                }
                break;
            case R.id.share:
                // The link is built from the runtime package name, so it always points at the
                // listing of the installed app's own id.
                String playStoreLink = "https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "(Open it in Google Play Store to Download the Application)"
                );
                sendIntent.putExtra(Intent.EXTRA_TEXT, playStoreLink);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.back:
                // This last case has no break, which is harmless because no case follows it.
                onBackPressed();

        }
    }
}
