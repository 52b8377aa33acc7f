/*
 * Main cocos2d-x activity. It loads the native game library, works out a payment type from the
 * SIM, passes that type to the native layer, and then sets up the MM purchase SDK. onCreate
 * registers this activity with the PayCenter singleton before SDK setup, because setChinaMobile
 * reads the activity back when it wires up the listener. The SDK credentials come from the first
 * line of an asset and are decrypted in two stages. Pause and resume are forwarded to the Umeng
 * analytics agent.
 */
package cn.jj.BlackWingsSecond;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.umeng.analytics.MobclickAgent;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/*
 * 游戏入口
 * 
 * 主Activity
 */

public class BlackWingsSecond extends Cocos2dxActivity {
    
    static {
        // The static block runs at class load, so the library is in place before any native method
        // such as EventCenter.setPaymentType is called.
        System.loadLibrary("cocos2dcpp");
    }
	
	// MM变量
	private PurchaseListener chinaMobileListener = null;
	public static Purchase purchase = null;
	
	// 运营商
    private int payType = 0;
    private String subscriberId = "";
    
    //detect the payment type
    
    private void detectSimOperator(Context context) {
        
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Resetting first means a call with no matching prefix never keeps an older value; for
        // example, a subscriber id starting "46005" matches no branch and leaves payType at 0.
        payType = 0;
        subscriberId = tm.getSubscriberId();
        if(subscriberId != null) {
            if(subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                payType = 1; //中国移动
            } else if (subscriberId.startsWith("46001")) {
                payType = 3; //中国联通
            } else if (subscriberId.startsWith("46003")) {
                payType = 2; //中国电信
            }
        } else {
            // With no subscriber id, the telephony phone-type constant is stored, so payType can
            // hold values other than 0 to 3.
            payType = tm.getPhoneType();
        }
    }
    
    private void initChinaMobile(String key) {
        
        if (null == key) {
            System.out.println("chainMobileMM error!");
        } else {
            // The line is expected to hold three "&&"-separated fields. Field 0, decrypted with
            // the fixed key, gives the key used to decrypt fields 1 and 2.
            String[] pay_info = key.split("&&");
            if (null != pay_info) {
                key = ServerUtil.desDecryptToString(pay_info[0], "DES_KEY_PLACEHOLDER");
                chinaMobileListener = new PurchaseListener(this);
                try {
                    purchase = Purchase.getInstance();
                    // desDecryptToString returns null on any failure, so a bad field reaches
                    // setAppInfo as null and no exception is thrown at this point.
                    String appid = ServerUtil.desDecryptToString(pay_info[1], key);
                    String appkey = ServerUtil.desDecryptToString(pay_info[2], key);
                    purchase.setAppInfo(appid, appkey);
                    purchase.init(this, chinaMobileListener);
                    // PayCenter then holds the SDK instance and listener for later orders, which
                    // is why setBwActivity must already have run.
                    PayCenter.instance().setChinaMobile(purchase, chinaMobileListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before initChinaMobile, because setChinaMobile passes the stored activity
		// to the listener.
		PayCenter.instance().setBwActivity(this);
		detectSimOperator(this);
		EventCenter.setPaymentType(123456,
		        payType);
		//get the key and init the MM
		String key = ServerUtil.readAssetLine(this, "info.i");
		// readAssetLine returns null when the asset is missing or unreadable; initChinaMobile then
		// prints an error and skips SDK setup.
		initChinaMobile(key);
	}
	
	//cocos2dx
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config chooser asks for 5-6-5 RGB colour, no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // BlackWings use depth buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
