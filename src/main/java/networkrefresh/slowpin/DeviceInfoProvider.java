package networkrefresh.slowpin;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class DeviceInfoProvider {

    /**
     * Created on the first getInstance call. Later calls return it unchanged and ignore their
     * context.
     */
    private static DeviceInfoProvider instance;
    private String deviceId;
    private String deviceIdSlot2;
    private boolean simReady;
    private boolean simReadySlot2;

    private DeviceInfoProvider() { }

    /**
     * Looks up a public method with one int parameter on the runtime class of the
     * TelephonyManager, which may be a device-specific subclass, and calls it with slotID. Any
     * failure, such as a missing method, a denied permission or an exception thrown inside the
     * call, is rethrown as TelephonyReflectionException carrying the method name. A null result
     * comes back as null.
     */
    private static String invokeTelephony(Context context, String methodName, int slotID) throws TelephonyReflectionException {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method method = telephonyClass.getMethod(methodName, new Class[]{int.class});
            Object result = method.invoke(telephony, new Object[]{slotID});
            return result != null ? result.toString() : null;

        } catch (Exception e) {
            e.printStackTrace();
            throw new TelephonyReflectionException(methodName);
        }
    }

    public static DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoProvider();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The slot-2 id starts as null, so hasDeviceIdSlot2 reports false unless a lookup sets
            // it.
            instance.deviceIdSlot2 = null;
            try {
                // Example: if Gemini slot 0 succeeds but slot 1 throws, the fallback runs. If
                // getDeviceId(0) then also throws, deviceId keeps the Gemini value and
                // deviceIdSlot2 stays null.
                instance.deviceId = invokeTelephony(context, "getDeviceIdGemini", 0);
                instance.deviceIdSlot2 = invokeTelephony(context, "getDeviceIdGemini", 1);
            } catch (TelephonyReflectionException e) {
                e.printStackTrace();
                try {
                    instance.deviceId = invokeTelephony(context, "getDeviceId", 0);
                    instance.deviceIdSlot2 = invokeTelephony(context, "getDeviceId", 1);
                } catch (TelephonyReflectionException e2) {
                    e2.printStackTrace();
                }
            }
            // The default-slot state is the baseline. A reflective call that succeeds overwrites
            // it, and if both attempts fail this baseline remains.
            instance.simReady = manager.getSimState() == TelephonyManager.SIM_STATE_READY;
            instance.simReadySlot2 = false;
            try {
                instance.simReady = invokeSimState(context, "getSimStateGemini", 0);
                instance.simReadySlot2 = invokeSimState(context, "getSimStateGemini", 1);
            } catch (TelephonyReflectionException e3) {
                e3.printStackTrace();
                try {
                    instance.simReady = invokeSimState(context, "getSimState", 0);
                    instance.simReadySlot2 = invokeSimState(context, "getSimState", 1);
                } catch (TelephonyReflectionException e4) {
                    e4.printStackTrace();
                }
            }
        }
        return instance;
    }

    /**
     * Same lookup as invokeTelephony, but the result's text is parsed as an int and compared with
     * SIM_STATE_READY. A null result gives false. Text that is not a number throws
     * NumberFormatException, which the catch turns into TelephonyReflectionException.
     */
    private static boolean invokeSimState(Context context, String methodName, int slotID) throws TelephonyReflectionException {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method method = telephonyClass.getMethod(methodName, new Class[]{int.class});
            Object result = method.invoke(telephony, new Object[]{slotID});
            String output = result != null ? result.toString() : null;
            if (output != null && Integer.parseInt(output) == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            throw new TelephonyReflectionException(methodName);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIdSlot2() {
        return deviceIdSlot2;
    }

    /**
     * True only when a slot-1 lookup returned a non-null id.
     */
    public boolean hasDeviceIdSlot2() {
        return deviceIdSlot2 != null;
    }

    public boolean isSimReady() {
        return simReady;
    }

    public boolean isSimReadySlot2() {
        return simReadySlot2;
    }

    public static class TelephonyReflectionException extends Exception {
        public TelephonyReflectionException(String msg) {
            super(msg);
        }
    }
}
