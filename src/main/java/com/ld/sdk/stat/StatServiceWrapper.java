/*
 * Calls a statistics service class only through reflection, so the app runs whether or not that
 * class is present. Each method handle is looked up when an instance's fields are initialized; a
 * failed lookup leaves the field null, and every call that needs it is skipped. init configures
 * the service, setChannel puts a channel name into the shared extra parameters, and onEvent sends
 * events carrying those parameters.
 */
package com.ld.sdk.stat;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class StatServiceWrapper {
    private Method setAppKeyMethod = findMethod("setAppKey", new Class[]{String.class});
    private Method setOnMethod = findMethod("setOn", new Class[]{Context.class, Integer.TYPE});
    private Method enableDeviceMacMethod = findMethod("enableDeviceMac", new Class[]{Context.class, Boolean.TYPE});
    private Method setAppChannelMethod = findMethod("setAppChannel", new Class[]{Context.class, String.class, Boolean.TYPE});
    private Method setAppVersionNameMethod = findMethod("setAppVersionName", new Class[]{Context.class, String.class});
    private Method onEventMethod = findMethod("onEvent", new Class[]{Context.class, String.class, String.class, Integer.TYPE, Map.class});
    /**
     * Extra parameters sent with every onEvent call; setChannel writes its single channel entry.
     */
    private Map<String, String> extraParams = new HashMap();

    /**
     * Looks up a declared method by its exact parameter types; any failure, such as a missing
     * class, is printed and yields null.
     */
    private static Method findMethod(String name, Class<?>[] paramTypes) {
        Method method = null;
        try {
            method = Class.forName("com.baidu.mobstat.StatService").getDeclaredMethod(name, paramTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return method;
    }

    public void init(Context context, String channel) {
        // Every call passes null as the target, so the looked-up methods are treated as static;
        // one try covers all steps, so an exception skips the remaining settings.
        try {
            if (this.setAppKeyMethod != null) {
                this.setAppKeyMethod.invoke(null, new Object[]{"YOUR_APP_KEY"});
            }
            if (this.setOnMethod != null) {
                this.setOnMethod.invoke(null, new Object[]{context, Integer.valueOf(16)});
            }
            if (this.enableDeviceMacMethod != null) {
                this.enableDeviceMacMethod.invoke(null, new Object[]{context, Boolean.valueOf(true)});
            }
            if (this.setAppChannelMethod != null) {
                this.setAppChannelMethod.invoke(null, new Object[]{context, channel, Boolean.valueOf(true)});
            }
            if (this.setAppVersionNameMethod != null) {
                this.setAppVersionNameMethod.invoke(null, new Object[]{context, "2.4.5"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChannel(Context context, String defaultChannel) {
        try {
            // The app's label resource gives the channel name, with the default used only when the
            // label is null or empty; if reading it throws, no channel entry is set.
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            String label = context.getResources().getString(labelRes);
            if (label == null || label.equals("")) {
                this.extraParams.put("渠道", defaultChannel);
            } else {
                this.extraParams.put("渠道", label);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(Context context, String eventId, String value) {
        try {
            if (this.onEventMethod != null) {
                this.onEventMethod.invoke(null, new Object[]{context, eventId, value, 1, this.extraParams});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as onEvent but sends the caller's map instead of the stored extra parameters, so the
     * channel entry is not included.
     */
    public void onEventWithParams(Context context, String eventId, String value, Map extraParams) {
        try {
            if (this.onEventMethod != null) {
                this.onEventMethod.invoke(null, new Object[]{context, eventId, value, 1, extraParams});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
