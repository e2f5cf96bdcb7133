/*
 * Hands out a shared wrapper around SharedPreferences that points either at the app's default
 * preferences or at a named private file. Static state holds the current instance and the name it
 * opened, with null meaning the default file. getInstance reuses the instance only when the same
 * named file is asked for again; otherwise it replaces it. Reads and writes then go through the
 * instance returned.
 */
package weltatra.superniu.android.niusdklib.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {

    /**
     * This first instance has no prefs, so the first getInstance call always loads a file.
     */
    private static PrefsManager instance = new PrefsManager();
    private static String currentName = null;

    private SharedPreferences prefs = null;

    public static PrefsManager getDefaultInstance() {
        return getInstance(null);
    }

    public static PrefsManager getInstance(String name) {
        if(instance == null) {
            instance = new PrefsManager();
        }
        boolean fetchContext = AppUtil.isNull(instance.prefs);
        if(!fetchContext && (!AppUtil.isEmpty(name) || !AppUtil.isEmpty(currentName))) {
            // Names are compared after trimming, so " cfg" reuses an instance opened as "cfg".
            if(AppUtil.isEqualString(name, currentName, true)) {
                return instance;
            }

            fetchContext = AppUtil.isEmpty(name) ? true : false;
        } else {
            // This branch also runs when both names are empty, so each getDefaultInstance call
            // builds and loads a fresh instance.
            fetchContext = AppUtil.isEmpty(name) ? true : false;
        }
        instance = new PrefsManager(); // a new instance: whoever holds the earlier one keeps its file
        if (fetchContext) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
            PrefsManager.currentName = null;
        } else {
            instance.prefs = getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            PrefsManager.currentName = name;
        }

        return instance;
    }

    private static Context getAppContext() {

        return AppHelper.getContext();
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and reports success only once the change is stored.
        editor.commit();
    }

}
