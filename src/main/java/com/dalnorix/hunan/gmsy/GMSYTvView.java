/*
 * Drives a TV preview window inside a render-context page: it puts a surface view into the
 * preview_window item, keeps that window and a no-signal placeholder image in step with the
 * current input source, and fills three top-source tabs from the input-source singleton.
 * addSurfaceView must run first, since it sets the render context and items that the update
 * methods use, and it starts a handler that re-runs updatePreWindow every few seconds until
 * destory stops it. xulDoAction dispatches page actions; dispatchKeyEvent only records the last
 * horizontal key for the slider logic there. onStop and onRestart release and restore the signal.
 */
package com.dalnorix.hunan.gmsy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.MainActivityV2;
import com.dalnorix.hunan.NetworkErrorActivity;
import com.dalnorix.hunan.R;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.Wrapper.XulPageSliderAreaWrapper;
import com.dalnorix.xul.Wrapper.XulSliderAreaWrapper;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;

import java.util.List;

public class GMSYTvView {
    private static final String TAG = GMSYTvView.class.getSimpleName();
    /**
     * Package name that the open_market action checks and launches, and that getShaFaCode reads.
     */
    private static final String SHAFA = "com.shafa.market";
    private Context context = null;

    private XulView preWindow = null;
    private XulView preWindowImage = null;
    private SurfaceViewRender preWindowRender = null;
    private GMSYSurfaceView surfaceView = null;
    private XulRenderContext renderContext = null;
    private RelativeLayout _xulView = null;

    private InputSourceDialog inputSourceDialog = null;
    private AppDialog appDialog = null;

    /**
     * Non-null only while the no-signal polling loop is scheduled; addSurfaceView creates it just
     * once, so repeated calls do not start a second loop, and destory clears it.
     */
    private Handler signalHander = null;

    /**
     * 移动方向是0代表向右，1代表向左
     */
    private int direction = 1;

    /**
     * The context is expected to be the hosting Activity; isFinished treats any other context as
     * finished, which disables every open* action.
     */
    public GMSYTvView(Context context) {
        this.context = context;
    }

