/*
 * Runs the blocking Alipay payV2 call for one order string on a worker thread started by
 * PayHandler, then posts the returned result map as message 10001 back to the owning view's
 * payHandler.
 */
package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

final class AlipayRunnable implements Runnable{
	final PayHandler handler;
	final String payOrder;
	
	AlipayRunnable(PayHandler handler, String payOrder) {
		this.handler = handler;
		this.payOrder = payOrder;
	}
	
    @Override
    public final void run() {
        PayTask payTask = new PayTask(handler.owner.getEntityActivity());
        Map<String, String> payResult = payTask.payV2(payOrder, true);
        
        // Hand the result back to the main thread
        Message msg = new Message();
        msg.what = 10001;
        msg.obj = payResult;
        
        handler.owner.payHandler.sendMessage(msg);
    }
}
