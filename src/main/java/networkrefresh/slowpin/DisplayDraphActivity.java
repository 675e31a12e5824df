/*
 * Sets up a full-screen screen whose content_frame is filled with a TrafficFragment when the
 * activity is created. The top bar's back image takes the same path as the system back key.
 */
package networkrefresh.slowpin;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ui.TrafficFragment;

public class DisplayDraphActivity extends Activity {
    ImageView backButton;
    FragmentTransaction transaction;

    RelativeLayout topBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_draph);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        topBar= findViewById(R.id.top);
        backButton= findViewById(R.id.back);
        TrafficFragment contentFragment=new TrafficFragment();
        transaction=getFragmentManager().beginTransaction();
        // replace removes any fragment already in content_frame before adding the new one. commit
        // schedules the change rather than applying it at once.
        transaction.replace(R.id.content_frame,contentFragment);
        transaction.commit();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transaction was never added to a back stack, so default back handling closes
                // this activity rather than undoing the fragment swap.
                onBackPressed();
            }
        });



    }
}
