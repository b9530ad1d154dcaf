/*
 * Hosts one channel fragment for a category id taken from the jump params, with a title view, a
 * loading view and a full-screen background image around it. onCreate binds the views, then
 * parseJumpParams picks the id, falling back to a default, fills the report page fields, and
 * creates and installs either the auto-play fragment or the sub fragment. The sub fragment reports
 * loaded channel data and title show and hide requests through a callback that updates the
 * background, title text and color. The fragment's selected, activate and deselected hooks follow
 * onResume and onPause, and key events reach the auto-play fragment before the base class.
 */
package com.cyvenor.tv.channel.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.core.fragment.ChannelBaseFragment;
import com.cyvenor.tv.base.core.fragment.PageCallback;
import com.cyvenor.tv.base.core.fragment.ViewEventListener;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.controller.ChannelSubCallback;
import com.cyvenor.tv.channel.fragment.ChannelAutoPlayFragment;
import com.cyvenor.tv.channel.fragment.ChannelSubFragment;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 频道页Activity
 */
public class ChannelActivity extends TVBaseFragmentActivity implements ViewEventListener, PageCallback {
    /** 栏目ID */
    private String vclassId = "";
    /** 栏目标题 */
    private String channelTitle = "";
    /** Fragment管理器 */
    private FragmentManager fragmentManager;
    /** 存Fragment数据 */
    private Bundle fragmentArgs;
    /** 自定义Fragment */
    private ChannelBaseFragment currentFragment;
    /** 栏目tab标题view */
    private ScaleTextView titleView;

    /** 背景 */
    private ImageView backgroundImage;
    /**
     * Created in parseJumpParams; enableViews uses it to start the bottom-border nudge only when
     * none is running.
     */
    private BorderCheckHelper bottomBorderChecker;

    /** loading view */
    private MgtvLoadingView loadingView;
    /**
     * The window has no background drawable and a translucent format; backgroundImage draws the
     * background instead. initViews must run before parseJumpParams because the fragment callbacks
     * write into titleView and backgroundImage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.channel_activity_detail);
        initViews();
        parseJumpParams();
    }

    /**
     * 创建Fragment
     *
     * @param fragmentType ChannelFragment的类型
     */
    private void createFragment(String fragmentType) {
        // Type auto_channel builds the auto-play fragment from fragmentArgs; any other type builds
        // the sub fragment with a callback that forwards loaded data to applyChannelModel and
        // shows or hides titleView.
        if ("auto_channel".equals(fragmentType)) {
            currentFragment = ChannelAutoPlayFragment.newInstance(fragmentArgs);
        } else {
            ChannelSubFragment subFragment = ChannelSubFragment.newInstance(fragmentArgs);
            subFragment.setCallback(new ChannelSubCallback() {
                            @Override
                            public void onChannelDataLoaded(ChannelDataModel channelDataModel) {
                                applyChannelModel(channelDataModel);
                            }

                            @Override
                            public void onShowTitle() {
                                // Showing resets the title's scale, then forces focus onto it;
                                // both callbacks check visibility first, so a repeated call does
                                // nothing.
                                if (titleView != null && titleView.getVisibility() != View.VISIBLE) {
                                    ViewHelper2.resetScale(titleView);
                                    titleView.setVisibility(View.VISIBLE);
                                    FocusUtils.requestFocusForced(titleView);
                                }
                            }

                            @Override
                            public void onHideTitle() {
                                if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                                    titleView.setVisibility(View.GONE);
                                }
                            }
                        });
            currentFragment = subFragment;
        }
        // Either fragment type reports loading through onShow2 and onHide2, and border hits
        // through enableViews on this activity.
        currentFragment.setPageCallback(this);
        currentFragment.registerListener(this);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(String fragmentType, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // With addToBackStack the fragment is added to the container under a back-stack entry
        // named by its type; otherwise it replaces whatever the container holds. parseJumpParams
        // only uses the replace path, and commit attaches the fragment asynchronously.
        if (addToBackStack) {
            transaction.add(R.id.fragment_content, findFragment(fragmentType), fragmentType);
            transaction.addToBackStack(fragmentType);
        } else {
            transaction.replace(R.id.fragment_content, findFragment(fragmentType), fragmentType);
        }
        transaction.commit();
    }

    /**
     * 通过fragment类型查找fragment
     */
    private Fragment findFragment(String fragmentType) {
        // Both known types return the single currentFragment, so createFragment must run before
        // switchFragment; any other type yields null.
        if ("channel".equals(fragmentType)) {
            return currentFragment;
        } else if ("auto_channel".equals(fragmentType)) {
            return currentFragment;
        }
        return null;
    }

