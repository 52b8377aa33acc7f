/*
 * Stand-in for the billing SDK: no payment is ever taken. init succeeds when setAppInfo got
 * both values; an order answers unpaid, unless a test has called setPaid(true), and fails
 * before a successful init.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

    public static final int INIT_OK = 100;
    public static final int INIT_FAILED = 101;
    public static final int ORDER_PAID = 102;
    public static final int ORDER_UNPAID = 103;
    public static final int ORDER_FAILED = 104;

    private static Purchase sInstance = null;
    private static boolean paid = false;

    private String appId;
    private String appKey;
    private boolean initialized = false;

    public static Purchase getInstance() {
        if (sInstance == null) {
            sInstance = new Purchase();
        }
        return sInstance;
    }

    /** For tests only: makes the orders that follow paid or unpaid. */
    public static void setPaid(boolean p) {
        paid = p;
    }

    public void setAppInfo(String appid, String appkey) {
        appId = appid;
        appKey = appkey;
    }

    public void init(Context context, OnPurchaseListener listener) {
        initialized = appId != null && appKey != null;
        listener.onInitFinish(initialized ? INIT_OK : INIT_FAILED);
    }

    public void order(Context context, String paycode, OnPurchaseListener listener) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("paycode", paycode);
        int code = !initialized ? ORDER_FAILED : paid ? ORDER_PAID : ORDER_UNPAID;
        listener.onBillingFinish(code, info);
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK: return "init ok";
            case INIT_FAILED: return "init failed: no app id or app key";
            case ORDER_PAID: return "order paid";
            case ORDER_UNPAID: return "order unpaid";
            case ORDER_FAILED: return "order failed: not initialized";
            default: return "unknown code " + code;
        }
    }
}
