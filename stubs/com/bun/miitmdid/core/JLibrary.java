// Stand-in for the MSA OAID SDK (device identifier, can't be had here): the real one loads its native library.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /**
     * The body is empty, so nothing is loaded and the call can never fail here.
     */
    public static void InitEntry(Context context) {
    }
}