    public void initViews() {
        titleView = (ScaleTextView) findViewById(R.id.channel_title);
        loadingView = (MgtvLoadingView) findViewById(R.id.channel_detail_loading_view);
        backgroundImage = (ImageView) findViewById(R.id.channel_sub_page_bg_iv);
        // The default drawable stays until channel data supplies a non-empty image URL.
        backgroundImage.setImageResource(R.drawable.sdk_templateview_default_bg);

        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this, 0.6f);
        }
    }

    /**
     * 解析入参
     */
    private void parseJumpParams() {
        ChannelJumpParams channelJumpParams = getParam(ChannelJumpParams.class);
        // A missing params object or an empty id falls back to id 52 with the default tab title
        // string.
        if (channelJumpParams != null && !StringUtils2.isEmpty(channelJumpParams.getVclassId())) {
            vclassId = channelJumpParams.getVclassId();
        } else {
            Logger.i("ChannelActivity", "get channelJumParams is null, use default page : JINGXUAN");
            vclassId = "52";
            channelTitle = AppContext.getContext().getApplicationContext().getResources().getString(R.string.channel_home_default_tab_choice);
        }
        Logger.d("ChannelActivity", "setup mVclassId = " + vclassId);
        // Id 510 gets its own title string whether it came from the params or not.
        if ("510".equals(vclassId)) {
            channelTitle = getString(R.string.channel_home_star_child);
        }

        bottomBorderChecker = new BorderCheckHelper();

        // 初始化上报参数
        ChannelReportController.getInstance().setPageTitle(DeviceInfoManager2.getInstance().getOsVersion());
        // Report page title, id and type are filled from the OS version, device id and device
        // model.
        ChannelReportController.getInstance().setPageId(DeviceInfoManager2.getInstance().getDeviceId());
        ChannelReportController.getInstance().setPageType(DeviceInfoManager2.getInstance().getDeviceModel());
        // The fragment receives the chosen id under vclassId and -1 under position.
        fragmentArgs = new Bundle();
        fragmentArgs.putString("vclassId", vclassId);
        fragmentArgs.putInt("position", -1);
        fragmentManager = getSupportFragmentManager();

        String fragmentType;
        // Style 02 selects the auto-play fragment; missing params or any other style selects the
        // regular channel fragment.
        if (channelJumpParams != null && "02".equals(channelJumpParams.getVclassStyle())) {
            fragmentType = "auto_channel";
        } else {
            fragmentType = "channel";
        }
        createFragment(fragmentType);
        switchFragment(fragmentType, false);
    }

    @Override
    public void onShow2() {
        // PageCallback hooks from the fragment toggle the loading overlay.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide2() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentFragment is always set during onCreate, so it exists here; the fragment is marked
        // as page 0 selected, then activated.
        currentFragment.onPageSelected(0, 0);
        currentFragment.activate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentFragment.onPageDeselected(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 刷新背景图
     *
     * @param backImgUrl 背景主图url
     */
    private void refreshBackImage(String backImgUrl) {
        // An empty URL is ignored and the current background stays.
        if (!StringUtils2.isEmpty(backImgUrl)) {
            Logger.d("ChannelActivity", "refeshBackImage url : " + backImgUrl);
            ImageLoader2.getInstance().loadArgbImage(AppContext.getContext(), backImgUrl,
                    backgroundImage);
        }
    }

    /**
     * The fragment receives this activity as its listener in createFragment.
     */
    @Override
    public void enableViews(View... views) {
        // The views nudge at the bottom border and the toast appears, once per nudge.
        if (!bottomBorderChecker.isAnimating()) {
            bottomBorderChecker.startBottomBorderAnim(views);
            GradientToast.makeToast(ChannelActivity.this,
                    getString(R.string.sdk_templateview_botttom_border_tips),
                    Toast.LENGTH_SHORT,
                    R.drawable.sdk_templateview_toast_icon).show();
        }
    }

    @Override
    public void showViews(View... views) {

    }

    @Override
    public void hideViews(View... views) {

    }

    @Override
    public void focusViews(View... views) {

    }

    /**
     * 按键事件
     */
    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // Only the auto-play fragment sees the key first, called with false as its second
        // argument; if it consumes the key, the base class never gets it.
        if (currentFragment instanceof ChannelAutoPlayFragment) {
            if (currentFragment.onKeyEvent(event, false)) {
                return true;
            }
        }

        return super.handleKeyEvent(event);
    }

    private void applyChannelModel(ChannelDataModel channelDataModel) {
        // Null data is ignored. Background, title text and title color each change only when their
        // value is non-empty, and channelTitle takes the model title even when empty while the
        // view keeps its old text.
        if (channelDataModel == null) {
            return;
        }
        refreshBackImage(channelDataModel.getBgImgUrl());

        channelTitle = channelDataModel.getTitle();
        if (!StringUtils2.isEmpty(channelTitle)) {
            titleView.setText(channelTitle);
        }
        if (!StringUtils2.isEmpty(channelDataModel.getFontColor())) {
            titleView.setTextColor(
                    ChannelUtils.parseColorOrDefault(channelDataModel.getFontColor()));
        }
    }
}
