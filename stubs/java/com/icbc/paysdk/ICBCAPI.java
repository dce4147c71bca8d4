// Stand-in for the ICBC pay SDK (com.icbc.paysdk), which no registry serves. It pays nothing:
// sendReq tells the user that ICBC pay is not available here and starts no payment.
package com.icbc.paysdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.icbc.paysdk.model.PayReq;

public class ICBCAPI {

    private static ICBCAPI sInstance;

    private ICBCAPI() {
    }

    public static synchronized ICBCAPI getInstance() {
        if (sInstance == null) {
            sInstance = new ICBCAPI();
        }
        return sInstance;
    }

    public void sendReq(Context context, PayReq req) {
        Log.w("ICBCAPI", "ICBC pay SDK not present: no payment started");
        Toast.makeText(context, "工行支付不可用", Toast.LENGTH_SHORT).show();
    }
}
