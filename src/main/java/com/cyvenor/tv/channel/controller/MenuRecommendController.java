/*
 * Shows a per-channel recommendation: a tip asking the user to press MENU, then, after MENU, a
 * full image that ENTER can follow as a link. The constructor builds one wrapper per channel and
 * starts a single network load. Until the load returns, page changes are only recorded; on
 * success, the matching entry is bound to each wrapper and the current page is checked. A check
 * preloads the image at 1x1 to prove it loads, caches the outcome on the wrapper, and then shows
 * or hides the tip. Key events move the state field between hidden, tip and image. Id lists keep
 * viewed content from showing again and keep a show from being reported twice.
 */
package com.cyvenor.tv.channel.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.base.core.AnimHelper;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.bean.MenuRecommendWrapper;
import com.cyvenor.tv.channel.data.request.GlobalOutHangRequest;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.loft.channel.data.bean.RecommendContentDatas;
import com.cyvenor.tv.loft.channel.data.bean.RecommendModel;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuRecommendController {
    private static final String TAG = "MenuRecommendController";
    private ViewGroup parent;
    private View rootView;
    private ImageView mgzImageView;
    private ImageView showImageView;
    /**
     * One entry per channel id from the constructor's list. Each holds the bound data and whether
     * the check has run and passed.
     */
    private List<MenuRecommendWrapper> wrappers;
    /**
     * Content ids whose full image was opened; checkPage hides the tip for these.
     */
    private List<String> watchedIds;
    /**
     * Content ids already reported as shown, so a tip show is reported at most once per id.
     */
    private List<String> reportedIds;
    /**
     * Channel id of the selected page; delayed image results compare against it.
     */
    private String pageId;
    // 0: hidden, 1: menu tips shown, 2: recommend image shown
    private int state = 0;
    private View tipsView;
    private TextView tipsTextView;
    /**
     * True while the network load is running; during that time onPageSelected only stores the page
     * id.
     */
    private boolean isLoading;

    /**
     * Starts the network load at once, so the channel list passed here is the one that gets bound.
     */
    public MenuRecommendController(ViewGroup parent, List<TitleDataModel> datas) {
        this.parent = parent;
        this.watchedIds = new ArrayList();
        this.reportedIds = new ArrayList();
        initWrappers(datas);
        loadRecommendData();
    }

    private void initWrappers(List<TitleDataModel> datas) {
        this.wrappers = new ArrayList();
        if (datas == null) {
            return;
        }
        for (TitleDataModel data : datas) {
            // Skips null entries, empty ids and channel "58".
            if (data != null && !StringUtils2.isEmpty(data.getVclassId())
                    && !"58".equals(data.getVclassId())) {
                MenuRecommendWrapper wr = new MenuRecommendWrapper();
                wr.setChannelId(data.getVclassId());
                this.wrappers.add(wr);
            }
        }
    }

    public void onPageSelected(String channelId) {
        this.pageId = channelId;
        if (this.isLoading) {
            Logger.debug(TAG, "callPageSelected ,but is loading data !mPageId:" + this.pageId);
        } else {
            // No check while loading; the load callback runs checkPage itself with the latest
            // pageId.
            checkPage();
        }
    }

    private void checkPage() {
        // In debug mode nothing is checked and the tip never appears.
        if (GlobalConfig.getDebugMode()) {
            return;
        }
        MenuRecommendWrapper wr = findCurrentWrapper();
        if (wr == null) {
            Logger.debug(TAG, "checkPage ,current page don't need show recommend !mPageId:" + this.pageId);
            hideRecommend();
            return;
        }
        // An empty content id counts as watched, so a wrapper without an id never shows its tip.
        if (isWatched(wr.getId())) {
            Logger.debug(TAG, "checkPage ,current page has watched !mPageId:" + this.pageId);
            hideRecommend();
            return;
        }
        // Each wrapper is checked once; later visits reuse the cached result without loading the
        // image again.
        if (wr.isChecked()) {
            if (wr.isCanShow()) {
                Logger.debug(TAG, "checkPage ,current page has checked and canShow !mPageId:" + this.pageId);
                showRecommend();
            } else {
                Logger.debug(TAG, "checkPage ,current page has checked but can't Show !mPageId:" + this.pageId);
                hideRecommend();
            }
            return;
        }
        if (!wr.isChecked()) {
            checkRecommendData(wr);
        }
    }

    private boolean isWatched(String contentId) {
        if (StringUtils2.isEmpty(contentId)) {
            return true;
        }
        return this.watchedIds.contains(contentId);
    }

    private void checkRecommendData(MenuRecommendWrapper wr) {
        // Missing data or a missing image URL is cached on the wrapper as a final "cannot show".
        if (wr.getRecommendData() == null) {
            Logger.debug(TAG, "checkRecommendDataAndDealShowState,recommendData is null !mPageId:" + this.pageId);
            wr.setChecked(true);
            wr.setCanShow(false);
            hideRecommend();
            return;
        }
        String url = wr.getImageUrl();
        if (StringUtils2.isEmpty(url)) {
            wr.setChecked(true);
            wr.setCanShow(false);
            hideRecommend();
            Logger.debug(TAG, "checkRecommendDataAndDealShowState,imageUrl is null !mPageId:" + this.pageId);
            return;
        }
        // Captures the page at request time, so a late result can tell whether the user has moved
        // on.
        final String sourceMenuId = this.pageId;
        // Loads at 1x1 only to test that the image URL resolves; the full image is loaded later,
        // in onRecommendConfirmed.
        ImageLoader2.getInstance().loadArgbDrawableSized(parent.getContext(), url, 1, 1,
                new ResultCallback<Drawable>() {
                    @Override
                    public void onResult(Drawable drawable) {
                        // A null pageId, as after reset(), drops the result without marking the
                        // wrapper checked.
                        if (MenuRecommendController.this.pageId != null && wr != null) {
                            wr.setChecked(true);
                            wr.setCanShow(drawable != null);
                            // If the page changed, the outcome still stays cached on the wrapper
                            // and is used the next time that page is checked.
                            if (MenuRecommendController.this.pageId.equals(sourceMenuId)) {
                                if (wr.isCanShow()) {
                                    Logger.debug(TAG, "checkRecommendDataAndDealShowState,image load success !mPageId:"
                                            + MenuRecommendController.this.pageId);
                                    showRecommend();
                                } else {
                                    Logger.debug(TAG, "checkRecommendDataAndDealShowState,image load fail !mPageId:"
                                            + MenuRecommendController.this.pageId);
                                    hideRecommend();
                                }
                            } else {
                                Logger.debug(TAG, "checkRecommendDataAndDealShowState,image load success and page changed !mPageId:"
                                        + MenuRecommendController.this.pageId
                                        + ",load attach channelId:"
                                        + sourceMenuId);
                            }
                        }
                    }
                });
    }

    private MenuRecommendWrapper findCurrentWrapper() {
        // Linear search in which the first wrapper whose channel id equals pageId wins.
        if (StringUtils2.isEmpty(this.pageId) || this.wrappers == null) {
            return null;
        }
        for (MenuRecommendWrapper wr : this.wrappers) {
            if (wr != null && this.pageId.equals(wr.getChannelId())) {
                return wr;
            }
        }
        return null;
    }

    public boolean onKeyEvent(KeyEvent event) {
        if (event == null) {
            return false;
        }
        // While hidden, no key is consumed.
        if (this.state == 0) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // MENU down is consumed: in the tip state it opens the image, and in the image state
            // it closes it. MENU up is passed on.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (this.state == 1) {
                    onRecommendConfirmed();
                } else {
                    hideRecommend();
                }
                return true;
            }
            return false;
        }
        // BACK closes only the image; in the tip state it is not consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.state == 2) {
                hideRecommend();
                return true;
            }
        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // ENTER or center in the image state follows the jump URL when there is one, reports
            // the click with false, then hides.
            if (this.state == 2) {
                MenuRecommendWrapper wr = findCurrentWrapper();
                if (wr != null && !StringUtils2.isEmpty(wr.getJumpUrl())) {
                    UriJumpTools.jump(Uri.parse(wr.getJumpUrl()));
                }
                if (wr != null) {
                    ChannelReportController.getInstance().reportRecommendClick(wr.getRecommendData(), false);
                }
                hideRecommend();
                return true;
            }
        } else {
            // swallow direction keys while the recommend image is shown
            if (this.state == 2 && FocusUtils.getDirectionFromKey(event) != null) {
                return true;
            }
        }
        return false;
    }

    private void loadRecommendData() {
        // Cleared in both callbacks, so onPageSelected checks normally afterwards.
        this.isLoading = true;
        new GlobalOutHangRequest(
                new NetworkCallback<RecommendModel>() {
                    @Override
                    public void onSuccess(NetworkResponse<RecommendModel> response) {
                        MenuRecommendController.this.isLoading = false;
                        if (response == null) {
                            ChannelReportController.getInstance().reportCommonError("A", null, null);
                            return;
                        }
                        // Only code "0" with a body counts as success. An empty or missing list
                        // leaves the wrappers unbound and skips checkPage, so no tip appears.
                        if (String.valueOf(0).equals(response.getCode()) && response.getData() != null) {
                            List<RecommendContentDatas> ds =
                                    response.getData().getData();
                            if (ds != null && ds.size() > 0) {
                                MenuRecommendController.this.bindRecommendData(ds);
                                Logger.info(TAG, "data load success,do  checkPage!mPageId:" + MenuRecommendController.this.pageId);
                                MenuRecommendController.this.checkPage();
                            }
                        } else {
                            // Any other code becomes a server error that carries that code and the
                            // message.
                            ServerErrorFactory.buildServerError(
                                    String.valueOf(response.getCode()),
                                    response.getMsg(), response, "2010204");
                            Logger.info(TAG, "server error : " + response.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(ErrorObject error, String msg) {
                        MenuRecommendController.this.isLoading = false;
                        ChannelReportController.getInstance().reportCommonError("A", error, null);
                        Logger.info(TAG, "onFailure : " + msg);
                    }
                }, new MgtvParameterWrapper()).execute();
    }

    private void bindRecommendData(List<RecommendContentDatas> recommendDatas) {
        // Found before binding; it is null when every entry names channels.
        RecommendContentDatas defaultData = findDefaultData(recommendDatas);
        if (this.wrappers == null
                || this.wrappers.size() <= 0
                || recommendDatas.size() <= 0) {
            return;
        }
        for (MenuRecommendWrapper wr : this.wrappers) {
            if (wr != null && !StringUtils2.isEmpty(wr.getChannelId())) {
                // Wrappers with no matching entry and no default get null data, which
                // checkRecommendData treats as cannot show.
                RecommendContentDatas data = findRecommendData(wr.getChannelId(), recommendDatas, defaultData);
                wr.setRecommendData(data);
            }
        }
    }

    private RecommendContentDatas findRecommendData(String channelId, List<RecommendContentDatas> recommendDatas, RecommendContentDatas defaultData) {
        int len = recommendDatas.size();
        if (len <= 0) {
            return defaultData;
        }
        // Scans from the end so later entries win. Example: with entries A (no ids), B ("3|7") and
        // C ("7"), channel 7 gets C, channel 3 gets B and channel 9 gets the default A.
        for (int i = len - 1; i >= 0; i--) {
            RecommendContentDatas data = recommendDatas.get(i);
            if (data == null || StringUtils2.isEmpty(data.getExtend1())) {
                continue;
            }
            List<String> channelIds = splitChannelIds(data.getExtend1());
            if (channelIds == null) {
                continue;
            }
            if (channelIds.contains(channelId)) {
                return data;
            }
        }
        return defaultData;
    }

    // The last entry without channel ids in extend1 applies to all channels
    private RecommendContentDatas findDefaultData(List<RecommendContentDatas> recommendDatas) {
        int len = recommendDatas.size();
        for (int i = len - 1; i >= 0; i--) {
            RecommendContentDatas data = recommendDatas.get(i);
            if (data != null && StringUtils2.isEmpty(data.getExtend1())) {
                return data;
            }
        }
        return null;
    }

    private List<String> splitChannelIds(String extend) {
        if (StringUtils2.isEmpty(extend)) {
            return null;
        }
        // Splits on a literal pipe; for example "3|7" gives ["3","7"]. The returned list is
        // fixed-size.
        return Arrays.asList(extend.split("\\|"));
    }

    private CharSequence buildTipsText() {
        Context context = this.parent.getContext();
        if (context == null) {
            return "";
        }
        String text = context.getString(R.string.channel_menu_recommend_tips);
        SpannableString ss = new SpannableString(text);
        Drawable drawable =
                context.getResources().getDrawable(R.drawable.channel_menu_recommend_tip_menu_icon);
        // Bounds must be set because ImageSpan draws the drawable at its bounds.
        drawable.setBounds(
                0,
                0,
                ViewHelper2.getScaledDimen(context, R.dimen.channel_menu_recommend_menu_icon_width),
                ViewHelper2.getScaledDimenByHeight(
                        context, R.dimen.channel_menu_recommend_menu_icon_height));
        // Replaces the characters at index 4 and 5 of the tip string with the MENU icon; the
        // string must be at least six characters long.
        ss.setSpan(new ImageSpan(drawable), 4, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void showRecommend() {
        if (this.rootView == null) {
            // Inflated once and reused; reset() drops the reference.
            this.rootView = LayoutInflater.from(this.parent.getContext()).inflate(R.layout.channel_layout_menu_recommend, this.parent, false);
            this.tipsView = this.rootView.findViewById(R.id.channel_menu_recommend_tips_sfl);
            this.tipsTextView = (TextView) this.rootView.findViewById(R.id.channel_menu_recommend_tips_text_view);
            this.tipsTextView.setText(buildTipsText());
            this.showImageView = (ImageView) this.rootView.findViewById(R.id.channel_menu_recommend_show_img);
            this.mgzImageView = (ImageView) this.rootView.findViewById(R.id.channel_menu_recommend_mgz_siv);
        }
        if (this.parent.indexOfChild(this.rootView) < 0) {
            this.parent.addView(this.rootView);
        }
        this.rootView.bringToFront();
        this.rootView.setVisibility(View.VISIBLE);

        MenuRecommendWrapper wr = findCurrentWrapper();
        // Reports a show only on the first display of each content id.
        if (wr != null && !StringUtils2.isEmpty(wr.getId()) && !reportedIds.contains(wr.getId())) {
            reportedIds.add(wr.getId());
            ChannelReportController.getInstance().reportRecommendShow(wr.getRecommendData(), true);
        }
        // Fades in only from the hidden state; from any other state the view is already up.
        if (state == 0) {
            AnimHelper.showView(this.rootView);
        }
        state = 1;
    }

    public void hideRecommend() {
        // Nothing to hide before the first show or after reset().
        if (this.rootView == null || this.showImageView == null) {
            return;
        }
        // Releases the full image, so it is loaded again on the next confirm.
        this.showImageView.setImageDrawable(null);
        this.showImageView.setVisibility(View.GONE);
        if (state == 1) {
            AnimHelper.setViewShown(this.rootView, false);
        } else if (state == 2) {
            this.tipsView.setVisibility(View.VISIBLE);
            this.tipsView.setAlpha(1f);
            this.rootView.setVisibility(View.INVISIBLE);
        }
        state = 0;
    }

    private void onRecommendConfirmed() {
        // Valid only from the tip state.
        if (this.state != 1) {
            return;
        }
        MenuRecommendWrapper wr = findCurrentWrapper();
        if (wr == null || StringUtils2.isEmpty(wr.getImageUrl())) {
            return;
        }
        // Loads the full image into the image view, then animates the tip out.
        ImageLoader2.getInstance().loadArgbImage(this.parent.getContext(), wr.getImageUrl(), this.showImageView);
        AnimHelper.setViewShown(this.tipsView, false);

        // Reports the click with true and the image show with false.
        ChannelReportController.getInstance().reportRecommendClick(wr.getRecommendData(), true);
        ChannelReportController.getInstance().reportRecommendShow(wr.getRecommendData(), false);
        this.showImageView.setVisibility(View.VISIBLE);
        AnimHelper.showView(this.showImageView);
        if (wr.getId() != null) {
            // Marks the content as watched, so checkPage hides this channel's tip on later visits.
            this.watchedIds.add(wr.getId());
        }
        state = 2;
    }

    public void reset() {
        // Clears the state and all lists. With wrappers empty, later checks find no wrapper, and
        // with pageId null, any pending image result is ignored.
        this.showImageView = null;
        this.mgzImageView = null;
        this.rootView = null;
        this.wrappers.clear();
        this.watchedIds.clear();
        this.reportedIds.clear();
        this.pageId = null;
        this.state = 0;
        this.tipsTextView = null;
        this.tipsView = null;
        // Clearing isLoading lets onPageSelected call checkPage even while the first request may
        // still be running.
        this.isLoading = false;
    }
}
