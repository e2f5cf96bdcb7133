// Stand-in for the MSA OAID SDK (device identifier, can't be had here): answers the device's ANDROID_ID as its OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.OnSupport(id != null, new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }
        });
        // The stub always returns 0 and ignores logEnabled, unlike the real SDK, which returns an
        // error code when it cannot start.
        return 0;
    }
}
