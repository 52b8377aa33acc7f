/*
 * Short-lived activity launched by PayCenter.startIAPay that places the pending MM order from its
 * onStart and then closes itself.
 */
package cn.jj.BlackWingsSecond;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * 支付用的中转Activity
 * 
 * onStart时若尚未登记支付Activity，则登记自身、执行支付逻辑并关闭
 *
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
		
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pay, menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
    	// Clearing the registration lets the next launch pass the null check in onStart.
    	PayCenter.instance().setPayActivity(null);
    	super.onDestroy();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// Only a start that finds nothing registered places the order, and the registration lasts
    	// until onDestroy, so each launch leads to at most one order.
    	if(PayCenter.instance().getPayActivity() == null) {
    		PayCenter.instance().setPayActivity(this);
    		PayCenter.instance().onPayActivityOk();
    		this.finish();
    	}
    }
}
