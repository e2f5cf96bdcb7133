/*
 * Asks the MdidSdkHelper SDK for the OAID and hands it to a Callback. logInitResult starts the
 * request and logs its return code, and the SDK reports later through OnSupport.
 */
package weltatra.superniu.android.niusdklib.device;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 通过移动安全联盟(MSA) SDK 获取 OAID
 */
public class OaidListener implements IIdentifierListener {

    public interface Callback {
        void OnIdsAvalid(String ids);
    }

    private Callback callback;

    public OaidListener(Callback callback) {
        this.callback = callback;
    }

    public void logInitResult(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Logger.info("OaidListener", "MdidSdkHelper.InitSdk result: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Nothing is delivered when the device lacks support, no supplier came back, or no
        // callback was given.
        if (isSupport && supplier != null && callback != null) {
            callback.OnIdsAvalid(supplier.getOAID());
        }
    }
}