    /**
     * Returns early, leaving the view unwired, if either argument is null or the preview_window
     * item yields no SurfaceViewRender; the later update methods assume this step succeeded.
     */
    public void addSurfaceView(RelativeLayout xulView, XulRenderContext context) {
        if (xulView == null || context == null) {
            return;
        }
        this._xulView = xulView;
        this.renderContext = context;

        preWindow = renderContext.findItemById("preview_window");
        preWindowImage = renderContext.findItemById("preview_window_image");
        if (preWindow != null) {
            preWindowRender = (SurfaceViewRender) preWindow.getRender();
        }

        if (preWindowRender == null) {
            Logger.i(TAG, "addSurfaceView render is null");
            return;
        }
        // Removes a surface view left by an earlier call so that re-adding does not stack two
        // surfaces in the layout; a failed removal is only printed.
        try {
            if (preWindowRender.getSurfaceView() != null) {
                _xulView.removeView(preWindowRender.getSurfaceView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // init builds a fresh surface view for this context, and syncSurfaceView is called only
        // after the view has been added to the layout.
        surfaceView = preWindowRender.init(this.context);
        Logger.i(TAG, "addSurfaceView surfaceView " + surfaceView);
        _xulView.addView(surfaceView);
        preWindowRender.syncSurfaceView();

        // Restores the signal before the first refresh, the same order onRestart uses.
        restore();

        updatePreWindow();
        updateSourceView(false);
        // The first refresh comes after 1000 ms; updateNoSignal then re-posts itself every 3000
        // ms.
        if (signalHander == null) {
            signalHander = new Handler();
            signalHander.postDelayed(updateNoSignal, 1000);
        }
    }

    /**
     * Only sets direction, which the scrollStopped action reads later: left stores 0, right stores
     * 1, and any other key stores -1, which makes scrollStopped do nothing.
     */
    public void dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            /**
             * 移动方向是0代表向右，1代表向左
             */
            direction = 0;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            direction = 1;
        } else {
            direction = -1;
        }
    }

    private void release() {
        if (surfaceView != null) {
            Logger.i(TAG, "释放信号");
            surfaceView.release();
        }
    }

    private void restore() {
        if (surfaceView != null) {
            Logger.i(TAG, "还原信号");
            surfaceView.restore();
        }
    }

    /**
     * A null or non-Activity context counts as finished, so callers return without showing dialogs
     * or starting activities.
     */
    private boolean isFinished() {
        if (context != null && context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return true;
    }

    /**
     * Each call builds a new dialog and overwrites appDialog, which destory and isShowDialog read;
     * on dismiss, the host rechecks the network if it is one of the two known activity types.
     */
    private void openMyApp() {
        if (isFinished()) return;
        appDialog = new AppDialog(context, "MyApp", null, R.style.DialogNoDark);
        appDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.i(TAG, "dismiss!");
                if (context instanceof MainActivityV2) {
                    ((MainActivityV2) context).checkNet();
                } else if (context instanceof NetworkErrorActivity) {
                    ((NetworkErrorActivity) context).checkNet();
                }
            }
        });
        appDialog.show();
    }

    /**
     * Follows the same pattern as openMyApp, for the input-source dialog.
     */
    private void openInputSource() {
        if (isFinished()) return;
        inputSourceDialog = new InputSourceDialog(context, "InputSource", null, R.style.DialogNoDark);
        inputSourceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.i(TAG, "dismiss!");
                if (context instanceof MainActivityV2) {
                    ((MainActivityV2) context).checkNet();
                } else if (context instanceof NetworkErrorActivity) {
                    ((NetworkErrorActivity) context).checkNet();
                }
            }
        });
        inputSourceDialog.show();
    }

    /**
     * Launches the explicit settings activity when that package is installed, and otherwise falls
     * back to the generic system settings action.
     */
    private void openSetting() {
        if (isFinished()) return;
        if (!isAppInstalled(context, "com.evrebex.tv.androidsetting")) {
            Intent intent = new Intent();
            intent.setAction("android.settings.SETTINGS");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClassName("com.evrebex.tv.androidsetting", "com.evrebex.tv.androidsetting.AndroidSettingActivity");
            context.startActivity(intent);
        }
    }

    /**
     * A NameNotFoundException is the not-installed case and yields false.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the installed version code of the SHAFA package, or -1 when the context is null or
     * the package is missing.
     */
    private int getShaFaCode() {
        int versionCode = -1;
        if (context != null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(SHAFA, 0);
            } catch (PackageManager.NameNotFoundException e) {
                packageInfo = null;
                e.printStackTrace();
            }
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        }
        return versionCode;
    }

    private void openMedia() {
        if (isFinished()) return;
        Intent intent = new Intent();
        intent.setClassName("com.evrebex.tv.media", "com.evrebex.tv.media.MediaCenterActivity");
        context.startActivity(intent);
    }

    /**
     * The id comes from a tab's id attribute; only when the singleton accepts the switch are the
     * tabs and the preview rebuilt, with focus moved back to the first tab.
     */
    private void switchTopSource(int id) {
        boolean isSuccess = GMSYSystemInputSource.getInstance().setCurrentSource(id, false);
        if (isSuccess) {
            updateSourceView(true);
            updatePreWindow();
        }
    }

    /**
     * Hides the window only on the first page of a multi-page recommend_poster slider inside a
     * non-finishing MainActivityV2: 3 pages at index 0 gives false, while 1 page at index 0 gives
     * true. Every other context shows it.
     */
    private boolean isShowWindow() {
        if (context instanceof MainActivityV2) {//首页
            if (!isFinished()) {
                XulPageSliderAreaWrapper pageSliderAreaWrapper = XulPageSliderAreaWrapper.fromXulView(renderContext.findItemById("recommend_poster"));
                int index = pageSliderAreaWrapper.getCurrentPage();
                int count = pageSliderAreaWrapper.getPageCount();
                Logger.i(TAG, "pageSliderAreaWrapper index=" + index);
                if (count > 1) {
                    if (index == 0) {//在第0页隐藏预览窗口
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Skipped while a DialogActivity host is not running, or when there is no current source. With
     * a signal, isShowWindow decides whether the surface is shown and the placeholder is hidden;
     * without one, the surface is hidden and the placeholder shows the source name plus a type
     * class with a matching icon width, e.g. an HDMI source gets class HDMI and widths 137.
     */
    public void updatePreWindow() {
        if (!(context instanceof DialogActivity) || ((DialogActivity) context).isRunning()) {
            SInputSource sInputSource = GMSYSystemInputSource.getInstance().getCurrentSource();
            if (sInputSource != null) {
                EnumSignalStatus status = GMSYSystemInputSource.getInstance().getState();
                if (status == EnumSignalStatus.SIGNAL_NORMAL) {//有信号
                    if (isShowWindow()) {
                        showView();
                    } else {
                        hideView();
                    }
                    preWindowImage.setStyle("display", "none");
                    preWindowImage.resetRender();
                } else {//无信号
                    hideView();
                    // Clears the previous type class so that only the current one remains.
                    removeAllClass(preWindowImage);
                    if (sInputSource.type == SInputSource.InputType.HDMI) {
                        preWindowImage.addClass("HDMI");
                        preWindowImage.setAttr("img.1.width", "137");
                        preWindowImage.setAttr("img.2.width", "137");
                    } else if (sInputSource.type == SInputSource.InputType.TV) {
                        preWindowImage.addClass("TV");
                        preWindowImage.setAttr("img.1.width", "124");
                        preWindowImage.setAttr("img.2.width", "124");
                    } else if (sInputSource.type == SInputSource.InputType.AV) {
                        preWindowImage.addClass("AV");
                        preWindowImage.setAttr("img.1.width", "122");
                        preWindowImage.setAttr("img.2.width", "122");
                    } else if (sInputSource.type == SInputSource.InputType.YPBPR) {
                        preWindowImage.addClass("YPBPR");
                        preWindowImage.setAttr("img.1.width", "122");
                        preWindowImage.setAttr("img.2.width", "122");
                    } else if (sInputSource.type == SInputSource.InputType.PC) {
                        preWindowImage.addClass("PC");
                        preWindowImage.setAttr("img.1.width", "144");
                        preWindowImage.setAttr("img.2.width", "144");
                    }
                    preWindowImage.setAttr("text", sInputSource.name);
                    preWindowImage.setStyle("display", "block");
                }
                // Both items are re-rendered in either branch so the style and attribute changes
                // take effect.
                preWindowImage.resetRender();
                preWindow.resetRender();
            }
        }
    }

    /**
     * Fills three tabs: the first is always the current source, and the other two offer quick
     * switches. If the current source is the first HDMI entry, the tabs show DTV and then the
     * second HDMI, with the third tab left unchanged when only one HDMI exists. A non-HDMI source
     * with id 2 gets the first two HDMI entries; any other gets DTV and then the first HDMI.
     * Nothing happens with fewer than three tabs, and an empty HDMI list sets only the first.
     */
    public void updateSourceView(boolean isFocus) {
        final SInputSource sInputSource = GMSYSystemInputSource.getInstance().getCurrentSource();
        List<SInputSource> hdmiList = GMSYSystemInputSource.getInstance().getHDMISources();
        final SInputSource dtvSource = GMSYSystemInputSource.getInstance().getDTVSource();
        if (sInputSource == null || hdmiList == null) return;
        final XulArrayList<XulView> topSourceList = renderContext.findItemsByClass("top_source_image");
        if (topSourceList.isEmpty() || topSourceList.size() < 3) return;
        final XulView first = topSourceList.get(0);
        XulView second = topSourceList.get(1);
        XulView third = topSourceList.get(2);

        syncView(first, sInputSource);

        if (!hdmiList.isEmpty()) {
            if (sInputSource.type == SInputSource.InputType.HDMI) {
                syncView(second, dtvSource);
                if (sInputSource.id == hdmiList.get(0).id) {
                    if (hdmiList.size() > 1) {
                        syncView(third, hdmiList.get(1));
                    }
                } else {
                    syncView(third, hdmiList.get(0));
                }
            } else {
                if (sInputSource.id == 2) {
                    syncView(second, hdmiList.get(0));
                    if (hdmiList.size() > 1) {
                        syncView(third, hdmiList.get(1));
                    }
                } else {
                    syncView(second, dtvSource);
                    syncView(third, hdmiList.get(0));
                }
            }
            // Focus is requested later through the view's message queue rather than during this
            // update, and only when the host is a DialogActivity.
            if (isFocus) {
                _xulView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof DialogActivity) {
                            ((DialogActivity) context).xulRequestFocus(first.getParent());
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes each of the five type classes that syncView and updatePreWindow may add.
     */
    private void removeAllClass(XulView xulView) {
        if (xulView != null) {
            if (xulView.hasClass("HDMI")) {
                xulView.removeClass("HDMI");
            }
            if (xulView.hasClass("TV")) {
                xulView.removeClass("TV");
            }
            if (xulView.hasClass("AV")) {
                xulView.removeClass("AV");
            }
            if (xulView.hasClass("YPBPR")) {
                xulView.removeClass("YPBPR");
            }
            if (xulView.hasClass("PC")) {
                xulView.removeClass("PC");
            }
        }
    }

    /**
     * 同步顶部标签的名字 + class
     */
    private void syncView(XulView xulView, SInputSource sInputSource) {
        // The source id is written onto the tab's parent as its id attribute, the value the
        // open_top_source action parses as the switch target.
        if (xulView != null) {
            removeAllClass(xulView);
            if (sInputSource.type == SInputSource.InputType.HDMI) {
                xulView.addClass("HDMI");
            } else if (sInputSource.type == SInputSource.InputType.TV) {
                xulView.addClass("TV");
            } else if (sInputSource.type == SInputSource.InputType.AV) {
                xulView.addClass("AV");
            } else if (sInputSource.type == SInputSource.InputType.YPBPR) {
                xulView.addClass("YPBPR");
            } else if (sInputSource.type == SInputSource.InputType.PC) {
                xulView.addClass("PC");
            }
            xulView.setAttr("text", sInputSource.name);
            xulView.getParent().setAttr("id", String.valueOf(sInputSource.id));
            xulView.resetRender();
        }
    }

    public void hideView() {
        if (preWindowRender != null) {
            preWindowRender.hide();
        }
    }

    public void showView() {
        if (preWindowRender != null) {
            preWindowRender.show();
        }
    }

    /**
     * Returns false for an empty action, a null view or context, or an unknown action, so the
     * caller can handle those; each recognised action returns true, even when it ends up doing
     * nothing.
     */
    public boolean xulDoAction(XulView xulView, String action) {
        if (TextUtils.isEmpty(action) || xulView == null || context == null) return false;
        if ("open_my_app".equals(action)) {
            openMyApp();
        } else if ("open_input_source".equals(action)) {
            openInputSource();
        } else if ("open_setting".equals(action)) {
            openSetting();
        } else if ("open_media".equals(action)) {
            openMedia();
        } else if ("open_market".equals(action)) {
            // Starts the package's launcher activity in a new task; if the package is not
            // installed, only an error is logged.
            boolean ret = isAppInstalled(context, SHAFA);
            if (ret) {
                Logger.e(TAG, "已安装沙发应用.");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setPackage(SHAFA);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Logger.e(TAG, "未安装沙发应用.");
            }
        } else if ("open_full_window".equals(action)) {
            // Hides the small window before asking the singleton to switch, passing true here
            // where switchTopSource passes false.
            SInputSource sInputSource = GMSYSystemInputSource.getInstance().getCurrentSource();
            if (sInputSource == null) return true;
            hideView();
            GMSYSystemInputSource.getInstance().setCurrentSource(sInputSource.id, true);
        } else if ("hide_preview_window".equals(action)) {
            hideView();
        } else if ("open_top_source".equals(action)) {
            switchTopSource(XulUtils.tryParseInt(xulView.getAttrString("id"), -1));
            return true;
        } else if ("scrollStopped".equals(action)) {
            // A left edge below 0 with a right edge above 0 means the preview straddles the left
            // edge. After a right key the slider snaps to the first recommend_area item; after a
            // left key it scrolls the preview back into view; other keys leave it alone.
            RectF rectF = preWindowRender.getRectF();
            if (rectF.left < 0 && rectF.right > 0) {//预览窗口部分移出了可见区域
                final XulView slider = renderContext.findItemById("recommend_poster_slider");
                XulSliderAreaWrapper xulSliderAreaWrapper = XulSliderAreaWrapper.fromXulView(slider);
                if (direction == 1) {//向左移动
                    Logger.i(TAG, "hide!");
                    xulSliderAreaWrapper.makeChildVisible(renderContext.findItemsByClass("recommend_area").get(0), 0f, false);
                } else if (direction == 0) {//向右移动
                    Logger.i(TAG, "show!");
                    xulSliderAreaWrapper.makeChildVisible(preWindow, 0f);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Stops polling and dismisses any open dialogs; because the handler is cleared, a later
     * addSurfaceView would start polling again.
     */
    public void destory() {
        if (signalHander != null) {
            signalHander.removeCallbacks(updateNoSignal);
            signalHander = null;
        }
        if (appDialog != null) {
            appDialog.dismiss();
            appDialog = null;
        }
        if (inputSourceDialog != null) {
            inputSourceDialog.dismiss();
            inputSourceDialog = null;
        }
    }

    /**
     * 是否有弹窗
     */
    public boolean isShowDialog() {
        return (appDialog != null && appDialog.isShowing())
                || (inputSourceDialog != null && inputSourceDialog.isShowing());
    }

    /**
     * Reverses onStop: restores the signal, then refreshes the preview and the tabs without moving
     * focus.
     */
    public void onRestart() {
        restore();
        updatePreWindow();
        updateSourceView(false);
    }

    /**
     * Releases the signal and hides the preview while the host is stopped.
     */
    public void onStop() {
        release();
        hideView();
    }

    /**
     * Polling body: a failure in updatePreWindow is printed so the loop continues, and the task
     * re-posts itself every 3000 ms.
     */
    private Runnable updateNoSignal = new Runnable() {
        @Override
        public void run() {
            try {
                Logger.i(TAG, "updateNoSignal --> in");
                updatePreWindow();
            } catch (Exception e) {
                e.printStackTrace();
            }
            signalHander.postDelayed(this, 3000);
        }
    };
}
