/*
 * Process-wide singleton that holds the main activity, the MM purchase objects and the pending
 * order. It also exposes static helpers, reachable without an instance, that route through the
 * singleton. A purchase runs in three steps: startIAPay stores the info table and launches
 * PayActivity; PayActivity.onStart calls onPayActivityOk; that method reads the fee fields and
 * places the order. Every helper uses the static activity, so setBwActivity must run first, and
 * setChinaMobile must run before any order.
 */
package cn.jj.BlackWingsSecond;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.File;
import java.util.Hashtable;

import mm.purchasesdk.Purchase;

/*
 * 支付Center
 * 
 * 封装MM支付，以及供c++层调用的设备信息、版本检查等接口。
 */

@SuppressWarnings("unchecked")
public class PayCenter {
    
	/**
	 * This field is static and set from BlackWingsSecond.onCreate, and all intents and system
	 * services below go through it.
	 */
	private static BlackWingsSecond activity = null;

	private Purchase purchase = null;
	private PurchaseListener paymentListener = null;
	
	private Activity payActivity = null;
	
	/**
	 * Holds the info table of the pending order. Each startIAPay call overwrites it, and only
	 * onPayActivityOk reads it.
	 */
	private Hashtable payInfo;
    
    /*
     * 单例
     */
    private PayCenter() {
    }
    private static PayCenter sInstance = null;
    public static PayCenter instance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (sInstance == null) {
            sInstance = new PayCenter();
        }
        return sInstance;
    }
    
    public BlackWingsSecond getBwActivity() {
    	return activity;
    }
    
    public void setBwActivity(BlackWingsSecond a) {
    	activity = a;
    }
    
    public void setChinaMobile(Purchase p, PurchaseListener l) {
    	purchase = p;
    	paymentListener = l;
        // Reads the static activity, so setBwActivity has to be called before this method.
        paymentListener.setActivity(activity);
    }
    
    public void setPayActivity(Activity a) {
    	payActivity = a;
    }
    public Activity getPayActivity() {
    	return payActivity;
    }

    public void startIAPay(Hashtable info) {
    	
        payInfo = info;
        Intent intent = new Intent(activity, PayActivity.class);
        // Request code 998 is the same value PurchaseListener sends to the native layer when
        // billing finishes.
        activity.startActivityForResult(intent, 998);
    }

    public void onPayActivityOk() {
    	// Expects the table stored by startIAPay to hold String values under feename and feecode,
    	// so startIAPay must have been called first.
    	String feeName = (String) payInfo.get("feename");
    	String feeCode = (String) payInfo.get("feecode");
    	paymentListener.setFeeName(feeName);
    	
    	// The order runs against the main activity rather than PayActivity, which finishes right
    	// after this call returns.
    	purchase.order(activity, feeCode, paymentListener);
    }
    
    private void openUrl(String url){
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        activity.startActivity(it);
    }

    private void sendEmailInternal(String emailToAddress, String emailCcAddress, String emailSubject, String emailBody, String chooseTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailToAddress});
		intent.putExtra(Intent.EXTRA_CC, new String[] {emailCcAddress});
		// Body and subject are added only when they are non-null; the To and Cc arrays always get
		// one entry each.
		if(emailBody != null) {
			intent.putExtra(Intent.EXTRA_TEXT, emailBody);
		}
		if(emailSubject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		}
		// The message/rfc822 type makes the chooser list apps that handle mail.
		intent.setType("message/rfc822");
		activity.startActivity(Intent.createChooser(intent, chooseTitle));
    }
    
    private void deleteFileByPath(String fileName) {
    	File f = new File(fileName);
    	// The result of delete is ignored, so callers get no signal of whether the file was
    	// removed.
    	if(f.exists()) {
    		f.delete();
    	}
    }
    
    private String buildDeviceInfo() {
    	TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    	String deviceId = tm.getDeviceId();
    	String deviceModel = Build.MODEL;
    	// The two values are joined with no separator; for example, id "123" and model "X1" give
    	// "123X1", and a null id gives "null" followed by the model.
    	return deviceId + deviceModel;
    }
    
    private String readSystemVersion() {
    	return Build.VERSION.RELEASE;
    }
    
    private void killApp() {
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * These static wrappers need no instance, so native code can call them directly; each one
     * forwards to the singleton.
     */
    public static void openWebBrowser(String url){
        instance().openUrl(url);
    }
    
    public static void sendEmail(String emailToAddress, String emailCcAddress, String emailSubject, String emailBody, String chooseTitle) {
    	instance().sendEmailInternal(emailToAddress, emailCcAddress, emailSubject, emailBody, chooseTitle);
    }
    
    public static void deleteFile(String fileName) {
    	instance().deleteFileByPath(fileName);
    }
    
    public static String getDeviceInfo() {
		return instance().buildDeviceInfo();
    }
    
    public static String getVersion() {
    	return instance().readSystemVersion();
    }
    
    public static void quitGame() {
    	instance().killApp();
    }
    
    private Hashtable fetchVersionInfo() {
    	
    	TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Subscriber id, device id and SIM serial can be null; requestUpdate replaces those nulls
        // with empty strings before sending.
        String imsi = tm.getSubscriberId();
        String imei = tm.getDeviceId();
        String iccid = tm.getSimSerialNumber();
        
        Display display = activity.getWindowManager().getDefaultDisplay();
        int resolution[] = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        resolution[0] = dm.widthPixels;
        resolution[1] = dm.heightPixels;
        String mobile_model = Build.MODEL;
        String sys_ver = Build.VERSION.RELEASE;
        String cur_ver ="";
        
        try{
            PackageInfo  packinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0); 
            // The package versionCode, as a decimal string, is sent to the server and also
            // compared against the reply in parseUpdateXml.
            cur_ver =String.valueOf(packinfo.versionCode);
        }catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        
        // This blocks on an HTTP POST, bounded by the 4 s connect and 5 s read timeouts set in
        // requestUpdate.
        String xmlData = ServerUtil.requestUpdate(cur_ver, "600018", "android", "30000",resolution[0],resolution[1],mobile_model,sys_ver, imei, imsi,iccid);
        
        // "-1" is requestUpdate's marker for a failed request or a non-200 status. Otherwise the
        // body is parsed, and null means no update applies.
        if(xmlData.equals("-1")) {
        	return null;
        } else {
        	return ServerUtil.parseUpdateXml(cur_ver, xmlData);
        }
        
    }
    
    public static Hashtable checkAppVersion() {
    	return instance().fetchVersionInfo();
    }
}
