/*
 * Maps the active network to this class's own codes: 1 for Wi-Fi, 2 for mobile, 0 otherwise.
 * getNetworkName turns each code into a label. These codes are separate from ConnectivityManager's
 * type values.
 */
package galrotix.kr.co.hsvideodownloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NONE = 0;

    public static int getNetworkType(Context context) {
        int res = TYPE_NONE;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network, or an active network of any other type such as Ethernet, stays
        // TYPE_NONE and is reported as "NOT_CONNECTED".
        if (ni != null) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                res = TYPE_WIFI;
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                res = TYPE_MOBILE;
            }
        }
        return res;
    }

    public static String getNetworkName(Context context) {
        int type = getNetworkType(context);
        String res = null;
        if (type == TYPE_WIFI) {
            res = "WIFI";
        } else if (type == TYPE_MOBILE) {
            res = "MOBILE";
        } else if (type == TYPE_NONE) {
            res = "NOT_CONNECTED";
        }
        return res;
    }
}
