/*
 * Runs a screen with two buttons that try to refresh the device's connection. One button turns the
 * Wi-Fi adapter off and back on. The other switches radio state and mobile data through hidden
 * platform methods reached by reflection. Both flows run on one Handler: a press disables the
 * buttons, posts status-text runnables at fixed delays, and later runnables turn things back on,
 * set a result text and re-enable the buttons. The text in statusText also marks progress, because
 * the signal-strength listener and the failure task read it back to decide what to reschedule or
 * whether success was already shown.
 */
package networkrefresh.slowpin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import notification.NotificationHandler;

/**
 * The task classes below are inner, non-static classes, so they read and write handler,
 * statusText, telephony and the other fields of the activity instance directly instead of
 * receiving them as arguments.
 */
public class RefreshActivity extends AppCompatActivity {
    /**
     * Created in initState with the no-argument constructor, so it binds to the looper of the
     * thread that runs onCreate. Every delayed post and removal in this class goes through this
     * one instance, which is what lets removeCallbacks in one task cancel a runnable posted by
     * another.
     */
    Handler handler;
    //All of the tasks that will be running
    Runnable enablerRunnable;
    /**
     * Each task field holds a single instance made once in initState. removeCallbacks matches by
     * instance, so removing and then reposting the same object keeps at most one queued copy of
     * it.
     */
    public Runnable mobileOffRunnable;
    public Runnable stoppingRunnable;
    public Runnable findingRunnable;
    public Runnable gettingRunnable;
    public Runnable settingRunnable;
    public Runnable finishedRunnable;
    public Runnable successRunnable;
    private Runnable wifiStoppingRunnable;
    private Runnable wifiFindingRunnable;
    private Runnable wifiGettingRunnable;
    private Runnable wifiSettingRunnable;
    public Runnable failureRunnable;
    Runnable hideRunnable;
    public Runnable finishRunnable;

    /**
     * Set by setMobileDataReflective to the connectivity manager's internal service object each
     * time that method gets that far; it stays null until then.
     */
    Object networkService;
    /**
     * Assigned to the activity itself in onCreate; the refresh flows and several tasks look up
     * system services through it, so they need onCreate to have run first.
     */
    Context context;

    WifiInfo wifiInfo;

    //Switches
    private boolean hasRated;
    private boolean wantNotif;
    private boolean autoClose;

    //Status text
    public TextView statusText;
    /**
     * Used to register and unregister signalListener for signal-strength callbacks; assigned in
     * onCreate.
     */
    public TelephonyManager telephony;
    PhoneStateListener signalListener;

    LinearLayout wifiButton;
    LinearLayout mobileButton;
    LottieAnimationView loadingAnimation;
    private ImageView backButton;

    private String prefName;
    public String numUsedKey;
    public String hasRatedKey;
    public String wantNotifKey;
    public String closeAutoKey;
    /**
     * Loaded from preferences in onCreate with a default of 1. Both startMobileDataRefresh and
     * cycleDataConnection increase it, so each mobile press adds 2.
     */
    private int usageCount;
    private SharedPreferences prefs;

    private Context appContext;
    boolean notificationOn = false;
    /**
     * Starts true in initState and is set back to true by RefreshEnabler.
     */
    boolean canRefresh;

    /**
     * Resets the fields to their starting values and builds one instance of each task. onCreate
     * must call it before reading preferences, because prefName and the key strings are assigned
     * here and getSharedPreferences and the get calls need them.
     */
    private void initState() {
        handler = new Handler();
        networkService = null;
        prefName = "MyPref";

        hasRated = false;
        wantNotif = false;
        autoClose = false;

        numUsedKey = "numused";
        hasRatedKey = "hasrated";
        wantNotifKey = "wantnotif";
        closeAutoKey = "closeauto";

        usageCount = 0;
        enablerRunnable = new RefreshEnabler();
        canRefresh = true;

        //Functions that would be running at the same time:
        mobileOffRunnable = new MobileDataOffTask();
        stoppingRunnable = new StoppingStatusTask();
        findingRunnable = new FindingStatusTask();
        gettingRunnable = new GettingStatusTask();
        settingRunnable = new SettingStatusTask();
        successRunnable = new MobileSuccessTask();
        finishRunnable = new FinishTask();
        finishedRunnable = new WifiSuccessTask();

        wifiStoppingRunnable = new StoppingConnectionTask();
        wifiFindingRunnable = new WifiNetworkFindingTask();
        wifiGettingRunnable = new WifiInfoListingTask();
        wifiSettingRunnable = new SettingSsidTask();

        failureRunnable = new FailureTask();
        hideRunnable = new HideButtonTask();
    }

