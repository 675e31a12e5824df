/*
 * Full-screen activity that shows a UsagesFragment in its content frame and has a top-bar back
 * button that behaves like the system Back key.
 */
package networkrefresh.slowpin;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ui.UsagesFragment;

public class UsagesActivity extends Activity {

    ImageView backButton;
    RelativeLayout topBar;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usages);
        // The fullscreen flag hides the status bar for this window. It is applied right after the
        // content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        topBar = findViewById(R.id.top);
        backButton = findViewById(R.id.back);

        // A new fragment replaces the frame on every onCreate, including recreation, because
        // savedInstanceState is not checked. This uses the framework fragment manager, not
        // AndroidX.
        UsagesFragment fragment = new UsagesFragment();
        fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // This calls the default back handling, which finishes this activity because it does
            // not override onBackPressed.
            onBackPressed();
            }
        });


    }


}
