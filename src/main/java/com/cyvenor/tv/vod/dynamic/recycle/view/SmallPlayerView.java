/*
 * Displays the header area beside a small video player on a TV detail page: the title, tags, a
 * two-line detail summary with a more label, a VIP text button, a VIP entry button and a top
 * banner. Video data arrives through setVideoInfo, payment state through setVipMode, and entry
 * configuration through setVipEntries and setUserTips. Each of these calls tryShowVipPop, which
 * runs showVipPop only once entries, video info and the ready flag are all present, so the calls
 * may come in any order. showVipPop picks the button label and a jumpType, which onVipButtonClick
 * later uses either to open a jump parameter or to call into the PlayerOverlayView callback.
 * Folding is driven by setFolded and setLayoutOffset, which change the view height, the background
 * alpha and the child margins, and re-cut the detail text for the new width.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusScaleHelper;
import com.cyvenor.tv.loft.vod.VodConfig;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.SchemaJumpDispatcher;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgHolder;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.rect.listener.PlayerOverlayView;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodJumpHelper;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own click and focus listener: onClick handles only the detail text frame, and
 * onFocusChange applies the shared focus scale animation to the views that register this instance.
 */
public class SmallPlayerView extends ScaleFrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
   protected VodNewVipBtnView vipBtnView;
   protected ScaleImageView vipImage;
   protected TextView vipText;
   private View bgView;
   private ViewGroup btnGroup;
   private ViewGroup detailLayout;
   private RecommendBannerView bannerView;
   private FrameLayout detailTextFrame;
   private TextView detailMoreText;
   private TextView tagsView;
   private ScaleTextView titleView;
   private String watchCountText;
   /**
    * Read once from VodConfig at construction; when true, setLayoutOffset resizes the view but
    * leaves the background alpha untouched.
    */
   private final boolean simpleMode;
   protected Context context;
   protected ScaleLinearLayout fillLayout;
   protected ScaleLinearLayout vipLayout;
   /**
    * Set by setVipMode; a value of 1 makes showVipPop use the default tip whatever vipType is.
    */
   protected int playMode;
   /**
    * Starts at -1, which showVipPop treats like any unlisted type, so the VIP layout is hidden
    * until setVipMode supplies a handled value.
    */
   protected int vipType;
   /**
    * Set by setVipEntries when a non-empty entry list arrives and cleared by resetVipState; it is
    * one of the three gates checked by tryShowVipPop.
    */
   protected boolean hasVipEntries;
   private String actorPrefix;
   protected ScaleTextView detailTextView;
   private ScaleTextView pcVipTips;
   /**
    * Chosen by setVipButton and read by onVipButtonClick: "1", "2" and "3" pick a pay action, and
    * anything else does nothing unless user tips are present.
    */
   private String jumpType;
   protected PlayerOverlayView playerCallback;
   /**
    * Cached in init as scaled dimensions; foldedHeight and expandedHeight are the lower and upper
    * bounds used by setLayoutOffset and the two fixed heights used by setFolded.
    */
   private int foldedHeight;
   private int expandedHeight;
   private int foldedTextWidth;
   private int normalTextWidth;
   private int textPaddingEnd;
   /**
    * Last height applied by setLayoutOffset; it starts at 0, so the first call always applies a
    * height.
    */
   private int currentHeight;
   /**
    * Current fold state; setDetail reads it to choose the one-line or two-line layout, so
    * setFolded updates it before re-cutting the text.
    */
   private boolean folded;
   /**
    * Last non-empty detail string, kept so setChildFoldedMode can re-cut it when the width and
    * line count change.
    */
   private String detailContent;
   private VideoInfoDataModel videoInfo;
   /**
    * Set by setVipMode and cleared by resetVipState; tryShowVipPop does nothing until it is true.
    */
   protected boolean ready;
   /**
    * Takes priority over vipType in showVipPop and onVipButtonClick, but only when hasUserTips
    * finds both its button text and jump parameter non-empty.
    */
   protected VipDynamicEntryNewBean userTipsBean;
   /**
    * Entry whose place is "4"; it drives the banner image, the banner click target and both banner
    * reports.
    */
   private VipDynamicEntryNewBean topVipEntry;

   /**
    * All three constructors set the same defaults before initView, so the view starts unfolded
    * with the VIP layout hidden until callers supply state.
    */
   public SmallPlayerView(Context context) {
      super(context);
      this.simpleMode = VodConfig.simpleMode;
      this.vipType = -1;
      this.folded = false;
      this.context = context;
      this.initView();
   }

   public SmallPlayerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.simpleMode = VodConfig.simpleMode;
      this.vipType = -1;
      this.folded = false;
      this.context = context;
      this.initView();
   }

   public SmallPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.simpleMode = VodConfig.simpleMode;
      this.vipType = -1;
      this.folded = false;
      this.context = context;
      this.initView();
   }

   public boolean dispatchKeyEvent(KeyEvent event) {
      return super.dispatchKeyEvent(event);
   }

   /**
    * For the fill layout, the VIP layout or the VIP entry button, a down move first asks the
    * player callback for a target and uses it when non-null; otherwise the normal search runs. For
    * a right move, returning the focused view itself means the key press leaves focus where it
    * was.
    */
   public View focusSearch(View focused, int direction) {
      // 130 = FOCUS_DOWN: let the player decide where focus goes below the buttons
      if (focused == this.fillLayout || focused == this.vipLayout || focused == this.vipBtnView) {
         PlayerOverlayView callback = this.playerCallback;
         if (callback != null && direction == 130) {
            View view = callback.getChildView(direction);
            if (view != null) {
               return view;
            }
         }
      }

      View newFocus = super.focusSearch(focused, direction);
      // 66 = FOCUS_RIGHT: keep focus inside this view
      if (focused != null && direction == 66) {
         // findDirectChild walks up from the candidate; a null result means it is not a descendant
         // of this view, so focus stays on the current view.
         return newFocus != null && this.findDirectChild(newFocus) != null ? newFocus : focused;
      } else {
         return newFocus;
      }
   }

   public void onFocusChange(View v, boolean hasFocus) {
      FocusUtils.animateFocusScale(v, hasFocus);
   }

   /**
    * Caches scaled dimensions used later by setFolded, setLayoutOffset and setDetail; heights use
    * the by-height scaling helper and widths the default one.
    */
   public void init(Context context, AttributeSet attrs) {
      super.init(context, attrs);
      this.foldedHeight = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_detail_folded_height);
      this.expandedHeight = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_detail_expanded_height);
      this.normalTextWidth = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_detail_text_normal_width);
      this.foldedTextWidth = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_detail_text_folded_width);
      this.textPaddingEnd = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_detail_text_padding_end);
   }

   /**
    * This is the only place ready becomes true, so no VIP button appears before it is called.
    */
   public void setVipMode(int vipType, int playMode) {
      this.ready = true;
      this.vipType = vipType;
      this.playMode = playMode;
      this.tryShowVipPop();
   }

   public void onPlayerReset(boolean firstStart) {
      this.resetVipState();
   }

   /**
    * Puts the VIP area back to its default text, hides the entry button and clears the flags and
    * tips, so showVipPop will not run again until both setVipMode and setVipEntries are called
    * anew. videoInfo and topVipEntry are kept.
    */
   public void resetVipState() {
      this.vipText.setText(this.getResources().getText(R.string.vod_player_vip_tip_open));
      this.vipBtnView.release();
      this.vipBtnView.setVisibility(GONE);
      this.hasVipEntries = false;
      this.ready = false;
      this.userTipsBean = null;
   }

   public void onHide() {
   }

   public void onResume() {
   }

   public void onDestroy() {
   }

   public void onVideoSizeChanged(int width, int height) {
   }

   public void onYouthModeOpen() {
   }

   public void onYouthModeClose() {
   }

   public void setPlayerCallback(PlayerOverlayView callback) {
      if (this.playerCallback != callback) {
         this.playerCallback = callback;
      }
   }

   /**
    * A null info is ignored and leaves the previous video shown.
    */
   public void setVideoInfo(VideoInfoDataModel info) {
      if (info != null) {
         this.setTitleInfo(info);
         this.setSummaryAndActInfo(info);
         this.tagsView.setText(info.getTags());
         // Stored before tryShowVipPop because that gate checks videoInfo for null.
         this.videoInfo = info;
         this.vipBtnView.setVideoInfoModel(this.videoInfo);
         this.tryShowVipPop();
      }
   }

   /**
    * Null tips are logged and ignored, so any earlier tips stay in effect.
    */
   public void setUserTips(VipDynamicEntryNewBean tips) {
      if (tips == null) {
         Logger.e("SmallPlayerView", "updateUserTips event is null");
      } else {
         this.userTipsBean = tips;
         this.tryShowVipPop();
      }
   }

   /**
    * Sorts entries by their place string: "4" feeds the banner, "5" the entry button and "13" the
    * user tips, while other places are skipped. When several entries share a place, the later one
    * wins for the banner and tips. A null or empty list is logged and changes nothing, including
    * hasVipEntries.
    */
   public void setVipEntries(VipDynamicEntryNewBeanWrapper data) {
      if (data != null && data.getData() != null && data.getData().size() != 0) {
         this.hasVipEntries = true;
         boolean hasTipsEntry = false;
         boolean hasVipBtnEntry = false;
         Iterator iterator = data.getData().iterator();

         while(iterator.hasNext()) {
            VipDynamicEntryNewBean entry = (VipDynamicEntryNewBean)iterator.next();
            if ("4".equals(entry.getPlace())) {
               this.topVipEntry = entry;
               this.updateBannerImage();
            } else if ("5".equals(entry.getPlace())) {
               this.vipBtnView.bindData(entry);
               hasVipBtnEntry = true;
            } else if ("13".equals(entry.getPlace())) {
               this.setUserTips(entry);
               hasTipsEntry = true;
            }
         }

         // setUserTips already ran tryShowVipPop when a tips entry was found; this call covers the
         // case without one so the button is still evaluated.
         if (!hasTipsEntry) {
            this.tryShowVipPop();
         }

         // Without a "5" entry the button is bound with null, replacing anything bound earlier.
         if (!hasVipBtnEntry) {
            this.vipBtnView.bindData(null);
         }
      } else {
         Logger.e("SmallPlayerView", "VipEntry is null");
      }
   }

   public void onReset() {
      this.resetVipState();
   }

   public void onFoldChanged(boolean folded) {
   }

   /**
    * Does nothing when the state is unchanged. The animated path only fades the detail layout from
    * 0.1 to full alpha over 500 ms and does not set the height; the other path sets the folded or
    * expanded height at once.
    */
   public void setFolded(boolean folded, boolean animated) {
      if (folded != this.folded) {
         // Updated before setChildFoldedMode, since setDetail inside it reads this field to pick
         // the folded text layout.
         this.folded = folded;
         if (animated) {
            this.fadeInDetail(folded);
         } else {
            int layoutHeight = folded ? this.foldedHeight : this.expandedHeight;
            this.getLayoutParams().height = layoutHeight;
            this.requestLayout();
         }

         // The background shows only when folded, with whatever alpha setLayoutOffset last gave
         // it.
         this.bgView.setVisibility(folded ? VISIBLE : GONE);
         this.setChildFoldedMode(folded);
      }

   }

   public void requestVipFocus() {
      if (this.vipLayout != null) {
         this.vipLayout.requestFocus();
      }

   }

   /**
    * Only the detail text frame is registered with this listener; it opens the detail page for the
    * stored video in the current activity.
    */
   public void onClick(View v) {
      if (v == this.detailTextFrame) {
         VodJumpHelper.showVodPlayerDetail(this.getActivity(), this.videoInfo);
      }

   }

   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      FocusScaleHelper.startMarqueeDelayed(this.titleView, 1000L, false);
   }

   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      FocusScaleHelper.stopMarquee(this.titleView);
   }

   protected int getLayoutId() {
      return R.layout.vodplayer_dynamic_small_player_item;
   }

   /**
    * One random request id is shared by both reports so they refer to the same event. Without
    * video info, empty vid and cid strings are sent.
    */
   private void reportVipEvent(String place) {
      String requestId = UUID.randomUUID().toString();
      String vid = "";
      String cid = "";
      if (this.videoInfo != null) {
         vid = this.videoInfo.getVideoId();
         cid = this.videoInfo.getClipId();
      }

      VipMsgReporter.reportVimp("IX", VipMsgReporter.buildLocVidParams(place, requestId, vid, cid));
      VipMsgHolder.INSTANCE.getReporter().reportVimp(place, requestId);
   }

   /**
    * User tips win, and their jump parameter goes through handleJumpUri. Otherwise jumpType from
    * setVipButton decides: "3" calls showCouponPay, "2" reportJumpPay and "1" reportNormalPay; any
    * other value, including null before any button was set, does nothing.
    */
   protected void onVipButtonClick() {
      if (this.hasUserTips()) {
         this.handleJumpUri(this.userTipsBean.getJumpPara());
      } else if ("3".equals(this.jumpType)) {
         this.showCouponPay();
      } else if ("2".equals(this.jumpType)) {
         this.reportJumpPay();
      } else if ("1".equals(this.jumpType)) {
         this.reportNormalPay();
      }

   }

   /**
    * Recycles the VIP views, gives the fill layout a rounded state background and the shared focus
    * listener, and gives the VIP layout its own focus listener that also drives the text marquee,
    * the image selected state and the text color.
    */
   protected void setupVipButton() {
      int radius = DisplayUtils.toScaledWidth(this.context, R.dimen.sdk_template_normal_radius);
      ViewHelper2.recycleView(this.vipLayout);
      ViewHelper2.recycleView(this.vipBtnView);
      ViewHelper2.setBackground(this.fillLayout, ViewHelper2.createStateDrawable(this.context, radius, R.color.sdk_template_white_20));
      this.fillLayout.setOnFocusChangeListener(this);
      ViewHelper2.recycleView(this.fillLayout);
      this.vipLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
         public void onFocusChange(View v, boolean hasFocus) {
            if (SmallPlayerView.this.context != null) {
               FocusUtils.animateFocusScale(v, hasFocus);
               if (hasFocus) {
                  FocusScaleHelper.startMarquee(SmallPlayerView.this.vipText);
               } else {
                  FocusScaleHelper.stopMarquee(SmallPlayerView.this.vipText);
               }

               SmallPlayerView.this.vipImage.setSelected(hasFocus);
               SmallPlayerView.this.vipText.setTextColor(hasFocus ? SmallPlayerView.this.context.getResources().getColor(R.color.vod_dynamic_vip_focused_text_color) : SmallPlayerView.this.context.getResources().getColor(R.color.vod_dynamic_vip_text_color));
            }
         }
      });
   }

   /**
    * getSourceType decides which name to show: result 2 uses getPlName, 3 uses getClipName, and
    * anything else keeps getVideoName. The marquee is stopped before the text changes and
    * restarted after a one-second delay.
    */
   protected void setTitleInfo(VideoInfoDataModel info) {
      FocusScaleHelper.stopMarquee(this.titleView);
      this.detailLayout.setVisibility(VISIBLE);
      int pageMode = PlayerUtils.getSourceType(PlayerUtils.parseIntOrDefault(info.getVideoId()), PlayerUtils.parseIntOrDefault(info.getPlId()), PlayerUtils.parseIntOrDefault(info.getClipId()));
      String title = info.getVideoName();
      switch (pageMode) {
         case 2:
            title = info.getPlName();
            break;
         case 3:
            title = info.getClipName();
      }

      this.titleView.setText(title);
      FocusScaleHelper.startMarqueeDelayed(this.titleView, 1000L, false);
   }

   /**
    * An empty detail list hides the frame and text (INVISIBLE keeps their space) and blanks the
    * text. Otherwise only the last item is used, with its first three characters removed when it
    * is longer than three; for example "abcdef" becomes "def" and "abc" stays "abc".
    */
   protected void setSummaryAndActInfo(VideoInfoDataModel info) {
      List<String> details = info.getDetail();
      if (PlayerUtils.isListEmpty(details)) {
         this.detailTextView.setVisibility(INVISIBLE);
         this.detailTextFrame.setVisibility(INVISIBLE);
         this.detailTextView.setText("");
      } else {
         this.detailTextFrame.setVisibility(VISIBLE);
         this.detailTextView.setVisibility(VISIBLE);
         if (details.size() > 0) {
            String detail = details.get(details.size() - 1);
            this.setDetail(detail.length() > 3 ? detail.substring(3) : detail);
         }
      }

   }

   /**
    * Shows the VIP layout with the given label and stores jumpType for onVipButtonClick. The extra
    * tip appears when the pay manager's VIP tag is "2" or when a try VIP is active; neither branch
    * hides it, so otherwise it keeps its prior visibility.
    */
   protected void setVipButton(String buttonTitle, String jumpType) {
      Logger.i("SmallPlayerView", "setVipTextButton, title:" + buttonTitle + ",jumpType:" + jumpType);
      if (this.vipLayout != null && this.vipText != null) {
         this.jumpType = jumpType;
         this.vipLayout.setVisibility(VISIBLE);
         this.vipText.setText(buttonTitle);
         if ("2".equals(UserPayManager.getInstance().getVipTag())) {
            this.pcVipTips.setText(this.getResources().getString(R.string.vod_play_pc_vip_tips));
            this.pcVipTips.setVisibility(VISIBLE);
         } else if (UserPayManager.getInstance().hasActiveTryVip()) {
            this.pcVipTips.setText(this.getResources().getString(R.string.vod_play_skip_font_ad_tips));
            this.pcVipTips.setVisibility(VISIBLE);
         }
      }

   }

   /**
    * Returns 9 while PlayingCache reports playback and 8 otherwise; the value is passed as the
    * last argument of showCornerLabel.
    */
   protected int getPayPos() {
      return PlayingCache.Inst.isPlaying() ? 9 : 8;
   }

   protected void reportNormalPay() {
      if (this.playerCallback != null) {
         this.playerCallback.showCornerLabel("1", "10307", "3", this.getPayPos());
      }
   }

   /**
    * Runs showVipPop only after setVipEntries, setVideoInfo and setVipMode have all taken effect;
    * each of them calls this, so whichever arrives last shows the button.
    */
   protected void tryShowVipPop() {
      if (this.hasVipEntries && this.videoInfo != null && this.ready) {
         this.showVipPop();
      }

   }

   /**
    * Always sends the pop report first, even when the chosen branch hides the layout. Branch order
    * sets priority: user tips, then playMode 1, then vipType 3, 2 and 1, and finally 4 or 5; any
    * other vipType, such as the initial -1, hides the VIP layout. Example: vipType 2 with no tips
    * and playMode 0 sets the plain VIP label with jumpType "2".
    */
   protected void showVipPop() {
      VipMsgReporter.reportPost("c_detopenvippop", "IX", this.videoInfo != null ? VipMsgReporter.buildVidParams(this.videoInfo.getVideoId(), this.videoInfo.getClipId()) : "");
      if (this.hasUserTips()) {
         this.setVipButton(this.userTipsBean.getBtnText(), this.userTipsBean.getJumpPara());
      } else if (this.playMode == 1) {
         this.showDefaultVipTip();
      } else if (this.vipType == 3) {
         this.setVipButton(this.context.getString(R.string.vod_player_coupon_vip_btn), "3");
      } else if (this.vipType == 2) {
         this.setVipButton(this.context.getString(R.string.vod_player_vip_btn), "2");
      } else if (this.vipType == 1) {
         this.showDefaultVipTip();
      } else if (this.vipType != 4 && this.vipType != 5) {
         this.vipLayout.setVisibility(GONE);
      } else {
         this.setVipButton(this.context.getString(R.string.vod_player_vip_btn), "1");
      }

   }

   /**
    * Both the button text and the jump parameter must be non-empty; a bean with only one of them
    * is treated as having no tips.
    */
   protected boolean hasUserTips() {
      return this.userTipsBean != null && !StringUtils2.isStringEmpty(this.userTipsBean.getBtnText()) && !StringUtils2.isStringEmpty(this.userTipsBean.getJumpPara());
   }

   /**
    * Picks the continue, upgrade or open label from the pay manager's VIP state, checking the
    * all-VIP case first; every branch uses jumpType "1".
    */
   protected void showDefaultVipTip() {
      if (UserPayManager.getInstance().isAllVip()) {
         this.setVipButton(this.context.getString(R.string.vod_player_vip_tip_continue), "1");
      } else if (UserPayManager.getInstance().isMppVip()) {
         this.setVipButton(this.context.getString(R.string.vod_player_vip_tip_upgrade), "1");
      } else {
         this.setVipButton(this.context.getString(R.string.vod_player_vip_tip_open), "1");
      }

   }

   /**
    * Uses the activity tracked by BaseActivity rather than this view's context.
    */
   private Activity getActivity() {
      return BaseActivity.currentActivity();
   }

   /**
    * The background layout is inflated before the main layout, so as the later FrameLayout child
    * the main content draws above it. initDetailViews must run before setupVipButton, because
    * setupVipButton uses fillLayout, which initDetailViews looks up.
    */
   private void initView() {
      LayoutInflater inflater = LayoutInflater.from(this.context);
      if (inflater != null) {
         inflater.inflate(R.layout.vod_dynamic_small_player_bg, this);
         inflater.inflate(this.getLayoutId(), this);
         this.watchCountText = this.context.getString(R.string.vod_play_split_watch_count);
         this.topVipEntry = null;
         this.userTipsBean = null;
         this.bannerView = (RecommendBannerView)this.findViewById(R.id.vod_dynamic_recommend_banner_view);
         this.btnGroup = (ViewGroup)this.findViewById(R.id.vod_dynamic_small_player_btn_group);
         this.vipLayout = (ScaleLinearLayout)this.findViewById(R.id.vod_dynamic_vip_layout);
         this.vipBtnView = (VodNewVipBtnView)this.findViewById(R.id.vod_dynamic_new_vip_entry);
         this.vipText = (TextView)this.findViewById(R.id.vod_dynamic_vip_text);
         this.pcVipTips = (ScaleTextView)this.findViewById(R.id.vod_dynamic_pc_vip_tips);
         this.vipImage = (ScaleImageView)this.findViewById(R.id.vod_dynamic_vip_img);
         this.bgView = this.findViewById(R.id.vod_dynamic_small_player_bg_fl);
         this.tagsView = (TextView)this.findViewById(R.id.vod_dynamic_tags);
         this.vipText.setMaxWidth(ViewHelper2.getScaledDimen(this.getContext(), R.dimen.vod_dynamic_vip_text_max_width));
         this.initDetailViews();
         this.setupVipButton();
         // Disabling clipping lets children scaled up by the focus animation draw past this view's
         // bounds.
         this.setClipChildren(false);
         this.setClipToPadding(false);
      }
   }

   /**
    * Needs bannerView, vipLayout and vipBtnView to be looked up already, since it attaches their
    * listeners.
    */
   private void initDetailViews() {
      this.detailLayout = (ViewGroup)this.findViewById(R.id.vod_dynamic_detail_layout);
      this.titleView = (ScaleTextView)this.findViewById(R.id.vod_dynamic_title);
      this.titleView.setTypeface(com.cyvenor.tv.lib.util.FocusUtils.getTypeface());
      this.initDetailTextFrame();
      this.fillLayout = (ScaleLinearLayout)this.findViewById(R.id.vod_dynamic_fill_layout);
      // Clicking the fill area asks the player callback to show; nothing happens without a
      // callback.
      this.fillLayout.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            Logger.i("SmallPlayerView", "mFillItemLiner onClick");
            if (SmallPlayerView.this.playerCallback != null) {
               SmallPlayerView.this.playerCallback.show();
            }

         }
      });
      // In youth mode every VIP click shows the banned dialog instead. A banner click dispatches
      // even when topVipEntry is null, passing a null jump parameter, but the report is sent only
      // with an entry.
      this.bannerView.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            if (YouthModeManager.getInstance().isYouthModeEnabled()) {
               YouthModeManager.getInstance().showBannedDialog(SmallPlayerView.this.context);
            } else {
               SmallPlayerView.this.openJumpPara(SmallPlayerView.this.topVipEntry == null ? null : SmallPlayerView.this.topVipEntry.getJumpPara());
               if (SmallPlayerView.this.topVipEntry != null) {
                  SmallPlayerView.this.reportVipEvent("det_2");
               }

            }
         }
      });
      // The banner show report is sent only when a top entry is bound.
      this.bannerView.setOnShowListener(new RecommendBannerView.OnShowListener() {
         public void onShow() {
            if (SmallPlayerView.this.topVipEntry != null) {
               VipMsgReporter.reportPost("c_detbannerposvippop", "IX", SmallPlayerView.this.videoInfo != null ? VipMsgReporter.buildVidParams(SmallPlayerView.this.videoInfo.getVideoId(), SmallPlayerView.this.videoInfo.getClipId()) : "");
            }

         }
      });
      // Clicks are ignored while the player callback reports it is showing.
      this.vipLayout.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            if (YouthModeManager.getInstance().isYouthModeEnabled()) {
               YouthModeManager.getInstance().showBannedDialog(SmallPlayerView.this.context);
            } else if (SmallPlayerView.this.playerCallback == null || !SmallPlayerView.this.playerCallback.isShowing()) {
               SmallPlayerView.this.reportVipEvent("det_4");
               SmallPlayerView.this.onVipButtonClick();
            }
         }
      });
      this.vipBtnView.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            if (YouthModeManager.getInstance().isYouthModeEnabled()) {
               YouthModeManager.getInstance().showBannedDialog(SmallPlayerView.this.context);
            } else {
               SmallPlayerView.this.openJumpPara(SmallPlayerView.this.vipBtnView.getJumpParams());
               SmallPlayerView.this.reportVipEvent("det_3");
            }
         }
      });
      this.actorPrefix = this.getResources().getString(R.string.vod_dynamic_actor_prefix);
   }

   /**
    * The negative horizontal margins, equal to a scaled padding dimension, widen the frame outward
    * on both sides; its background is a rounded state drawable with color 0.
    */
   private void initDetailTextFrame() {
      this.detailTextView = (ScaleTextView)this.findViewById(R.id.vod_dynamic_detail_text);
      this.detailMoreText = (TextView)this.findViewById(R.id.vod_dynamic_detail_more_text);
      this.detailTextFrame = (FrameLayout)this.findViewById(R.id.vod_dynamic_detail_text_frame);
      this.detailTextFrame.setOnFocusChangeListener(this);
      this.detailTextFrame.setOnClickListener(this);
      int focusPaddingHori = ViewHelper2.getScaledDimen(this.context, R.dimen.vod_dynamic_detail_text_frame_hor_padding);
      MarginLayoutParams layoutParams = (MarginLayoutParams)this.detailTextFrame.getLayoutParams();
      layoutParams.rightMargin = layoutParams.leftMargin = -focusPaddingHori;
      int radius = ViewHelper2.getScaledDimenByHeight(this.detailTextFrame.getContext(), R.dimen.sdk_template_normal_radius);
      ViewHelper2.setBackground(this.detailTextFrame, ViewHelper2.createStateDrawable(this.context, radius, 0));
   }

   /**
    * Unparseable strings do nothing. Any URI whose scheme is not the checked literal, or whose
    * host is "store", is dispatched as is; on that scheme, host "coupon" calls showCouponPay, host
    * "close" does nothing, and any other host is dispatched.
    */
   private void handleJumpUri(String uriString) {
      Uri uri = UriUtils.parseUri(uriString);
      if (uri != null) {
         String scheme = uri.getScheme();
         String host = UriUtils.getHostFromUrl(uriString);
         if (!"imgotv".equals(scheme) || "store".equals(host)) {
            this.openJumpPara(uriString);
         } else if ("coupon".equals(host)) {
            this.showCouponPay();
         } else if (!"close".equals(host)) {
            this.openJumpPara(uriString);
         }

      }
   }

   /**
    * Uses the video and clip ids from PlayingCache, not from videoInfo, so the jump carries
    * whatever is currently playing.
    */
   private void openJumpPara(String jumpParam) {
      SchemaJumpDispatcher.dispatch(jumpParam, "10307", "3", PlayingCache.Inst.getVideoId(), PlayingCache.Inst.getPlayingClipId());
   }

   /**
    * The coupon case only calls release on the player callback and does nothing without one.
    */
   private void showCouponPay() {
      if (this.playerCallback != null) {
         this.playerCallback.release();
      }
   }

   /**
    * Same call as reportNormalPay except that the first argument is "2" instead of "1".
    */
   private void reportJumpPay() {
      if (this.playerCallback != null) {
         this.playerCallback.showCornerLabel("2", "10307", "3", this.getPayPos());
      }
   }

   private void updateBannerImage() {
      Logger.i("SmallPlayerView", "updateUserImageTips begin");
      this.bannerView.bindEntry(this.topVipEntry);
   }

   /**
    * Maps an offset to a height between foldedHeight and expandedHeight and fades the background
    * in as the view shrinks. Example with expandedHeight 600 and foldedHeight 200: offset 100
    * gives height 500 and alpha (600-500)/(600-200) = 0.25; offset 500 clamps to 200 with alpha 1;
    * a negative offset clamps to 600 with alpha 0.
    */
   public void setLayoutOffset(int offset) {
      // Clamp the height between the folded and the expanded height
      int targetHeight = this.expandedHeight - offset;
      if (targetHeight > this.expandedHeight) {
         targetHeight = this.expandedHeight;
      } else if (targetHeight < this.foldedHeight) {
         targetHeight = this.foldedHeight;
      }

      // Repeated calls that yield the same height skip the layout pass.
      if (this.currentHeight != targetHeight) {
         this.currentHeight = targetHeight;
         this.getLayoutParams().height = this.currentHeight;
         this.requestLayout();
         if (!this.simpleMode) {
            float bgAlpha = (float)(this.expandedHeight - this.currentHeight) / (float)(this.expandedHeight - this.foldedHeight);
            this.bgView.setAlpha(bgAlpha);
         }

      }
   }

   /**
    * Clears any running animations on the detail layout and background, then animates only the
    * detail layout's alpha from 0.1 to 1 over 500 ms.
    */
   private void fadeInDetail(boolean folded) {
      this.detailLayout.clearAnimation();
      this.bgView.clearAnimation();
      ValueAnimator animator = ValueAnimator.ofFloat(0.1F, 1.0F);
      animator.setDuration(500L);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (Float)animation.getAnimatedValue();
            SmallPlayerView.this.detailLayout.setAlpha(alpha);
         }
      });
      animator.start();
   }

   /**
    * Switches margins, width, focusability and title size between the folded and expanded presets.
    * When folded, the button group is hidden, and the banner, detail frame and fill layout stop
    * taking focus. Both paths call setDetail again with the saved content, so the text is re-cut
    * for the new width and line count.
    */
   private void setChildFoldedMode(boolean folded) {
      MarginLayoutParams detailLayoutParams = (MarginLayoutParams)this.detailLayout.getLayoutParams();
      MarginLayoutParams titleLayoutParams = (MarginLayoutParams)this.titleView.getLayoutParams();
      MarginLayoutParams tagLayoutParams = (MarginLayoutParams)this.tagsView.getLayoutParams();
      MarginLayoutParams frameLayoutParams = (MarginLayoutParams)this.detailTextFrame.getLayoutParams();
      Context context = this.getContext();
      if (folded) {
         detailLayoutParams.leftMargin = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_detail_folded_left_margin);
         detailLayoutParams.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_detail_folded_top_margin);
         detailLayoutParams.width = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_detail_folded_width);
         titleLayoutParams.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_detail_folded_title_top_margin);
         tagLayoutParams.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_detail_folded_tags_top_margin);
         frameLayoutParams.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_detail_text_folded_margin_top);
         this.btnGroup.setVisibility(GONE);
         this.bannerView.setNeedShowBanner(false);
         this.bannerView.setFocusable(false);
         this.detailTextFrame.setFocusable(false);
         // The fill area lies over the expanded player window, not over the small one.
         this.fillLayout.setFocusable(false);
         this.detailTextFrame.clearFocus();
         this.setDetail(this.detailContent);
         this.titleView.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_detail_title_folded_text_size));
      } else {
         detailLayoutParams.leftMargin = 0;
         detailLayoutParams.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_detail_expanded_top_margin);
         detailLayoutParams.width = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_detail_expanded_width);
         titleLayoutParams.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_detail_expanded_title_top_margin);
         tagLayoutParams.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_detail_expanded_tags_top_margin);
         frameLayoutParams.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_detail_text_expanded_margin_top);
         this.btnGroup.setVisibility(VISIBLE);
         this.bannerView.setNeedShowBanner(true);
         this.bannerView.setFocusable(true);
         this.detailTextFrame.setFocusable(true);
         this.fillLayout.setFocusable(true);
         this.setDetail(this.detailContent);
         this.titleView.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.vod_dynamic_detail_title_expanded_text_size));
      }

   }

   // Returns the direct child of this view that contains the given view, or null if it is not inside this view
   private View findDirectChild(View view) {
      // Climbs one parent at a time until it reaches this view; reaching a parent that is not a
      // View, or null, returns null. When the argument is already a direct child, the loop does
      // not run and the argument itself is returned.
      for(ViewParent parent = view.getParent(); parent != this; parent = view.getParent()) {
         if (!(parent instanceof View)) {
            return null;
         }

         view = (View)parent;
      }

      return view;
   }

   /**
    * Empty strings are ignored and keep the previous content. Folded mode cuts the text to one
    * line at the folded width with no room reserved and hides the more label; expanded mode allows
    * two lines at the normal width and reserves textPaddingEnd on the last line for the visible
    * more label.
    */
   private void setDetail(String detail) {
      if (!StringUtils2.isStringEmpty(detail)) {
         this.detailContent = detail;
         if (this.folded) {
            CharSequence content = this.ellipsizeText(detail, this.detailTextView.getPaint(), 1, this.foldedTextWidth, 0);
            this.detailMoreText.setVisibility(INVISIBLE);
            this.detailTextView.setText(content);
         } else {
            CharSequence content = this.ellipsizeText(detail, this.detailTextView.getPaint(), 2, this.normalTextWidth, this.textPaddingEnd);
            this.detailTextView.setText(content);
            this.detailMoreText.setVisibility(VISIBLE);
         }

      }
   }

   // Cuts the text to maxLines lines, leaving room for the "more" label on the last line
   private CharSequence ellipsizeText(CharSequence origin, TextPaint paint, int maxLines, int maxWidth, int moreTextWidth) {
      // Invalid arguments, including a moreTextWidth not smaller than maxWidth, return the text
      // unchanged. The text is laid out at maxWidth; when it reaches maxLines, everything from the
      // start of the last allowed line is squeezed into maxWidth minus moreTextWidth with a
      // trailing ellipsis. Example: with maxLines 2 and five laid-out lines, line one is kept and
      // lines two to five become one shortened line.
      if (origin != null && origin.length() != 0 && maxLines >= 1 && maxWidth >= 0 && moreTextWidth >= 0 && moreTextWidth < maxWidth) {
         StaticLayout layout = new StaticLayout(origin, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
         int lineCount = layout.getLineCount();
         // Text that exactly fills maxLines also goes through ellipsize, which leaves it intact
         // only if it fits the narrower width.
         if (lineCount >= maxLines) {
            int start = layout.getLineStart(maxLines - 1);
            CharSequence sq = origin.subSequence(start, origin.length());
            sq = TextUtils.ellipsize(sq, paint, (float)(maxWidth - moreTextWidth), TextUtils.TruncateAt.END);
            // Concatenation turns the result into a plain String, so any spans in origin are
            // dropped.
            origin = origin.subSequence(0, start) + sq.toString();
         }

         return origin;
      } else {
         return origin;
      }
   }
}
