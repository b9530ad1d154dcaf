/*
 * Side popup for picking another device and sending the current video to it. show binds to
 * CoreService; once the binding arrives, a UI handler is installed and a scan starts, and the
 * handler's messages rebuild the list through DeviceListBuilder or report how a connection went.
 * Clicking a row runs connectDevice, which connects, shows the connect panel from a view stub and
 * sends a jump command built from PlayingCache. The state field steers how list updates touch the
 * views, and onDismiss unbinds, resets the views and restores the device type set in show.
 */
package com.cyvenor.tv.vod.player.overlay.throwscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvenor.ipmsg.CoreService;
import com.cyvenor.ipmsg.IpMessageConst;
import com.cyvenor.ipmsg.data.RemoteDevice;
import com.cyvenor.ipmsg.utils.TVCommandUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.PlayingCache;

import java.util.List;

public class ThrowScreenControllerView extends PopupWindow implements View.OnClickListener,
        PopupWindow.OnDismissListener {

    private static final String TAG = "ThrowScreenControllerView";

    /**
     * STATE_IDLE is set by show and onDismiss, STATE_SCANNING by startScan, STATE_CONNECTING by
     * connectDevice and STATE_CONNECTED by handler codes 1, 2 and 6; only STATE_SCANNING lets
     * updateDeviceList change which views are visible.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_SCANNING = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private int state = STATE_IDLE;

    private Context context;
    private CoreService coreService;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Dropping coreService makes the handler, startScan, updateDeviceList and connectDevice
        // return early until a new binding arrives.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(TAG, "onServiceDisconnected:" + name);
            if (coreService != null) {
                coreService.setuiHandler(null);
            }
            coreService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "onServiceConnected:" + service);
            coreService = ((CoreService.MyBinder) service).getService();
            // The no-argument Handler uses the looper of the thread running onServiceConnected,
            // which Android calls on the main thread, so the view updates below run there.
            coreService.setuiHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Messages that arrive after onDismiss or a disconnect has cleared coreService
                    // are ignored.
                    if (coreService == null) {
                        return;
                    }
                    super.handleMessage(msg);
                    Logger.info(TAG, "handler msg:" + msg);
                    switch (msg.what) {
                        case 9:
                            break;
                        // dismiss runs onDismiss, which unbinds and resets state to idle, but
                        // selectedDevice is not cleared there, so the callback still gets the name
                        // of the device just connected.
                        case 1:
                            Logger.info(TAG, "设备连接成功！");
                            state = STATE_CONNECTED;
                            dismiss();
                            if (listener != null && selectedDevice != null) {
                                listener.onDeviceNameSelected(selectedDevice.getName());
                            }
                            break;
                        // Codes 2 and 6 share one path; showConnectFailed does nothing if the
                        // connect panel was never inflated.
                        case 2:
                        case 6:
                            state = STATE_CONNECTED;
                            Logger.info(TAG, "设备连接失败！");
                            showConnectFailed();
                            break;
                        // Codes 5, 7 and -1 all just rebuild the list from the service's current
                        // devices; updateDeviceList decides from state whether the views change.
                        case 5:
                            Logger.info(TAG, "搜索设备超时！");
                            updateDeviceList();
                            break;
                        case 7:
                            Logger.info(TAG, "收到设备上线通知:" + msg.obj);
                            updateDeviceList();
                            break;
                        case -1:
                            Logger.info(TAG, "搜索设备失败！");
                            updateDeviceList();
                            break;
                        default:
                            break;
                    }
                }
            });
            // The scan starts once the handler is set, so its answers and timeout are heard.
            startScan();
        }
    };

    private TextView tipsTv;
    private TextView guideTv;
    private View refreshView;
    private TvRecyclerView deviceRecyclerView;
    private ThrowScreenDeviceAdapter deviceAdapter;

    private ThrowScreenGuideView guidePopup;
    private View anchorView;

    /**
     * Kept for the retry button and for naming the device in the success callback.
     */
    private RemoteDevice selectedDevice;

    /**
     * The connect panel and its views stay null until showConnecting inflates connectStub, which
     * is why connectLayout is checked before use.
     */
    private ViewGroup connectLayout;
    private ViewStub connectStub;
    private TextView connectDeviceNameTv;
    private TextView connectStatusTv;
    private View retryView;
    private View backDeviceView;

    private ConnectedCallback listener;

    public interface ConnectedCallback {

        /**
         * Receives the display name after DeviceListBuilder's renaming, not the raw name the
         * service reported.
         */
        void onDeviceNameSelected(String deviceName);
    }

    public ThrowScreenControllerView(Context context) {
        // With a null context the popup gets no content and context stays null, so show and
        // onDismiss return early.
        if (context == null) {
            return;
        }
        this.context = context;
        setContentView(createContentView());
        setWidth(ViewHelper2.getScaledDimen(this.context,
                R.dimen.vodplayer_throw_screen_width));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setOnDismissListener(this);
    }

    private View createContentView() {
        Context context = this.context;
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.vodplayer_throwscreen_contoller_layout, null);
        tipsTv = (TextView) contentView.findViewById(R.id.vodplayer_throw_screen_tips_tv);
        guideTv = (TextView) contentView.findViewById(R.id.vodplayer_throw_screen_guide_tv);
        refreshView = contentView.findViewById(R.id.vodplayer_throw_screen_refresh_device_sv);
        deviceRecyclerView = (TvRecyclerView)
                contentView.findViewById(R.id.vodplayer_throw_screen_device_rv);
        connectStub = (ViewStub) contentView
                .findViewById(R.id.vodplayer_throw_screen_connect_stub);
        applyButtonBackground(guideTv);
        guideTv.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        deviceAdapter = new ThrowScreenDeviceAdapter(context, null);
        deviceRecyclerView.setAdapter(deviceAdapter);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        deviceRecyclerView.addItemDecoration(new ThrowScreenDividerDecoration(context));
        // itemClickListener is declared further down, but Java runs field initializers before the
        // constructor body, so it is already set here.
        deviceAdapter.setItemClickedListener(itemClickListener);
        return contentView;
    }

    public void show(View anchor) {
        if (anchor == null || context == null) {
            return;
        }
        anchorView = anchor;
        // The popup shows at once while scanning waits for onServiceConnected, since binding is
        // asynchronous.
        showAtLocation(anchor, Gravity.END, 0, 0);
        Intent intent = new Intent(context, CoreService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        state = STATE_IDLE;
        // The device type stays "device_sender" while the popup is open; onDismiss sets it to
        // "device_recevier".
        IpMessageConst.setDeviceType("device_sender");
    }

    public void setListener(ConnectedCallback callback) {
        listener = callback;
    }

    /**
     * Shared by the first scan, the refresh button and the back button: it puts the panel back
     * into its searching view, hiding the list and any connect panel until updateDeviceList
     * answers.
     */
    private void startScan() {
        if (coreService == null) {
            return;
        }
        state = STATE_SCANNING;
        coreService.scan();
        if (connectLayout != null) {
            connectLayout.setVisibility(View.GONE);
        }
        deviceRecyclerView.setVisibility(View.GONE);
        guideTv.setVisibility(View.VISIBLE);
        tipsTv.setVisibility(View.VISIBLE);
        tipsTv.setText(context.getString(R.string.throw_screen_tips_search));
    }

    /**
     * Outside STATE_SCANNING only the adapter data is swapped, so a device notice during a
     * connection updates the hidden list without showing it. While scanning, a null or empty
     * result shows the search-failed tips, and any devices show the list in place of the tips.
     */
    private void updateDeviceList() {
        if (coreService == null) {
            return;
        }
        List<RemoteDevice> list = DeviceListBuilder.buildDeviceList(coreService.getDeviceList());
        Logger.debug(TAG, "updateDeviceList !deviceList:" + list);
        if (state != STATE_SCANNING) {
            deviceAdapter.updateData(list);
            return;
        }
        if (connectLayout != null) {
            connectLayout.setVisibility(View.GONE);
        }
        if (list == null || list.size() <= 0) {
            tipsTv.setVisibility(View.VISIBLE);
            guideTv.setVisibility(View.VISIBLE);
            deviceRecyclerView.setVisibility(View.GONE);
            tipsTv.setText(context.getString(R.string.throw_screen_tips_search_failed));
        } else {
            if (state == STATE_SCANNING) {
                deviceRecyclerView.setVisibility(View.VISIBLE);
            }
            tipsTv.setVisibility(View.GONE);
            guideTv.setVisibility(View.GONE);
            deviceAdapter.updateData(list);
        }
    }

    @Override
    public void onDismiss() {
        if (context == null) {
            return;
        }
        Logger.info(TAG, "onDismiss");
        context.unbindService(serviceConnection);
        // Unbinding does not trigger onServiceDisconnected, so the handler and service reference
        // are cleared here by hand.
        if (coreService != null) {
            coreService.setuiHandler(null);
            coreService = null;
        }
        // Resetting views and state means the next show starts from an empty list and a fresh
        // scan.
        resetView();
        state = STATE_IDLE;
        IpMessageConst.setDeviceType("device_recevier");
    }

    @Override
    public void onClick(View v) {
        if (refreshView == v) {
            onRefreshClicked();
        } else if (guideTv == v) {
            showGuide();
        } else if (retryView == v) {
            onRetryClicked();
        } else if (backDeviceView == v) {
            onBackClicked();
        }
    }

    private void onRefreshClicked() {
        startScan();
    }

    private void showGuide() {
        if (anchorView == null) {
            return;
        }

        if (guidePopup == null) {
            guidePopup = new ThrowScreenGuideView(context);
            // The listener is attached once, when the guide is created, and restores this panel's
            // content each time the guide closes.
            guidePopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getContentView() != null) {
                        getContentView().setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        guidePopup.showAtLocation(anchorView, Gravity.END, 0, 0);
        // INVISIBLE rather than GONE hides this panel behind the guide while keeping its layout,
        // so it reappears unchanged.
        if (getContentView() != null) {
            getContentView().setVisibility(View.INVISIBLE);
        }
    }

    private TvRecyclerAdapter.OnItemClickedListener itemClickListener =
            new TvRecyclerAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(int position) {
                    if (deviceAdapter == null) {
                        return;
                    }
                    // getDevice returns null for a position outside the current data, so such
                    // clicks are dropped.
                    RemoteDevice device = deviceAdapter.getDevice(position);
                    if (device == null) {
                        return;
                    }
                    onDeviceItemClicked(device);
                }
            };

    private void onDeviceItemClicked(RemoteDevice device) {
        connectDevice(device);
    }

    /**
     * Retry connects again to the last chosen device and does nothing if no device was ever
     * chosen.
     */
    private void onRetryClicked() {
        if (selectedDevice == null) {
            return;
        }
        connectDevice(selectedDevice);
    }

    private void onBackClicked() {
        startScan();
    }

    private void connectDevice(RemoteDevice device) {
        if (coreService == null) {
            return;
        }
        state = STATE_CONNECTING;
        selectedDevice = device;
        coreService.connect(device);
        coreService.setCurrentDevice(selectedDevice);
        // showConnecting must come before setText because connectDeviceNameTv exists only after
        // the stub is inflated on the first connect.
        showConnecting();
        connectDeviceNameTv.setText(StringUtils2.valueOrEmpty(device.getName()));
        deviceRecyclerView.setVisibility(View.GONE);

        // The jump command with the ids PlayingCache holds is sent right after the connect
        // request, without waiting for the handler to report the outcome.
        coreService.sendMsg(TVCommandUtils.jumpToVodPlayer(
                PlayingCache.Inst.getVideoId(),
                PlayingCache.Inst.getClipId(),
                PlayingCache.Inst.getPlaylistId()));
    }

    /**
     * ViewStub.inflate can run only once, as the stub then leaves the view tree, so the inflated
     * layout and its views are cached and reused on later connects.
     */
    private void showConnecting() {
        if (connectLayout == null) {
            connectLayout = (ViewGroup) connectStub.inflate();
            connectDeviceNameTv = (TextView)
                    connectLayout.findViewById(R.id.throw_screen_connect_device_name_tv);
            connectStatusTv = (TextView)
                    connectLayout.findViewById(R.id.throw_screen_connect_device_status_tv);
            backDeviceView = connectLayout
                    .findViewById(R.id.vodplayer_throw_screen_back_device_tv);
            retryView = connectLayout
                    .findViewById(R.id.vodplayer_throw_screen_connect_retry_tv);
            applyButtonBackground(backDeviceView);
            applyButtonBackground(retryView);
            backDeviceView.setOnClickListener(this);
            retryView.setOnClickListener(this);
        }

        connectLayout.setVisibility(View.VISIBLE);
        // Each attempt resets the status to the white connecting text and hides retry and back,
        // undoing what showConnectFailed changed.
        connectStatusTv.setTextColor(ViewHelper2.getColor2(context, R.color.white));
        connectStatusTv.setText(context.getString(R.string.throw_screen_connect));
        backDeviceView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    private void applyButtonBackground(View buttonView) {
        ViewHelper2.setBackground(buttonView,
                ViewHelper2.createRoundedSolid(context,
                        ViewHelper2.getScaledDimenByHeight(context,
                                R.dimen.vodplayer_throw_screen_button_radius),
                        R.color.sdk_template_white_10));
    }

    /**
     * Shows the failure text in its own color and reveals retry, which reconnects to
     * selectedDevice, and back, which starts a new scan.
     */
    private void showConnectFailed() {
        if (connectLayout == null) {
            return;
        }

        connectStatusTv.setText(context.getString(R.string.throw_screen_connect_failed));

        connectStatusTv.setTextColor(ViewHelper2.getColor2(
                context, R.color.vodplayer_throw_screen_connect_failed_text_color));
        retryView.setVisibility(View.VISIBLE);
        backDeviceView.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolling to the top and clearing the data mean a reopened panel does not show the previous
     * list.
     */
    private void resetView() {
        guideTv.setVisibility(View.VISIBLE);
        tipsTv.setVisibility(View.VISIBLE);
        deviceRecyclerView.setVisibility(View.GONE);
        deviceRecyclerView.scrollToPosition(0);
        deviceAdapter.updateData(null);
        if (connectLayout != null) {
            connectLayout.setVisibility(View.GONE);
        }
    }
}
