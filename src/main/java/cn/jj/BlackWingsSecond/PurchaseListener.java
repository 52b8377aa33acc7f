/*
 * Callback object for the MM purchase SDK. The result of an order is pushed to the native layer as
 * two events, while init, query and unsubscribe results are only printed with the SDK's reason
 * text. PayCenter fills the activity and fee name before an order is placed.
 */
package cn.jj.BlackWingsSecond;

import android.content.Context;

import java.util.HashMap;
import java.util.Hashtable;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class PurchaseListener implements OnPurchaseListener {

	private String feeName;
	
	private BlackWingsSecond activity;
	
	
	public PurchaseListener(Context context) {
	    
	}
	
	public void setActivity(BlackWingsSecond a) {
        activity = a;
    }
	
	public void setFeeName(String n) {
        feeName = n;
    }
	
	@Override
	public void onAfterApply() {
		
	}

	@Override
	public void onAfterDownload() {
		
	}

	@Override
	public void onBeforeApply() {
		
	}

	@Override
	public void onBeforeDownload() {
		
	}

	@Override 
	public void onBillingFinish(int code, HashMap arg1) {
	    // Event 998 goes out first with no table, then event 500 carries the result code as a
	    // string under ServerUtil.stateKey; for example, code 102 arrives as state "102".
	    EventCenter.notifyListeners(998, null);
	    
	    Hashtable info = new Hashtable();
        info.put(ServerUtil.stateKey, String.valueOf(code));
        EventCenter.notifyListeners(500, info);
	}

	@Override
	public void onInitFinish(int code) {
		// Purchase.getReason turns the numeric code into readable text, used only for the console
		// output.
		System.out.println("[onInitFinish] 初始化结果：" + Purchase.getReason(code));
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		System.out.println("[onQueryFinish] 查询结果：" + Purchase.getReason(code));
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		System.out.println("[onUnsubscribeFinish] 退订结果：" + Purchase.getReason(code));
	}

}
