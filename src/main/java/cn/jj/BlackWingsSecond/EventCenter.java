/*
 * Declares the JNI entry points through which Java code passes the payment type and event tables
 * down to the native C++ layer.
 */
package cn.jj.BlackWingsSecond;

import java.util.Hashtable;

/*
 * 事件Center
 * 
 * 通过native方法将事件通知给c++层。
 */

public class EventCenter {
    
    public native static void setPaymentType(int event, int type);
    public native static void notifyListeners(int event, Hashtable info);	// java --> c++

}
