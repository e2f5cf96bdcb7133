// Stand-in for android.support.multidex (Google's repository can't be reached here): a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
