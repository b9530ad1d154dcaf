/*
 * Drives a pay screen: it checks the user, fetches a product list, creates an order for the first
 * product, shows a pay QR code, then polls until payment is confirmed. start chains the user query
 * into the product-list request and passes the first product to loadQrcode. loadQrcode creates the
 * order, keeps its number in currentOrderNum and requests the pay code. Two main-thread handlers
 * then poll in turn: handler re-queries the QR code every 2000 ms until a buy status of 1 or 2
 * arrives. waitOwnerServiceSuccessHanlder then polls the order status every 3000 ms until success,
 * when the view moves on with resultPath. destroy stops both loops and nulls both handlers, so no
 * other method should run after it.
 */
package com.altavio.allchampion.ui.order;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.GoodListBean;
import com.altavio.allchampion.entity.MgTvUserBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.http.PollInfoBean;
import com.altavio.allchampion.http.QrcodeResponseBean;
import com.altavio.allchampion.util.AppActivityStackManger;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.LoginInfoUtils;
import com.altavio.allchampion.util.UserTitleRefresherManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Hashtable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderPresenter implements OrderContract.OrderPresenter {
    /**
     * Set once by the constructor; every callback reports into it, and Retrofit's enqueue
     * callbacks run on the main thread on Android.
     */
    OrderContract.OrderView orderView;

    /**
     * QR poll loop on the main looper. Each message carries the QrcodeBean in obj, and each reply
     * either re-posts that bean after 2000 ms or, on a buy status of 1 or 2, hands over to the
     * order-status loop.
     */
    Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {



            // Code 999 is the stop code from destroy: pending polls are dropped and nothing is
            // re-posted, so the loop ends.
            if (msg.what == 999) {
                this.removeCallbacksAndMessages(null);
                return;
            }

            // The bean rides along in every message, so each re-post polls the same code with no
            // shared field.
            final QrcodeResponseBean.QrcodeBean qrcodeBean = (QrcodeResponseBean.QrcodeBean) msg.obj;

            // Sends the device values from MyApplication.requestParams, the current time in
            // milliseconds as a string, and the QR code value.
            MyApplication.getSubApiService().pollingQrcode(MyApplication.requestParams.get("version"),
                    "ott",
                    MyApplication.requestParams.get("os"),
                    MyApplication.requestParams.get("os_type"),
                    MyApplication.requestParams.get("os_version"),
                    MyApplication.requestParams.get("mac"),
                    Long.toString(new Date().getTime()),
                    MyApplication.TICKET,
                    MyApplication.requestParams.get("ip"),
                    qrcodeBean.getQrcode())
                    .enqueue(new retrofit2.Callback<PollInfoBean>() {



                        @Override
                        public void onResponse(Call<PollInfoBean> call, Response<PollInfoBean> response) {


                            try {
                                PollInfoBean body = response.body();

                                // An empty reply or one without buy info means nothing has
                                // happened yet, so the same bean is re-posted after 2000 ms.
                                if (body.getData() == null || body.getData().getBuy_info() == null) {
                                    Message reloopQrcodeMessage = Message.obtain();
                                    reloopQrcodeMessage.obj = qrcodeBean;
                                    handler.sendMessageDelayed(reloopQrcodeMessage,2000);
                                } else {
                                    int buy_status = body.getData().getBuy_info().getBuy_status();

                                    // Pending QR polls are cleared before the order-status loop
                                    // starts, so the two loops never run at the same time.
                                    if (buy_status == 1 || buy_status == 2) {
                                        // 退出自己的轮询模式,初始化轮询服务端接口的轮询方式
                                        handler.removeCallbacksAndMessages(null);
                                        orderView.showWaitProgress();
                                        waitOwnerServiceSuccessHanlder.sendEmptyMessage(1);

                                    } else {
                                        // Any other status keeps the loop going with the same 2000
                                        // ms delay.
                                        Message reloopQrcodeMessage = Message.obtain();
                                        reloopQrcodeMessage.obj = qrcodeBean;


                                        if (handler != null) {
                                            handler.sendMessageDelayed(reloopQrcodeMessage,2000);
                                        }

                                    }
                                }



                            } catch (Exception e) {
                                // A null body or any other exception is only logged and nothing is
                                // re-posted, so polling stops here.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<PollInfoBean> call, Throwable t) {

                            // A network failure retries with the same bean after 2000 ms, so this
                            // loop ends only on a status of 1 or 2, an exception, or the stop
                            // code.
                            try {
                                Message reloopQrcodeMessage = Message.obtain();
                                reloopQrcodeMessage.obj = qrcodeBean;
                                handler.sendMessageDelayed(reloopQrcodeMessage,2000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });

        }
    };

    /**
     * Order-status loop, started once the buy status is 1 or 2. Its message code is ignored except
     * for 999, and it re-posts itself until the reply is code 0000 with data success.
     */
    private Handler waitOwnerServiceSuccessHanlder = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 999) {
                this.removeCallbacksAndMessages(null);
                return;
            }
            // currentOrderNum is set only inside loadQrcode's flatMap; without it the loop shows
            // an error and stops.
            if (currentOrderNum == null) {
                ErrorDialogUtils.showError("订单号未获取到");
                return;
            }

            MyApplication.getApiService().pollOrderStatus(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE, currentOrderNum)
                    .enqueue(new retrofit2.Callback<BaseJsonResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseJsonResponse<String>> call, Response<BaseJsonResponse<String>> response) {

                            try {
                                String resultCode = response.body().getResultCode();
                                String data = response.body().getData();
                                // Both values must match; any other code or data re-posts after
                                // 3000 ms.
                                if ("0000".equals(resultCode) && "success".equals(data)) {
                                    //============================支付成功后刷新会员信息================================
                                    UserTitleRefresherManger.getInstance().refresh();
                                    // Member info is refreshed first, then the view gets the image
                                    // path that start saved from the product list.
                                    orderView.skipOrderDone(resultPath);

                                } else {
                                    waitOwnerServiceSuccessHanlder.sendEmptyMessageDelayed(0,3000);
                                }
                            } catch (Exception e) {
                                // A null body ends up here, and the loop stops without re-posting.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<BaseJsonResponse<String>> call, Throwable t) {

                            // destroy nulls this field, so a failure that arrives afterwards is
                            // dropped instead of re-posting.
                            if (waitOwnerServiceSuccessHanlder == null)
                                return;
                            waitOwnerServiceSuccessHanlder.sendEmptyMessageDelayed(0,3000);
                        }
                    });


        }
    };

    /**
     * Order number from creatOrder, written on the io thread in loadQrcode and read by the
     * order-status loop.
     */
    private String currentOrderNum;
    /**
     * Result image path from the product list, handed to skipOrderDone on success.
     */
    private String resultPath;


    public OrderPresenter(OrderContract.OrderView orderView) {
        this.orderView = orderView;
        orderView.setPresenter(this);
    }




    @Override
    public void parseNewQrcode(String url) {
        // A null or empty url gives a null bitmap, which is passed to the view as is.
        Bitmap bitmap = createQRcodeImage(url, 320, 320);
        orderView.showQrCode(bitmap);
    }





    @Override
    public void loadQrcode(final String productId) {

        try {


            orderView.showProgress();

            // Creates the local order first, then asks for the pay code tied to that order number.
            // Both calls run on the io scheduler, and results arrive on the main thread.
            MyApplication.getApiService().creatOrder(MyApplication.ACCOUNT, productId)
                    .flatMap(new Function<BaseJsonResponse<String>, Publisher<QrcodeResponseBean>>() {
                        @Override
                        public Publisher<QrcodeResponseBean> apply(BaseJsonResponse<String> baseJsonResponse) throws Exception {
                            // A missing order number ends the chain here; onError then clears the
                            // QR image and shows the retry dialog.
                            if (baseJsonResponse == null || baseJsonResponse.getData() == null) {
                                throw new IllegalArgumentException("本地订单未创建成功");
                            }
                            // Saved before the pay-code request so that the order-status loop can
                            // later poll this order.
                            currentOrderNum = baseJsonResponse.getData();

                            return MyApplication.getSubApiService()
                                    .getPayCode(MyApplication.requestParams.get("version"),
                                            "ott",
                                            MyApplication.requestParams.get("os"),
                                            MyApplication.requestParams.get("os_type"),
                                            MyApplication.requestParams.get("os_version"),
                                            MyApplication.requestParams.get("mac"),
                                            Long.toString(new Date().getTime()),
                                            MyApplication.TICKET,
                                            MyApplication.requestParams.get("ip"),
                                            "2",
                                            productId,
                                            "1",
                                            "qmdt",
                                            currentOrderNum);

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<QrcodeResponseBean>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            // Requesting Long.MAX_VALUE turns off backpressure, so every item is
                            // delivered.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(QrcodeResponseBean qrcodeResponseBean) {
                            try {
                                // Err 0 with a message and URL counts as success; anything else
                                // only toasts the err number on the top activity.
                                if (qrcodeResponseBean.getErr() == 0
                                        && qrcodeResponseBean.getMsg() != null
                                        && qrcodeResponseBean.getMsg().getUrl() != null) {
                                    orderView.showQrCode(createQRcodeImage(qrcodeResponseBean.getMsg().getUrl(), 320, 320));

                                    // 轮询付款是否成功
                                    handler.removeCallbacksAndMessages(null);

                                    // The first poll waits 2000 ms, and handler casts obj back to
                                    // QrcodeBean.
                                    Message obtain = handler.obtainMessage();
                                    obtain.obj = qrcodeResponseBean.getMsg();
                                    handler.sendMessageDelayed(obtain,2000);

                                } else {
                                    Toast.makeText(AppActivityStackManger.getInstance().getTopActivity(), String.valueOf(qrcodeResponseBean.getErr()), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            // Errors from either request land here; the QR image is cleared with
                            // null before the dialog appears.
                            orderView.showQrCode(null);
                            ErrorDialogUtils.showError("支付二维码没有获取成功,请退出重试");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building the chain reach this catch; errors inside the
            // stream go to onError.
            e.printStackTrace();
        }

    }

    @Override
    public void start() {
        /**
         * 1.鉴权接口
         * 2.获取商品列表
         * 3.用第一个商品创建本地订单并获取支付二维码
         *
         */

        // 1 鉴权
        MyApplication.getSubApiService().getIsNewUser(MyApplication.requestParams.get("version"),
                "ott",
                MyApplication.requestParams.get("os"),
                MyApplication.requestParams.get("os_type"),
                MyApplication.requestParams.get("os_version"),
                MyApplication.requestParams.get("mac"),
                Long.toString(new Date().getTime()),
                MyApplication.TICKET,
                MyApplication.requestParams.get("ip"))

                // 2.获取商品列表
                .flatMap(new Function<MgTvUserBean, Publisher<BaseJsonResponse<GoodListBean>>>() {
                    @Override
                    public Publisher<BaseJsonResponse<GoodListBean>> apply(MgTvUserBean mgTvUserBean) throws Exception {
                        // isNew is 1 when first_recharge_time is null or blank: "  " trims to
                        // length 0 and gives 1, while any non-blank value gives 0.
                        int isNew = mgTvUserBean.getData().getFirst_recharge_time() == null || mgTvUserBean.getData().getFirst_recharge_time().trim().length() == 0 ? 1 : 0;
                        // A flag, not a count: 5 days gives 1, and 0 or a negative value gives 0.
                        int vipEndDays = mgTvUserBean.getData().getVip_end_days() > 0 ? 1 : 0;

                        return MyApplication.getApiService()
                                .orderList(MyApplication.ACCOUNT, isNew != 0 ? "0" : "1", vipEndDays + "");
                    }
                })


                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpRxCallback<BaseJsonResponse, GoodListBean>() {
                    @Override
                    public void success(GoodListBean goodListBean) {

                        // Kept even when the list is empty, because skipOrderDone uses it later.
                        resultPath = goodListBean.getPayResultImgPath();
                        if (goodListBean.getProductList() != null && goodListBean.getProductList().size() > 0) {

                            orderView.showProductList(goodListBean.getProductList());
                            // Only the first product gets an order and a QR code here; a null or
                            // empty list leaves the QR area untouched.
                            loadQrcode(goodListBean.getProductList().get(0).getProductId());

                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ex.printStackTrace();
                        // A JsonSyntaxException is taken as an expired login, so the stored user
                        // info is also removed; any other error only shows the retry dialog.
                        if (ex instanceof JsonSyntaxException) {
                            ErrorDialogUtils.showError("用户登录状态好像过期了,请退出重新登录芒果TV");
                            LoginInfoUtils.removeMGTvUserInfo();
                        } else {
                            ErrorDialogUtils.showError("收银台商品列表没有获取成功,请退出重试");
                        }
                    }


                });


    }

    @Override
    public void destroy() {
        // Posts the stop code to both loops, then clears their queues at once, so no queued poll
        // runs after this call.
        handler.sendEmptyMessage(999);
        waitOwnerServiceSuccessHanlder.sendEmptyMessage(999);
        handler.removeCallbacksAndMessages(null);
        waitOwnerServiceSuccessHanlder.removeCallbacksAndMessages(null);

        // Nulling the fields lets the null checks in the callbacks skip re-posting.
        handler = null;
        waitOwnerServiceSuccessHanlder= null;
    }


    /**
     * Returns null for a null or empty url, or when ZXing fails to encode it.
     */
    public static Bitmap createQRcodeImage(String url, int w, int h) {
        try {
            if (url == null || "".equalsIgnoreCase(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes any non-ASCII text in the url encode as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The matrix is rendered at the requested w by h, or larger if the code needs more
            // room, and the loops read only its top-left w by h cells.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, w, h, hints);

            // Row-major layout at index y * w + x: with w 320, pixel (5, 2) goes to index 645.
            int[] pixels = new int[w * h];
            // 按矩阵逐行逐列填充像素，黑色为码点，白色为背景
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else
                        pixels[y * w + x] = 0xffffffff;
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // A stride of w matches the row-major layout of pixels.
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
