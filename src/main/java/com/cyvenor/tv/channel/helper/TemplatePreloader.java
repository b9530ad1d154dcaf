/*
 * Warms up template item views and text drawing off the main thread. A lazily created singleton
 * holds one Canvas, one Paint and three text sizes scaled when the instance is built. preloadViews
 * constructs each template view once on the IO thread. drawModuleTexts draws module, sub-module
 * and video texts at the origin of a canvas with no bitmap, so the output is never shown. reset
 * drops the singleton, so the next getInstance builds a new one and reads the sizes again.
 */
package com.cyvenor.tv.channel.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.sdk.templateview.item.BrandView;
import com.cyvenor.tv.sdk.templateview.item.ChannelClassifyNewView;
import com.cyvenor.tv.sdk.templateview.item.ChannelClassifyView;
import com.cyvenor.tv.sdk.templateview.item.ChildCircleView;
import com.cyvenor.tv.sdk.templateview.item.HeadHorView;
import com.cyvenor.tv.sdk.templateview.item.HistoryCardView;
import com.cyvenor.tv.sdk.templateview.item.HistoryEntranceView;
import com.cyvenor.tv.sdk.templateview.item.HistoryModuleView;
import com.cyvenor.tv.sdk.templateview.item.RankEntranceView;
import com.cyvenor.tv.sdk.templateview.item.RankList2View;
import com.cyvenor.tv.sdk.templateview.item.ShortVideoContentView;
import com.cyvenor.tv.sdk.templateview.item.ShortVideoTopicView;
import com.cyvenor.tv.sdk.templateview.item.TitleInPlayView;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutCircleView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorNewView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;

import java.util.List;

public class TemplatePreloader {

  /**
   * Created by getInstance on first use and cleared by reset.
   */
  private static TemplatePreloader instance;

  /**
   * One canvas and paint are shared by every drawModuleTexts run. Size and typeface are changed as
   * each kind of text is drawn.
   */
  private Canvas canvas = new Canvas();
  private Paint paint = new Paint();

  /**
   * Resolved through AppContext when the instance is built, so the app context must exist before
   * the first getInstance.
   */
  private int brandTextSize = DisplayUtils.toScaledWidth(AppContext.getContext(),
      R.dimen.sdk_template_brand_text_size);
  private int normalTextSize = DisplayUtils.toScaledWidth(AppContext.getContext(),
      R.dimen.sdk_template_normal_text_size);
  private int smallTextSize = DisplayUtils.toScaledWidth(AppContext.getContext(),
      R.dimen.sdk_template_small_text_size);

  private TemplatePreloader() {

  }

  public static TemplatePreloader getInstance() {
    if (instance == null) {
      instance = new TemplatePreloader();
    }
    return instance;
  }

  public void preloadViews(final Context context) {
    ThreadUtils2.runOnIoThread(new Runnable() {
      @Override
      public void run() {
        // A null context ends the task before any view is constructed.
        if (context == null) {
          return;
        }
        // The IO thread may have no Looper; preparing one lets view constructors that need a
        // Looper on the current thread run there.
        if (Looper.myLooper() == null) {
          Looper.prepare();
        }
        // The instances are discarded at once; only running each constructor matters.
        new BrandView(context);
        new ChannelClassifyNewView(context);
        new ChannelClassifyView(context);
        new ChildCircleView(context);
        new HeadHorView(context);
        new HistoryCardView(context);
        new HistoryEntranceView(context);
        new HistoryModuleView(context);
        new RankEntranceView(context);
        new RankList2View(context);
        new ShortVideoContentView(context);
        new ShortVideoTopicView(context);
        new TitleInPlayView(context);
        new TitleInView(context);
        new TitleOutCircleView(context);
        new TitleOutHorNewView(context);
        new TitleOutHorView(context);
        new TitleOutVerView(context);
      }
    });
  }

  public void drawModuleTexts(final List<ChannelModuleListBean> moduleList) {
    ThreadUtils2.runOnIoThread(new Runnable() {
      @Override
      public void run() {
        if (moduleList != null && moduleList.size() > 0) {
          for (ChannelModuleListBean module : moduleList) {
            //template标题
            if (module == null) {
              continue;
            }
            // The locker title is used when present; otherwise the module title is used, at the
            // brand size.
            paint.setTextSize(brandTextSize);
            String title = "";
            if (StringUtils2.isStringEmpty(module.getLockerTitle())) {
              title = module.getModuleTitle();
            } else {
              title = module.getLockerTitle();
            }
            if (!StringUtils2.isStringEmpty(title)) {
              paint.setTypeface(FocusUtils.getTypeface());
              canvas.drawText(title, 0, 0, paint);
            }

            // A module with no type gets only its title drawn; its videos are skipped.
            String templateMode = module.getOttModuleType();
            if (StringUtils2.isStringEmpty(templateMode)) {
              continue;
            }
            paint.setTypeface(Typeface.DEFAULT);
            List<ChannelVideoModel> videoModels = null;
            // The head types draw only the module title. Every other type, including unknown ones,
            // falls into the default branch.
            switch (templateMode) {
              case "head1":
              case "head2":
              case "newhead1":
              case "newhead2":
              case "head1_rec":
              case "head2_rec":
              case "newhead3": {
                //这几种没有标题
              }
              break;
              case "hypsog":
              case "Horizontal":
              case "Horizontal_rec":
              case "star":
              case "library":
              case "allchannel":
              case "ottadvert":
              case "circle":
              case "secircle":
              case "ott-upgc":
              default: {
                // With locker items, sub-titles come from every item but videos come only from the
                // first item. Three locker items therefore give three sub-titles and only item 0's
                // videos. Without locker items, the module's own video list is used.
                if (module.getLockerItemList() != null && module.getLockerItemList().size() > 0) {
                  ChannelModuleListBean firstModel = module.getLockerItemList().get(0);
                  if (firstModel != null) {
                    videoModels = firstModel.getVideoList();
                  }
                  //第二标题
                  for (ChannelModuleListBean subModel : module.getLockerItemList()) {
                    if (!StringUtils2.isStringEmpty(subModel.getModuleTitle())) {
                      paint.setTextSize(normalTextSize);
                      canvas.drawText(subModel.getModuleTitle(), 0, 0, paint);
                    }
                  }
                } else {
                  videoModels = module.getVideoList();
                }
                // Skips to the next module when there is no video list.
                if (videoModels == null) {
                  continue;
                }
                //视频标题
                for (ChannelVideoModel video : videoModels) {
                  if (video == null) {
                    continue;
                  }
                  if (!StringUtils2.isStringEmpty(video.getName())) {
                    paint.setTextSize(normalTextSize);
                    canvas.drawText(video.getName(), 0, 0, paint);
                  }

                  if (!StringUtils2.isStringEmpty(video.getSubName())) {
                    canvas.drawText(video.getSubName(), 0, 0, paint);
                  }

                  // Corner text is drawn at the small size. The paint keeps that size until the
                  // next name sets the normal size again.
                  paint.setTextSize(smallTextSize);
                  if (!StringUtils2.isStringEmpty(video.getRightCorner())) {
                    canvas.drawText(video.getRightCorner(), 0, 0, paint);
                  }
                }
              }
              break;
            }
          }
        }
      }
    });
  }

  public void reset() {
    // Only the static reference is cleared; a run already queued keeps using the old instance.
    instance = null;
  }
}
