/*
 * Abstract poster cell that shows a film image above a name label and loads the image
 * asynchronously through the app's task service. setFilmItem builds an ImageTask for the item and
 * queues it at high or normal priority according to the high flag. The handler created in
 * initViews then draws the returned bitmap into playbillRect. taskId tracks the one pending
 * request and haveImage marks that a bitmap is shown; both are reset when the item changes, so a
 * fresh load starts.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.ImageTask;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.uilogic.CommonUiTools;

public abstract class PlayBill extends LinearLayout {
    private static final String TAG = PlayBill.class.getSimpleName();

    protected Handler mHandler;

    protected CustomImageView playbillView;
    protected TextView txtName;
    protected Context mContext;
    /**
     * Destination rectangle for the poster, read by setFilmItem, doRefrshHigh and the handler; it
     * has to be assigned before an item is set.
     */
    protected RectF playbillRect;

    /**
     * -1 means no request is pending; any other value is the id the task service returned, which
     * cancelTask uses.
     */
    private int taskId = -1;// 下载图片id
    private static final int MESSAGE_IMAGE = 0x00;// 图片下载完成msg的id

    private boolean haveImage = false;// 判断是否存在
    private boolean high = false;// 判断是否进行高请求
    private int position;// 位置
    public static final int TYPE_HAVE_NAME = 1;
    public static final int TYPE_NO_NAME = 0;
    protected FilmListItem mFilmItem = null;// 每个view 的数据

    /**
     * initData is abstract and runs from this superclass constructor, so subclass field
     * initializers have not run yet when it executes.
     */
    public PlayBill(Context context) {
        super(context);

        this.mContext = context;

        /** 初始化view */
        initViews();

        /** 初始化数据 */
        initData();

    }

    public PlayBill(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        /** 初始化view */
        initViews();

        /** 初始化数据 */
        initData();

    }

    /** 初始化view */
    private void initViews() {
        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.widget_media_image_view,
                this);
        setOrientation(LinearLayout.VERTICAL);
        playbillView = (CustomImageView) findViewById(R.id.iv_playbill);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                App.OperationHeight(23));
        txtName.setTextColor(0xff646464);
        txtName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ((LinearLayout.LayoutParams) txtName.getLayoutParams()).topMargin = App.OperationHeight(5);
        initHandler();

    }

    /**
     * Cancels at most one request and then resets the id, so a repeat call, or a call with nothing
     * pending, does nothing.
     */
    public void cancelTask() {
        if (taskId != -1) {
            App.getInstance().getTaskService().cancelImageTask(taskId);
            taskId = -1;
        }
    }

    /**
     * Marks the cell high priority, so later setFilmItem calls also use addHighTask. The pending
     * request is cancelled first, and a new high-priority one is issued only if no bitmap is
     * shown. Requires mFilmItem and playbillRect to be set.
     */
    public void doRefrshHigh() {
        high = true;
        cancelTask();
        if (haveImage) {
            return;
        }
        ImageTask task = new ImageTask();
        task.setProcess(getProcess());
        // With compressed posters, the URL carries the target size; otherwise the small image URL
        // is used, the size goes into the task, and bits 2 and 4 are added to getProcess(), giving
        // 1 | 2 | 4 = 7 with the default.
        if (AppFuncCfg.FUNCTION_USE_COMPRESSED_POSTER) {
            int width = (int) playbillRect.width();
            int height = (int) playbillRect.height();
            String image_url = CommonUiTools.processCompressImageUrl(mFilmItem.v_img_url, mFilmItem.h_img_url, width, height);
            task.setUrl(image_url);
        } else {
            task.setUrl(getUrl());
            task.setProcess(getProcess() | 2 | 4);
            task.setScaledWidth((int) playbillRect.width());
            task.setScaledHeight((int) playbillRect.height());
        }
        task.setHandler(mHandler);
        // RGB_565 stores two bytes per pixel and has no alpha channel.
        task.setOutPixelFormat(Bitmap.Config.RGB_565);
        task.setName(mFilmItem.film_name);
        task.setMessageNumber(MESSAGE_IMAGE);
        taskId = App.getInstance().getTaskService().addHighTask(task);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        cancelTask();
    }

    public FilmListItem getFilmItem() {
        return mFilmItem;
    }

    public int getPositon() {
        return position;
    }

    /* 下载图片的标写 */
    protected int getProcess() {
        return 1;
    }

    public TextView getTxtName() {
        return txtName;
    }

    /* 下载图片的url */
    protected String getUrl() {
        return (mFilmItem != null) ? mFilmItem.small_img_url : null;
    }

    /** 初始化数据 */
    protected abstract void initData();

    protected void initHandler() {
        // new Handler() binds to the Looper of the thread that constructs the view, so bitmaps are
        // drawn on that thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The request is finished whatever it carried, so the id is cleared first; a null
                // bitmap or an image already shown leaves the view unchanged.
                taskId = -1;
                if (msg.obj == null || haveImage) {
                    return;
                }
                Logger.i("image", "getMessage name=" + mFilmItem.film_name);
                haveImage = true;
                Bitmap bitmap = (Bitmap) msg.obj;
                playbillView
                        .setImageDrawable(
                                bitmap,
                                new Rect(0, 0, bitmap.getWidth(), bitmap
                                        .getHeight()), playbillRect);
                playbillView.postInvalidate();

            }
        };
    }

    public boolean isHaveImage() {
        return haveImage;
    }

    public boolean isHigh() {
        return high;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Selection follows focus, so the overridden setSelected updates the image and the label
        // color on each focus move.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        setSelected(focused);
    }

    public void recycle() {

        /* 清理掉底图bitmap */
        playbillView.recycle();
    }

    /**
     * 给item设置数据
     */
    public void setFilmItem(FilmListItem item) {
        // haveImage is cleared and the item replaced before the null check, so even after a null
        // item, the next result or refresh can load again.
        haveImage = false;
        mFilmItem = item;
        if (item != null) {
            // The old request is cancelled and the old poster cleared before the new one is
            // queued, so the previous item's image is not left showing.
            cancelTask();
            playbillView.setImageDrawable(null, null, null);
            playbillView.invalidate();

            ImageTask task = new ImageTask();
            if (AppFuncCfg.FUNCTION_USE_COMPRESSED_POSTER) {
                String image_url = CommonUiTools.processCompressImageUrl(mFilmItem.v_img_url, mFilmItem.h_img_url, (int) playbillRect.width(), (int) playbillRect.height());
                task.setUrl(image_url);
                task.setProcess(getProcess());
            } else {
                task.setUrl(getUrl());
                task.setProcess(getProcess() | 2 | 4);
                task.setScaledWidth((int) playbillRect.width());
                task.setScaledHeight((int) playbillRect.height());
            }
            task.setHandler(mHandler);
            task.setOutPixelFormat(Bitmap.Config.RGB_565);
            task.setName(mFilmItem.film_name);
            task.setMessageNumber(MESSAGE_IMAGE);

            // Priority comes from the high flag set by doRefrshHigh or setHigh.
            if (high) {
                taskId = App.getInstance().getTaskService().addHighTask(task);
            } else {
                taskId = App.getInstance().getTaskService().addTask(task);
            }
            txtName.setText(mFilmItem.film_name);

            playbillView.setName(mFilmItem.film_name);
            Bitmap bitmap = CommonUiTools.getFlagBimtap(mContext, item);
            playbillView.setFlagBitmap(bitmap);
            // The position reaches the image view only here, so setPosition affects the image from
            // the next setFilmItem on.
            playbillView.setPosition(position);

        } else {
            cancelTask();
            playbillView.setImageDrawable(null, null, null);
            playbillView.setFlagBitmap(null);
            txtName.setText("加载中...");
        }

    }

    public void setHaveImage(boolean isHaveImage) {
        haveImage = isHaveImage;
    }

    public void setHigh(boolean high) {
        this.high = high;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        playbillView.setSelected(selected);

        if (selected) {
            txtName.setTextColor(0xffe5e5e5);
        } else {
            txtName.setTextColor(0xff646464);
        }
        Logger.i("playBill", "selected:" + selected);
    }

    public void setTxtName(TextView txtName) {
        this.txtName = txtName;
    }

    /**
     * Copies only billing and corner_mark into the current item and rebuilds the flag from obj;
     * the redraw is posted 500 ms later.
     */
    public void setflagInfo(FilmListItem obj) {
        if (obj == null || mFilmItem == null) {
            return;
        }
        mFilmItem.billing = obj.billing;
        mFilmItem.corner_mark = obj.corner_mark;
        playbillView.setFlagBitmap(CommonUiTools.getFlagBimtap(mContext, obj));
        playbillView.postInvalidateDelayed(500);
    }

}
