/*
 * Static helpers shared across the SDK: resource ids looked up by name and type, random
 * alphanumeric strings, manifest meta-data reads, emptiness and null tests, string comparison, and
 * clock readings. The typed resource getters all delegate to getResourceId. String comparison
 * delegates to isEqualStringWithFlags, which relies on isNull and isNotNull. getMetaData uses
 * isEmpty and Logger, so its log output follows the SDK's log switch.
 */
package weltatra.superniu.android.niusdklib.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemClock;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class AppUtil {

    public static int getThreadTime(){
        int tid = 0;
        try{
            // The remainder by Integer.MAX_VALUE keeps the thread CPU time inside int range before
            // narrowing, so 2147483650 ms becomes 3. Any exception yields -1 instead.
            tid = Long.valueOf(SystemClock.currentThreadTimeMillis()%Integer.MAX_VALUE).intValue();
        }catch (Exception e){
            tid = -1;
        }
        return tid;
    }

    /**
     * 返回Drawable的id
     */
    public static int getDrawableId(Context context, String packageName,
                                    String name) {

        return getResourceId(context, packageName, name, "drawable");
    }

    /**
     * 返回资源的id
     */
    public static int getResourceId(Context context, String packageName,
                                    String name, String type) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the package has no resource of that name and type, so
        // callers should read 0 as not found.
        return resources.getIdentifier(name, type, packageName);
    }

    /**
     * Returns a string of length len containing random characters
     */
    public static String randomString(int len) {
        StringBuffer randBuff = new StringBuffer();
        // A zero or negative len leaves the buffer empty and returns "". Otherwise each position
        // picks one of the 62 letters and digits on its own.
        if (len > 0) {
            String rBase = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            Random rand = new Random();
            int rBaseLen = rBase.length();
            for (int i = 0; i < len; i++) {
                randBuff.append(rBase.charAt(rand.nextInt(rBaseLen)));
            }
        }
        return randBuff.toString();
    }


    /**
     * Description: get value from xml
     */
    public static String getMetaData(Context context, String name) {
        String packageName = context.getApplicationContext().getPackageName();
        ApplicationInfo appInfo = null;
        try {
            // If this lookup throws, appInfo stays null. The dereference below then throws inside
            // the second try, which logs a warning and leaves value as "".
            appInfo = context.getApplicationContext().getPackageManager().
                    getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String value = "";
        try {
            // A missing key or absent meta-data bundle also lands in the catch below. The value is
            // trimmed before the marker search.
            value = appInfo.metaData.get(name).toString().trim();
            // Only the first occurrence of the literal marker is cut out, wherever it sits, so
            // "abNNWL_cd" becomes "abcd".
            if (value.contains("NNWL_")) {
                int start = value.indexOf("NNWL_");
                int prefixLength = "NNWL_".length();
                int length = value.length();
                value = value.substring(0, start) + value.substring(start + prefixLength, length);
            }

        } catch (Exception e) {
            Logger.warn("get " + name, "No " + name + " in Manifest.xml:\n" + e.toString());
        }

        if (AppUtil.isEmpty(value)) {
            value = "";
            Logger.info("get " + name, "This " + name + " is:");
        } else {
            Logger.info("get " + name, "This " + name + " is:" + value);
        }

        return value;
    }


    /**
     * 判断某个obj对象是否empty
     */
    public static boolean isEmpty(Object obj) {
        // Each type has its own empty marker: "" for String, epoch time 0 for Date, MIN_VALUE for
        // Long and Integer, size 0 for Collection and Map, and no keys for JSONObject. Any other
        // object is empty only if its toString() is "", and null is always empty.
        if (obj != null) {
            if (obj instanceof String)
                return ((String) obj).equals("");
            if (obj instanceof Date) {
                Date dt = (Date) obj;
                return dt.getTime() == 0 ? true : false;
            }
            // MIN_VALUE acts as an unset sentinel here, so a value of 0 counts as not empty.
            if (obj instanceof Long)
                return (long) obj == Long.MIN_VALUE ? true : false;
            if (obj instanceof Integer)
                return (int) obj == Integer.MIN_VALUE ? true : false;
            if (obj instanceof Collection)
                return ((Collection<?>) obj).size() == 0 ? true : false;
            if (obj instanceof Map)
                return ((Map<?, ?>) obj).size() == 0 ? true : false;
            if (obj instanceof JSONObject)
                return ((JSONObject) obj).keys().hasNext() ? false : true;
            else
                return obj.toString().equals("") ? true : false;
        } else
            return true;
    }

    /**
     * 比较两个字符串是否相同
     */
    public static boolean isEqualString(String string1, String string2, boolean ignorStringSpace) {
        // Comparison stays case-sensitive; only surrounding whitespace can be ignored.
        return isEqualStringWithFlags(string1, string2, ignorStringSpace, false);
    }


    /**
     * 比较两个字符串是否相同
     */
    public static boolean isEqualStringWithFlags(String string1, String string2, boolean ignorStringSpace, boolean ignorStringCase) {
        // Two nulls count as equal and a single null as unequal, so the comparisons below never
        // dereference null.
        if (isNull(string1) && isNull(string2)) {
            return true;
        }
        if (isNull(string1) && isNotNull(string2)) {
            return false;
        }
        if (isNull(string2) && isNotNull(string1)) {
            return false;
        }

        if (ignorStringSpace) {
            if (ignorStringCase) {
                // Trimming happens before lowercasing, so " Ab " and "aB" match when both flags
                // are true.
                return string1.trim().toLowerCase().equals(string2.trim().toLowerCase());
            } else {
                return string1.trim().equals(string2.trim());
            }
        } else {
            if (ignorStringCase) {
                return string1.toLowerCase().equals(string2.toLowerCase());
            } else {
                return string1.equals(string2);
            }
        }
    }

    public static int getStringId(Context context, String packageName,
                                  String name) {
        return getResourceId(context, packageName, name, "string");
    }

    /**
     * 返回当前时间戳（秒）
     */
    public static String getTimestamp() {

        // Integer division drops the milliseconds, so 12345 ms gives "12".
        return (System.currentTimeMillis() / 1000) + "";
    }

    /**
     * 判断某个obj对象是否不为empty
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static int getLayoutId(Context context, String packageName,
                                  String name) {
        return getResourceId(context, packageName, name, "layout");
    }

    /**
     * 判断某个obj对象是否为null
     */
    public static boolean isNull(Object value) {
        return value == null;
    }

    public static int getViewId(Context context, String packageName,
                                String name) {
        return getResourceId(context, packageName, name, "id");
    }

    /**
     * 判断某个obj对象是否不为null
     */
    public static boolean isNotNull(Object value) {
        return !isNull(value);
    }

    public static int getStyleId(Context context, String packageName,
                                 String name) {
        return getResourceId(context, packageName, name, "style");
    }

}
