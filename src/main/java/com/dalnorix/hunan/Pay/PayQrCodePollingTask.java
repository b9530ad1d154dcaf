/*
 * Polls the third-pay provider for the order_status of one order id. A "paid" answer ends the
 * polling through finish, which reports success with the collected API info; any other answer
 * leaves the task polling.
 */
package com.dalnorix.hunan.Pay;

import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * Asks the pay provider for an order's state until the order is paid (order_status "paid").
 */
public class PayQrCodePollingTask extends PollingTask {
    private final String orderId;

    public PayQrCodePollingTask(String orderId, IQrCodePollingTaskObserver observer) {
        super(observer);
        this.orderId = orderId;
    }

    @Override
    protected void poll() {
        XulDataService.obtainDataService()
                .query(TestProvider.DP_THIRD_PAY)
                .where("category").is("order_status")
                .where("order_id").is(orderId)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        // Answers come back asynchronously and may land after a cancel or timeout,
                        // so isRunning drops them; missing data or another status just waits for
                        // the next tick.
                        if (isRunning() && data != null && "paid".equals(data.getAttributeValue("order_status"))) {
                            finish(data, getApiCollectInfo());
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        // An error goes to the observer with no data but does not stop the task,
                        // so the next tick queries again.
                        if (isRunning()) {
                            observer.onError(null);
                        }
                    }
                });
    }
}