    /**
     * Queues hideRunnable for 1 s later; enableButtons calls this as its last step.
     */
    private void scheduleHide(){
        handler.postDelayed(hideRunnable, 1000);
    }

    //Uses the hidden setMobileDataEnabled method of the connectivity service
    private void setMobileDataReflective(Context context, boolean state) {
        // Reads the ConnectivityManager's private mService field, finds a declared
        // setMobileDataEnabled(boolean) method on that object's class and invokes it with state.
        // Only the listed reflection exceptions are caught and printed. Anything else, such as a
        // NullPointerException from a null field value, reaches the caller.
        try {
            final ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final Class conmanClass = Class.forName(conman.getClass().getName());
            // getDeclaredField only sees fields declared on this exact class, not inherited ones,
            // so a field held by a superclass ends in NoSuchFieldException.
            final Field connectivityManagerField = conmanClass
                    .getDeclaredField("mService");
            connectivityManagerField.setAccessible(true);
            // Stored in the networkService field, so the object reached here stays on the activity
            // after the call returns.
            networkService = connectivityManagerField
                    .get(conman);
            final Class connectivityManagerClass = Class
                    .forName(networkService.getClass().getName());
            final Method setMobileDataEnabledMethod = connectivityManagerClass
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);

            // invoke wraps any exception thrown by the target in InvocationTargetException, which
            // is only printed below, so the caller cannot tell whether mobile data was actually
            // switched.
            setMobileDataEnabledMethod.invoke(networkService, state);

        } catch  (SecurityException s){
            s.printStackTrace();
        }catch  (IllegalArgumentException i){
            i.printStackTrace();
        }catch  (ClassNotFoundException c){
            c.printStackTrace();
        }catch  (NoSuchFieldException n){
            n.printStackTrace();
        }catch  (IllegalAccessException il){
            il.printStackTrace();
        }catch  (NoSuchMethodException no){
            no.printStackTrace();
        }catch  (InvocationTargetException iv){
            iv.printStackTrace();
        }
    }


    //Uses the hidden ITelephony interface
    private void setMobileDataTelephony(Context context, boolean state) {
        // Looks up the telephony service through the activity's own getSystemService, not the
        // context argument.
        final TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // If the lookup fails, c stays null and getDeclaredMethod below throws a
        // NullPointerException, which none of these catches handle. It reaches the caller, where
        // the catch-all of cycleDataConnection or DataOnTask absorbs it.
        Class c = null;
        try {
            c = Class.forName(telephonyService.getClass().getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Method m = null;
        try {
            // getITelephony is a declared method made accessible before it is invoked; its return
            // value is the object on which the enable or disable method is then looked up by its
            // runtime class.
            m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyInterface = m.invoke(telephonyService);

            Class telephonyInterfaceClass = Class.forName(telephonyInterface.getClass().getName());
            Method methodToInvoke = null;
            // state picks which no-argument method runs: true maps to enableDataConnectivity,
            // false to disableDataConnectivity.
            if (state) {
                methodToInvoke = telephonyInterfaceClass
                        .getDeclaredMethod("enableDataConnectivity");
            } else {
                methodToInvoke = telephonyInterfaceClass
                        .getDeclaredMethod("disableDataConnectivity");
            }
            methodToInvoke.setAccessible(true);
            methodToInvoke.invoke(telephonyInterface);

        } catch (SecurityException s) {
            s.printStackTrace();
        } catch (IllegalArgumentException i) {
            i.printStackTrace();
        } catch (NoSuchMethodException n) {
            n.printStackTrace();
        } catch (IllegalAccessException il) {
            il.printStackTrace();
        } catch (InvocationTargetException iv) {
            iv.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns mobile data off, then turns it back on from a Handler post 2 s later, so the wait does
     * not hold the main thread.
     */
    private void cycleDataConnection(){
        // Counted even when the early return below skips the cycle.
        usageCount++;

        // The buttons are disabled before the connectivity check. On the early return they stay
        // disabled until a later task calls enableButtons, which in the mobile flow is the end
        // task posted by startMobileDataRefresh.
        disableButtons();
        try {
            // getNetworkInfo(TYPE_MOBILE) is queried twice. A null result on a device without a
            // mobile network throws a NullPointerException here, which the catch-all at the bottom
            // absorbs, so the effect is the same as the early return.
            ConnectivityManager cm = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            //Only cycle when the mobile data is connected or connecting
            if (!(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                    NetworkInfo.State.CONNECTED ||
                    cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                            NetworkInfo.State.CONNECTING)){
                // Example: a mobile state of DISCONNECTED makes the negated test true, so nothing
                // is switched and no DataOnTask is posted.
                return;
            }

            //Choose function based on android version
            if (Build.VERSION.SDK_INT > 9){
                //Turning the mobile data off
                setMobileDataReflective(this, false);
                //Turning the mobile data back on
                handler.postDelayed(new DataOnTask(true), 2000);
            }
            else{setMobileDataTelephony(this, false);
                //Turning the mobile data back on
                handler.postDelayed(new DataOnTask(false), 2000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Static, so it works only through the context argument. Below API 21 it reaches the
     * connectivity manager's mService object and calls its declared setRadio(int, boolean) with 0
     * and the negation of on. From API 21 it reaches the ITelephony object through getITelephony
     * and calls setCellInfoListRate, with 10 when on is true and 0 when it is false. Only
     * reflection exceptions are caught; others propagate to setMobileData, which catches
     * Exception.
     */
    public static void setRadioState(Context context, boolean on) {
        if (Build.VERSION.SDK_INT < 21) {
            //Versions prior to Lollipop
            try {
                ConnectivityManager dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Field dataMtdField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
                dataMtdField.setAccessible(true);

                Object dataService = dataMtdField.get(dataManager);
                Class dataClass = Class.forName(dataService.getClass().getName());


                Method radioOnMet = dataClass.getDeclaredMethod("setRadio", Integer.TYPE, Boolean.TYPE);
                radioOnMet.setAccessible(true);
                // Example: setMobileData(1) passes on as true, so false is the second argument
                // here.
                radioOnMet.invoke(dataService, 0, !on);

            } catch (SecurityException s) {
                s.printStackTrace();
            } catch (IllegalArgumentException a) {
                a.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            //Lollipop and later
            try {
                final TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method telephonyMtd = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("getITelephony");
                telephonyMtd.setAccessible(true);
                Object dataService = telephonyMtd.invoke(telephonyService);

                Method rateMtd = Class.forName(dataService.getClass().getName()).getDeclaredMethod("setCellInfoListRate", Integer.TYPE);
                rateMtd.setAccessible(true);


                if (on)
                    rateMtd.invoke(dataService, 10);
                else
                    rateMtd.invoke(dataService, 0);


            } catch (SecurityException s) {
                s.printStackTrace();
            } catch (IllegalArgumentException i) {
                i.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    //Where all the processes that run when the mobile button is pressed
    public void startMobileDataRefresh(){
        // Timeline from a press, all on handler. At 0 s the radio state is set on, Wi-Fi is turned
        // off if it was up, and data is switched off. At 0.2 s the stopping text shows, at 2 s
        // data and Wi-Fi come back on, at 4 s the getting text shows, at 7 s the finding text, at
        // 9 s mobileOffRunnable calls setMobileData(0), and at 17 s the setting text shows. At 70
        // s the failure task runs unless the signal listener removed it first.
        usageCount++;

        disableButtons();
        // mobileOffRunnable reverses this with setMobileData(0) at 9 s. removeStatusCallbacks does
        // not clear that task, so it still runs even if the flow has already succeeded.
        setMobileData(1);

        //Disable wifi if it's connected so work with mobile data works
        boolean isWifi = false;
        // Reads the system service through the context field, so onCreate must have run.
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only CONNECTED or CONNECTING count as Wi-Fi being up. isWifi records this, so the
        // delayed re-enable below runs only when this method turned Wi-Fi off.
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                NetworkInfo.State.CONNECTED ||
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                        NetworkInfo.State.CONNECTING){
            WifiManager wimanager = (WifiManager) context.
                    getSystemService(Context.WIFI_SERVICE);
            wimanager.setWifiEnabled(false);
            isWifi = true;
        }

        //Let the data wait off for a bit
        handler.postDelayed(mobileOffRunnable, 9000);

        //Cycle the mobile data connection
        cycleDataConnection();

        //If you turned off a wifi, re-enable it once the 2 s data cycle is over
        if (isWifi){
            // The re-enable is a fresh anonymous Runnable with no stored reference, so no
            // removeCallbacks call in this class can cancel it. It fires 2 s after the press,
            // around when DataOnTask turns data back on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WifiManager wifiManager = (WifiManager) context.
                            getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(true);
                }
            }, 2000);
        }

        int version = Build.VERSION.SDK_INT;
        // Registers signalListener for signal-strength changes. The listener unregisters itself
        // after its first qualifying reading, and the end tasks may also unregister it.
        if (version >= 7){//Minimum API Level 7
            telephony.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        //Necessary to guess where the progress state is
        for (int i = 0; i < 4; i++){
            // i runs from 0 to 3 and each pass handles one task, so the loop amounts to four
            // remove-then-post pairs in order. Removing first keeps a repeated call from leaving
            // two queued copies of the same runnable.
            if (i == 0){
                handler.removeCallbacks(stoppingRunnable);
                handler.postDelayed(stoppingRunnable, 200);
            }
            else if (i == 1){
                handler.removeCallbacks(gettingRunnable);
                handler.postDelayed(gettingRunnable, 4000);
            }
            else if (i == 2){
                handler.removeCallbacks(findingRunnable);
                handler.postDelayed(findingRunnable, 7000);
            }
            else if (i == 3){
                handler.removeCallbacks(settingRunnable);
                handler.postDelayed(settingRunnable, 17000);
            }
        }

        //Schedule the final status depending on the version
        if (version < 7){
            // On SDK below 7 no signal listener was registered above, so a fixed 29 s success task
            // ends the flow instead of waiting for a reading.
            handler.postDelayed(finishedRunnable, 29000);
        }
        else {
            // This 70 s failure task is the fallback end. When the signal listener sees a usable
            // signal, it cancels this task through removeStatusCallbacks and posts successRunnable
            // instead.
            handler.postDelayed(failureRunnable, 70000);
        }

        //Updating notification if option is on
        notificationOn = PreferenceHelper.getBooleanPreference("notification_state", this);
        // The preference is read again on each press, so its current value decides whether the
        // notification is updated.
        if (notificationOn){
            NotificationHandler.updateNotification(context);
        }
    }

    /**
     * Wifi refresh flow: turn the adapter off, post the wifi status texts, and 5 s later turn the
     * adapter back on and re-enable the buttons.
     */
    public void startWifiRefresh(){
        //Disabling wifi adapter
        final WifiManager wifimanager = (WifiManager) context.
                getSystemService(Context.WIFI_SERVICE);
        // The final local is captured by the delayed runnable below, which repeats the null check
        // before turning the adapter back on.
        if (wifimanager != null) {
            wifimanager.setWifiEnabled(false);
        }
        // The buttons are disabled after the adapter is switched off. The delayed runnable below
        // re-enables them at 5 s.
        disableButtons();

        //Necessary to guess where the progress state is
        for (int i = 0; i < 4; i++){
            // These are the same four remove-then-post pairs as in the mobile flow, but with the
            // Wi-Fi texts. They keep running after the 5 s re-enable, so the setting text appears
            // at 17 s while the buttons are already usable. No success or failure task is posted
            // for Wi-Fi.
            if (i == 0){
                handler.removeCallbacks(wifiStoppingRunnable);
                handler.postDelayed(wifiStoppingRunnable, 200);
            }
            else if (i == 1){
                handler.removeCallbacks(wifiGettingRunnable);
                handler.postDelayed(wifiGettingRunnable, 4000);
            }
            else if (i == 2){
                handler.removeCallbacks(wifiFindingRunnable);
                handler.postDelayed(wifiFindingRunnable, 7000);
            }
            else if (i == 3){
                handler.removeCallbacks(wifiSettingRunnable);
                handler.postDelayed(wifiSettingRunnable, 17000);
            }
        }

        //Wait for some time and then re-enable the wifi, without holding the main thread
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // enableButtons here also restarts the loading animation and queues hideRunnable.
                if (wifimanager != null) {
                    wifimanager.setWifiEnabled(true);
                }
                enableButtons();
                //Updating notification if option is on
                notificationOn = PreferenceHelper.getBooleanPreference("notification_state", RefreshActivity.this);
                if (notificationOn){
                    NotificationHandler.updateNotification(context);
                }
            }
        }, 5000);
    }

    /**
     * Returns the operator name at the time of the call. The status-text comparisons rebuild their
     * expected strings with it, so they match only while the name equals the one used when the
     * text was set.
     */
    public String getCarrierName() {
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }

    /**
     * The button step and the animation step sit in separate try blocks, so an exception in one,
     * for example from a view missing in the layout, still lets the other run.
     */
    public void disableButtons(){
        try{
            wifiButton.setEnabled(false);
            mobileButton.setEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            loadingAnimation.playAnimation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancels the four mobile status texts plus the failure, mobile success and finishedRunnable
     * tasks. It leaves mobileOffRunnable, the Wi-Fi status tasks, hideRunnable, finishRunnable and
     * any inline anonymous runnables queued. removeCallbacks on a runnable that is not queued does
     * nothing, so calling this more than once causes no problem.
     */
    public void removeStatusCallbacks(){
        try{
            handler.removeCallbacks(stoppingRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            handler.removeCallbacks(gettingRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            handler.removeCallbacks(findingRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            handler.removeCallbacks(settingRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            handler.removeCallbacks(failureRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            handler.removeCallbacks(successRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            handler.removeCallbacks(finishedRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancelling before playing makes the loading animation start again from its beginning.
     * hideRunnable is then queued for 1 s later.
     */
    public void enableButtons(){
        try{
            wifiButton.setEnabled(true);
            mobileButton.setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        loadingAnimation.cancelAnimation();
        try{
            loadingAnimation.playAnimation();
        }catch (Exception e){
            e.printStackTrace();
        }

        scheduleHide();
    }

    /**
     * Maps 1 to true and any other value, such as the 0 used by MobileDataOffTask, to false. The
     * catch-all absorbs whatever setRadioState lets through.
     */
    public void setMobileData(int i) {
        //i == 1 then enable
        //anything else then disable
        try{
            boolean enable = (i == 1);
            setRadioState(context, enable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. Views are found first, then initState creates the Handler and tasks,
     * then preferences are read with the names initState set, and only then are click listeners
     * attached, so a click cannot reach a null handler or statusText.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_refresh_functions);

        appContext = this;
        context = this;

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        notificationOn = PreferenceHelper.getBooleanPreference("notification_state", this);
        wifiButton = findViewById(R.id.refresh_rel_wifirefresh);
        mobileButton = findViewById(R.id.refresh_rel_mobiledatarefresh);
        loadingAnimation = findViewById(R.id.refresh_img_refresh);
        // Stops any playback the layout may have started, so the view stays still until
        // disableButtons plays it.
        loadingAnimation.cancelAnimation();

        initState();

        //Getting previous values for usage count, rating, etc.
        //Getting our SharedPreferences object
        prefs = this.getSharedPreferences(prefName, MODE_PRIVATE);
        //Getting the previous number of settings used, has rated, want notification
        usageCount = prefs.getInt(numUsedKey, 1);
        // Defaults apply when a key was never stored: the usage count starts at 1 and the three
        // flags at false.
        hasRated = prefs.getBoolean(hasRatedKey, false);
        autoClose = prefs.getBoolean(closeAutoKey, false);
        wantNotif = prefs.getBoolean(wantNotifKey, false);

        statusText = findViewById(R.id.progtext);
        signalListener = new SignalStrengthListener();
        // telephony and signalListener must both be set before the mobile button can work, since
        // startMobileDataRefresh registers the listener through them.
        telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        wifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //If wi-fi on, perform wi-fi actions
                WifiManager wmanager = (WifiManager) context.
                        getSystemService(Context.WIFI_SERVICE);
                // The Wi-Fi flow starts only when the adapter is enabled. Otherwise a centred
                // short toast asks the user to enable it, and nothing is posted or disabled.
                if (wmanager.isWifiEnabled()) {
                    startWifiRefresh();
                }else{ //Else display toast
                    Toast toast = Toast.makeText(getApplicationContext(),"Please enable " +
                            "WiFi first...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        mobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile flow has no such check here; cycleDataConnection checks the mobile
                // state itself after the radio and Wi-Fi steps have already run.
                startMobileDataRefresh();
            }
        });

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    //All of the runnables

    //Refresh enabling runnable
    class RefreshEnabler implements Runnable{
        @Override
        public void run() {
            // Sets canRefresh back to true; initState stores one instance as enablerRunnable.
            canRefresh = true;
        }
    }

    //Turn mobile data off
    class MobileDataOffTask implements Runnable {
        @Override
        public void run(){
            // Switches the radio state off through setMobileData(0), then clears any other queued
            // copies of this same instance.
            setMobileData(0);
            handler.removeCallbacks(mobileOffRunnable);
        }
    }

    //Second half of cycleDataConnection: mobile data back on, failures absorbed as there
    class DataOnTask implements Runnable {
        /**
         * true selects setMobileDataReflective and false the telephony route, matching the branch
         * that turned data off in cycleDataConnection.
         */
        private boolean reflective;

        DataOnTask(boolean reflective) {
            this.reflective = reflective;
        }

        @Override
        public void run() {
            try {
                if (reflective) {
                    setMobileDataReflective(context, true);
                } else {
                    setMobileDataTelephony(context, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //All of the runnables that change the status text
    class StoppingStatusTask implements Runnable{
        /**
         * Each status task sets its text and then removes any still-queued copies of itself. The
         * running copy has already left the queue, so the removal only affects extra posts.
         */
        @Override
        public void run(){
            statusText.setText(R.string.status_stopping);
            handler.removeCallbacks(stoppingRunnable);
        }
    }
    class FindingStatusTask implements Runnable{
        @Override
        public void run(){
            statusText.setText(R.string.status_finding);
            handler.removeCallbacks(findingRunnable);
        }
    }
    class GettingStatusTask implements Runnable{
        @Override
        public void run(){
            statusText.setText(R.string.status_getting);
            handler.removeCallbacks(gettingRunnable);
        }
    }
    /**
     * The carrier name is read when the task runs. The signal listener compares the shown text
     * against a string built the same way, so this text decides whether the listener treats
     * progress as already at the last stage.
     */
    class SettingStatusTask implements Runnable{
        @Override
        public void run(){
            statusText.setText(getResources().getString(R.string.status_setting_part1) +
                    " " + getCarrierName() + " " +
                    getResources().getString(R.string.status_setting_part2));
            handler.removeCallbacks(settingRunnable);
        }
    }

    //When it is necessary to make changes when the status is different
    class MobileSuccessTask implements Runnable{
        /**
         * Posted only by the signal listener, 7 s or 25 s after a qualifying reading. It
         * re-enables the buttons and shows the success text that the failure task checks for.
         */
        @Override
        public void run(){
            enableButtons();
            statusText.setText(getResources().getString(R.string.status_success_part1) +
                    " " + getCarrierName() + " " +
                    getResources().getString(R.string.status_success_part2));
            handler.removeCallbacks(successRunnable);
        }
    }
    class FailureTask implements Runnable{
        @Override
        public void run(){
            enableButtons();
            // If the success text is already shown, the listener stop and failure text are
            // skipped, but the buttons are still enabled and all status tasks cleared. Otherwise
            // success is cancelled, listening stops, and the SDK picks the message: below 17 shows
            // status_fail1, and 17 or higher shows status_fail2.
            if (!statusText.getText().equals(getResources().
                    getString(R.string.status_success_part1) +
                    " " + getCarrierName() + " " +
                    getResources().getString(R.string.status_success_part2))){
                handler.removeCallbacks(successRunnable);
                telephony.listen(signalListener, PhoneStateListener.LISTEN_NONE);

                //Performing a different function based on what version it is
                if(Build.VERSION.SDK_INT < 17){
                    statusText.setText(R.string.status_fail1);
                }
                else{
                    statusText.setText(R.string.status_fail2);
                }
            }
            handler.removeCallbacks(failureRunnable);
            removeStatusCallbacks();
        }
    }

    //All the runnables involved in setting up wifi
    class StoppingConnectionTask implements Runnable {
        /**
         * The Wi-Fi status tasks use fixed text strings, not resources, and only startWifiRefresh
         * posts them.
         */
        @Override
        public void run() {
            statusText.setText("Stopping current connection...");
            handler.removeCallbacks(wifiStoppingRunnable);
        }
    }

    class WifiNetworkFindingTask implements Runnable {
        @Override
        public void run() {
            statusText.setText("Finding best WiFi Network...");
            handler.removeCallbacks(wifiFindingRunnable);
        }
    }

    class WifiInfoListingTask implements Runnable {
        @Override
        public void run() {
            statusText.setText("Getting list of WiFi info...");
            handler.removeCallbacks(wifiGettingRunnable);
        }
    }

    /**
     * The SSID comes from the Wi-Fi connection info, and stays empty unless there is an active
     * network and it is connected.
     */
    class SettingSsidTask implements Runnable {
        @Override
        public void run() {
            String ssid = "";
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.
                    CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo covers whichever network is active, of any type, so this test
            // checks for a connected active network rather than specifically a Wi-Fi link.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // The result is stored in the wifiInfo field, so the activity keeps the last
            // connection info read here.
            wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (ni != null && ni.isConnected() && wifiInfo != null) {
                ssid = wifiInfo.getSSID();
            }

            statusText.setText(getResources().getString(R.string.status_setting_part1) +
                    " " + ssid + " " + getResources().getString(R.string.status_setting_part2));
            handler.removeCallbacks(wifiSettingRunnable);
        }
    }

    //Only clears its own pending callback
    class HideButtonTask implements Runnable {
        @Override
        public void run() {
            // Queued by scheduleHide 1 s after each enableButtons call.
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Held as finishedRunnable and posted only by startMobileDataRefresh on SDK below 7, at 29 s.
     * Unlike MobileSuccessTask, it also clears the other status tasks and unregisters the signal
     * listener.
     */
    class WifiSuccessTask implements Runnable {
        @Override
        public void run() {
            enableButtons();
            statusText.setText(getResources().getString(R.string.status_success_part1) +
                    " " + getCarrierName() + " " +
                    getResources().getString(R.string.status_success_part2));
            handler.removeCallbacks(finishedRunnable);
            removeStatusCallbacks();
            telephony.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    class FinishTask implements Runnable{
        //Basically finishes the activity
        @Override
        public void run() {
            // Held as finishRunnable. Removing itself first drops any other queued copy before the
            // activity is closed.
            handler.removeCallbacks(finishRunnable);
            finish();
        }
    }

    //Helper Classes
    public class SignalStrengthListener extends PhoneStateListener {
        /**
         * Last GSM reading, overwritten on each GSM callback. The platform reports it as 0 to 31,
         * with 99 meaning unknown.
         */
        public int signalValue;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            //GSM-family networks
            if (signalStrength.isGsm()) {
                signalValue = signalStrength.getGsmSignalStrength();
                // Accepts readings of 5 or more, excluding 99. Example: 4 is ignored and the
                // listener keeps waiting, while 12 triggers the reschedule below.
                if (signalValue >= 5 && signalValue != 99){
                    try{
                        // This also removes the failure task, so from here the flow ends with
                        // successRunnable instead of the 70 s failure.
                        removeStatusCallbacks();
                        // index is the first stage still to show. The setting text gives 4, so
                        // nothing is reposted; finding gives 3 and getting gives 2. Anything else,
                        // including the stopping text, gives 0. The value 1 is never chosen, so
                        // the getting text is reposted only when starting from 0.
                        int index = 0;
                        CharSequence status = statusText.getText();
                        if (status.equals(getResources().getString(R.string.status_setting_part1) +
                                " " + getCarrierName() + " " +
                                getResources().getString(R.string.status_setting_part2))) {
                            index = 4;
                        } else if (status.equals(getResources().getString(R.string.status_finding))) {
                            index = 3;
                        } else if (status.equals(getResources().getString(R.string.status_getting))) {
                            index = 2;
                        }
                        // Example: with the finding text shown, index 3 posts only the setting
                        // text at 5 s, and below, success at 7 s. From index 0, the four texts
                        // come at 0.1, 2, 4 and 5 s, and success at 25 s.
                        for (int i = index; i < 4; i++) {
                            if (i == 0) {
                                handler.removeCallbacks(stoppingRunnable);
                                handler.postDelayed(stoppingRunnable, 100);
                            } else if (i == 1) {
                                handler.removeCallbacks(gettingRunnable);
                                handler.postDelayed(gettingRunnable, 2000);
                            } else if (i == 2) {
                                handler.removeCallbacks(findingRunnable);
                                handler.postDelayed(findingRunnable, 4000);
                            } else if (i == 3) {
                                handler.removeCallbacks(settingRunnable);
                                handler.postDelayed(settingRunnable, 5000);
                            }
                        }
                        if (index == 0){
                            handler.removeCallbacks(successRunnable);
                            handler.postDelayed(successRunnable, 25000);
                        }
                        else {
                            handler.removeCallbacks(successRunnable);
                            handler.postDelayed(successRunnable, 7000);
                        }
                        // Unregistering here makes the listener act on one qualifying reading per
                        // registration; a new press registers it again.
                        telephony.listen(signalListener, PhoneStateListener.LISTEN_NONE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            //CDMA networks
            else {
                int dbm = signalStrength.getCdmaDbm();
                int ecio = signalStrength.getCdmaEcio();
                // CDMA readings pass when dbm is -95 or higher or when ecio is -130 or higher.
                // Example: dbm -100 with ecio -120 passes through the ecio test alone.
                if (dbm >= -95 || ecio >= -130){
                    try{
                        removeStatusCallbacks();
                        int index = 0;
                        if (statusText.getText().equals(getResources().getString(R.string.status_setting_part1) +
                                " " + getCarrierName() + " " +
                                getResources().getString(R.string.status_setting_part2))) {
                            // The success posts in this branch and the next are replaced by the
                            // remove-and-post after the loop, which uses the same 7 s delay, so
                            // the final timing matches the GSM branch.
                            handler.removeCallbacks(successRunnable);
                            handler.postDelayed(successRunnable, 7000);
                            index = 4;
                        } else if (statusText.getText().equals(getResources().getString(R.string.status_finding))) {
                            handler.removeCallbacks(successRunnable);
                            handler.postDelayed(successRunnable, 7000);
                            index = 3;
                        } else if (statusText.getText().equals(getResources().getString(R.string.status_getting))) {
                            index = 2;
                        }
                        for (int i = index; i < 4; i++) {
                            if (i == 0) {
                                handler.removeCallbacks(stoppingRunnable);
                                handler.postDelayed(stoppingRunnable, 100);
                            } else if (i == 1) {
                                handler.removeCallbacks(gettingRunnable);
                                handler.postDelayed(gettingRunnable, 2000);
                            } else if (i == 2) {
                                handler.removeCallbacks(findingRunnable);
                                handler.postDelayed(findingRunnable, 4000);
                            } else if (i == 3) {
                                handler.removeCallbacks(settingRunnable);
                                handler.postDelayed(settingRunnable, 5000);
                            }
                        }
                        if (index == 0){
                            handler.removeCallbacks(successRunnable);
                            handler.postDelayed(successRunnable, 25000);
                        }
                        else {
                            handler.removeCallbacks(successRunnable);
                            handler.postDelayed(successRunnable, 7000);
                        }
                        telephony.listen(signalListener, PhoneStateListener.LISTEN_NONE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        }
    }

}
