/*
 * Draws a detail card straight onto a host view's canvas. It paints a skin-coloured background and
 * a fading backdrop image, then a title with an optional pay icon, a row of stars and tag chips,
 * one info line, and at the bottom one of tips, brief or story. bindData stores the bean and
 * starts Glide loads whose callbacks store the drawables and ask for a redraw. draw runs the
 * sections in a fixed order, and they all move the shared cursorY field downward, so each section
 * starts below the one before it. Fade-ins come from per-key ValueAnimators that are created on
 * first use and dropped on each bindData. setPageType must run before bindData, measureHeight or
 * draw, because each of them reads the layout it builds.
 */
package com.cyvenor.tv.sdk.desktop.view.detail;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.FontLoader;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.BaseElement;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.ad.library.baseview.utils.StaticLayoutUtil;
import com.cyvenor.tv.sdk.desktop.bean.DataDetailBean;
import com.cyvenor.tv.sdk.desktop.view.detail.skin.DefaultSkin;
import com.cyvenor.tv.sdk.desktop.view.detail.skin.SkinType;
import com.cyvenor.tv.sdk.templateview.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataDetailElement extends BaseElement {

    /** 相关配置与计算 */
    private DetailLayout layout;

    /** 皮肤风格 */
    private SkinType skin;

    /** 文字绘制公共工具 */
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /** 绘制tag 颜色背景与圆角*/
    private Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every tag chip in drawRating. It holds chip-local coordinates, because the canvas
     * is already translated to the chip's top-left corner.
     */
    private RectF tagRect = new RectF();

    /** 评分文字颜色*/
    private int scoreColor;

    /** 游标变量，记录当前绘制的文字纵坐标，用于多个绘制函数中，确保他们不相互覆盖*/
    private int cursorY;

    /** 评分星标*/
    private Drawable starFull;
    private Drawable starHalf;
    private Drawable starEmpty;

    /**
     * Backdrop drawable. Empty bounds mean fitBigImage has not sized it yet, so drawBigImage fits
     * it at the next draw.
     */
    private Drawable bigImage;
    /**
     * Null until its Glide callback runs, and reset by every bindData, so each draw method checks
     * for null before using it.
     */
    private Drawable payIcon;
    private Drawable awardsIcon;

    /** 详情数据*/
    private DataDetailBean data;

    /**
     * Kept so the next bindData can clear these targets. The backdrop target is local and is not
     * kept here.
     */
    private SimpleTarget<Drawable> payIconTarget;
    private SimpleTarget<Drawable> awardsIconTarget;

    /** 数据动画的动画管理器*/
    private Map<String, ValueAnimator> animators = new HashMap<>();

    /**
     * Loads only resources. layout and skin stay null until setSkin and setPageType are called.
     */
    public DataDetailElement(){
        initResources();
    }

    @Override
    public void draw(Canvas canvas) {
        // The order matters: drawTitle resets cursorY and every later section only adds to it, so
        // reordering these calls would overlap the rows.
        drawBackground(canvas);
        drawBigImage(canvas);
        drawTitle(canvas);
        drawRating(canvas);
        drawInfoLines(canvas);
        drawBottomText(canvas);
    }

    /** 绑定数据*/
    public void bindData(DataDetailBean bean){
        // 清除所有动画记录
        animators.clear();

        // 清空已加载的图片
        payIcon = null;
        awardsIcon = null;
        bigImage = null;

        // Clearing the old targets cancels their pending loads, so a late result for the previous
        // bean cannot set an icon on the new one.
        if(payIconTarget!=null){
            Glide.with(mHost).clear(payIconTarget);
            payIconTarget = null;
        }
        if(awardsIconTarget!=null){
            Glide.with(mHost).clear(awardsIconTarget);
            awardsIconTarget = null;
        }

        // A null bean still clears the images and pending loads, but it returns before storing
        // data or calling invalidate.
        if(bean==null)
            return;

        this.data = bean;

        // 加载收费标签 pay_type_channel_icon
        if(!StringUtils2.isEmpty(bean.getPayTypeChannelIcon())){
            // The callback bounds the icon at its intrinsic size and redraws, and drawTitle places
            // it right after the title text.
            payIconTarget =  new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    applyResource(resource, transition);
                }

                public void applyResource(Drawable drawable, Transition<? super Drawable> transition){
                    if(drawable!=null){
                        drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        payIcon = drawable;
                        invalidate();
                    }
                }
            };

            // Reads layout.payIconSize, so setPageType must have run before data is bound.
            ImageLoader2.getInstance().loadIntoTarget(mHost.getContext(),
                    bean.getPayTypeChannelIcon(), payIconTarget, -1, layout.payIconSize);
        }

        // 加载奖项标签 awards_icon
        if(!StringUtils2.isEmpty(bean.getAwardsIcon())){
            awardsIconTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    applyResource(resource, transition);
                }

                public void applyResource(Drawable drawable, Transition<? super Drawable> transition){
                    if(drawable!=null){
                        // The awards icon is forced into an awardsIconSize square whatever the
                        // shape of the loaded image.
                        drawable.setBounds(0,0, layout.awardsIconSize, layout.awardsIconSize);
                        awardsIcon = drawable;
                        invalidate();
                    }
                }
            };

            ImageLoader2.getInstance().loadIntoTarget(mHost.getContext(),
                    bean.getAwardsIcon(), awardsIconTarget, layout.awardsIconSize, layout.awardsIconSize);
        }

        // 加载背景图 imgurl_big_effect
        if(!StringUtils2.isEmpty(bean.getImgurlBigEffect())){
            Target target = new ViewTarget<View, Drawable>(mHost) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    applyResource(resource, transition);
                }

                public void applyResource(Drawable drawable, Transition<? super Drawable> transition){
                    if(drawable!=null){
                        bigImage = drawable;
                        // Fitting needs the host's measured width and height, so bounds are set
                        // here only when the host is attached, and otherwise at the first draw.
                        if(mHost != null && ViewCompat.isAttachedToWindow(mHost)){
                            fitBigImage(bigImage);
                            invalidate();
                        }
                    }
                }
            };
            ImageLoader2.getInstance().loadIntoTarget(mHost.getContext(),
                    bean.getImgurlBigEffect(), target, -1, -1);
        }

        // Redraws at once so the text shows before any image arrives.
        invalidate();
    }

    /** 计算内容需要的高度*/
    public int measureHeight(){
        // Adds up the rows present, in the same top-to-bottom order draw uses. With no data it
        // returns 0.
        if(data == null)
            return 0;

        int totalHeight = 0;

        if(!StringUtils2.isEmpty(data.getTitle())){
            totalHeight += layout.titleTopMargin + layout.titleHeight;
        }

        // The rating row is counted here only when the tag list is non-empty. The score is not
        // checked.
        if(data.getFirstLineArray()!=null && data.getFirstLineArray().size()>0){
            totalHeight += layout.tagTopMargin + layout.tagHeight;
        }

        // Only the second line's margins are added here, not the height of its text.
        if(!StringUtils2.isEmpty(data.getSecondLineStr())){
            totalHeight += (layout.secondLineTopMargin + layout.secondLineBottomMargin);
        }

        // Only the first present of tips, brief and story adds to the height. The tips case
        // replaces the running total with every row stacked, from title down to section gap, plus
        // the tips text.
        if(data.getTips()!=null && !StringUtils2.isEmpty(data.getTips().toString())) {
            // 提示文本按完整布局计算总高度
            totalHeight = layout.titleTopMargin + layout.titleHeight
                    + layout.tagTopMargin + layout.tagHeight
                    + layout.secondLineTopMargin + layout.secondLineBottomMargin
                    + layout.sectionGap
                    + StaticLayoutUtil.generate(data.getTips(), textPaint, layout.contentWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0, 0, false).getHeight();
        } else if(!StringUtils2.isEmpty(data.getBrief())){
            // The brief always takes the fixed briefLineHeight, which matches drawBrief.
            totalHeight += layout.sectionGap +layout.briefLineHeight;
        } else if(!StringUtils2.isEmpty(data.getStory())){
            // buildStoryLayout also sets textPaint's colour, size and typeface, and can create and
            // start the "content" animator, so measuring changes shared paint state.
            totalHeight += layout.sectionGap + buildStoryLayout().getHeight();
        }

        return totalHeight;
    }

    /**
     * 设置风格
     */
    void setSkin(SkinType type){
        // The skin receives the page type only inside setPageType, so call this first.
        this.skin = type;
    }

    /**
     * 设置页面类型
     * @param type 详见 DetailLayout.PageType
     */
    void setPageType(DetailLayout.PageType type){
        // Rebuilds every size from the page type, falls back to DefaultSkin when none was set, and
        // passes the type on to the skin.
        layout = new DetailLayout(type);

        if(skin==null){
            skin = new DefaultSkin();
        }

        skin.setPageType(type);

        // Drawables loaded from resources start with empty bounds, so without these calls the
        // stars would draw nothing.
        starFull.setBounds(0,0, layout.starWidth, layout.starHeight);
        starHalf.setBounds(0,0, layout.starWidth, layout.starHeight);
        starEmpty.setBounds(0,0, layout.starWidth, layout.starHeight);
    }

    @Override
    public int getLayerOrder() {
        return 1;
    }

    /**
     * Uses the application context's resources, so this works before the element has a host.
     */
    private void initResources(){
        ElementSpec layoutParams = new ElementSpec();
        layoutParams.marginLeft = -1;
        layoutParams.marginTop = -1;
        setLayoutParams(layoutParams);

        Resources resources = AppContext.getContext().getResources();

        scoreColor = resources.getColor(R.color.sdk_templateview_detail_score_text_color);

        // 星标
        starFull = resources.getDrawable(R.drawable.sdk_templateview_star_full);
        starHalf = resources.getDrawable(R.drawable.sdk_templateview_star_half);
        starEmpty = resources.getDrawable(R.drawable.sdk_templateview_star_empty);
    }

    private void drawBackground(Canvas canvas){
        // Needs a skin, which setPageType provides when none was set.
        canvas.drawColor(skin.getBackgroundColor());
    }

    private void drawBigImage(Canvas canvas){
        if(bigImage == null)
            return;

        // Empty bounds mean the image arrived before the host was attached. Fitting here uses the
        // host's size, which is known by the time it draws.
        if(bigImage.getBounds().isEmpty()){
            fitBigImage(bigImage);
        }

        // 显示背景图的渐入动画
        ValueAnimator animator = getAnimator("big_image");

        // The fraction runs from 0 to 1 over 200 ms, so alpha goes from 0 to 255; at the 100 ms
        // midpoint it is about 127. Invalidating while the animator runs keeps frames coming until
        // the fade ends.
        int alpha = (int) (255*animator.getAnimatedFraction());
        bigImage.setAlpha(alpha);
        bigImage.draw(canvas);
        if(animator.isRunning()){
            invalidate();
        }
    }

    private void drawTitle(Canvas canvas){

        int payIconRightGap = 0;

        // Reset at the start of every frame, before the null check, because the later sections
        // only add to it.
        cursorY = layout.titleTopMargin;

        if(payIcon!=null){
            payIconRightGap = payIcon.getIntrinsicWidth();
        }

        if(data == null){
            return;
        }

        int payIconGap = layout.payIconGap;
        int payIconSize = layout.payIconSize;

        int titleHeight = layout.titleHeight;
        int titleMaxWidth = layout.titleMaxWidth;

        // 标题
        canvas.save();
        canvas.translate(layout.contentLeft, cursorY);
        textPaint.setColor(skin.getTitleColor());
        textPaint.setTextSize(layout.titleTextSize);
        textPaint.setTypeface(FontLoader.getLightTypeface());

        String title = data.getTitle();
        if(StringUtils2.isEmpty(data.getTitle())) {
            canvas.restore();
            return;
        }

        Paint.FontMetricsInt cursor = textPaint.getFontMetricsInt();

        int titleX = 0;
        // Centres the text box vertically. For example, with titleHeight 60, top -40 and bottom
        // 10: (60 - 10 - 40) / 2 = 5, and 5 + 40 gives a baseline at 45.
        int titleY = (titleHeight - cursor.bottom + cursor.top) / 2 - cursor.top;

        // title 文字
        title = TextUtils.ellipsize(title, textPaint, titleMaxWidth, TextUtils.TruncateAt.END).toString();
        // Measured after ellipsizing, so the pay icon sits right after the visible text and not
        // after the full title.
        float titleWidth = textPaint.measureText(title);

        canvas.drawText(title, titleX, titleY, textPaint);

        // pay icon
        if(payIcon!=null){
            ValueAnimator animator = getAnimator("pay_icon");
            if(animator.isRunning())
                invalidate();

            int alpha = (int) (255*animator.getAnimatedFraction());
            payIcon.setAlpha(alpha);

            canvas.save();
            // The icon goes payIconGap right of the title and is centred using payIconSize, while
            // its bounds keep the intrinsic size.
            canvas.translate(titleWidth + payIconGap, (titleHeight - payIconSize)/2);
            payIcon.draw(canvas);
            canvas.restore();
        }

        canvas.restore();
        // The title height is added only when a title was drawn, which matches measureHeight.
        cursorY += titleHeight;
    }

    /** 绘制评分星星与标签*/
    private void drawRating(Canvas canvas){

        // Returns before touching cursorY, so without a valid score or a non-empty tag the row
        // takes no space.
        if( !hasRatingOrTags() )
            return;

        int ratingTopMargin = layout.tagTopMargin;
        int ratingHeight = layout.tagHeight;
        int starWidth = layout.starWidth;
        int starHeight = layout.starHeight;
        int starSpacing = layout.starSpacing;
        int scoreMinWidth = layout.scoreMinWidth;
        int scoreTextSize = layout.scoreTextSize;
        int scoreGap = layout.scoreGap;
        int tagPaddingH = layout.tagPaddingH;
        int tagSpacing = layout.tagSpacing;
        int tagTextSize = layout.tagTextSize;

        // The row's space is reserved before the null check, so the sections below keep their
        // place.
        cursorY += ratingTopMargin;
        int top = cursorY;
        cursorY += ratingHeight;

        if(data == null)
            return;

        float score = 0;
        if(StringUtils2.isNumeric(data.getDoubanScore())){
            score = Float.valueOf(data.getDoubanScore());
            // Written with negation so that NaN is also rejected, along with values of 0 or less
            // and above 10.
            if(!(score > 0) || !(score <= 10))
                score = 0;
        }

        int left = layout.contentLeft;

        // Runs once. The loop is there only so that break can skip the tag section and leave the
        // stars and score drawn.
        do {
            // 星星
            if(score != 0){
                // Rounds the score to a count of half stars. For example, 7.2 rounds to 7, giving
                // ratingL 3.5 and ratingL - 1 = 2.5: stars 0 to 2 are full, star 3 is half (2.5 >
                // 2) and star 4 is empty.
                int rating = Math.round(score);
                float ratingL = rating * 1.0f /2;

                int startY = top + (ratingHeight - starHeight)/2;

                ValueAnimator animator = getAnimator("content");
                int alpha;
                if(animator == null){
                    alpha = 0xff;
                } else {
                    alpha = (int) (255*animator.getAnimatedFraction());
                }

                // Always draws five stars, each moved starWidth + starSpacing to the right of the
                // last.
                for (int i = 0; i < 5; i++) {
                    canvas.save();
                    canvas.translate(left, startY);
                    if (ratingL-1 >= i) {
                        starFull.setAlpha(alpha);
                        starFull.draw(canvas);
                    } else if (ratingL-1 > i - 1) {
                        starHalf.setAlpha(alpha);
                        starHalf.draw(canvas);
                    } else {
                        starEmpty.setAlpha(alpha);
                        starEmpty.draw(canvas);
                    }

                    left += starWidth + starSpacing;

                    canvas.restore();
                }

                left += scoreGap;

                textPaint.setColor(getAnimatedColor(scoreColor, "content"));
                textPaint.setTextSize(scoreTextSize);
                textPaint.setTypeface(FontLoader.getMediumTypeface());
                // The score text comes from String.valueOf(float), so "7.2" shows as 7.2 and "8"
                // as 8.0. Its box is at least scoreMinWidth wide.
                int scoreWidth = (int) textPaint.measureText(String.valueOf(score));
                if(scoreWidth<=scoreMinWidth){
                    scoreWidth = scoreMinWidth;
                }
                drawEllipsizedText(canvas, textPaint, String.valueOf(score), scoreWidth, ratingHeight, left, top);
                left += scoreGap + scoreWidth;
            }

            // 标签
            List<String> tagsList = data.getFirstLineArray();
            if(tagsList == null || tagsList.size() == 0)
                break;

            // Both colours are worked out once per frame and shared by every chip.
            int tagTextColor = getAnimatedColor(skin.getTagTextColor(), "content");
            int tagBgColor = getAnimatedColor(skin.getTagBackgroundColor(), "content");

            for (int i = 0 ; i < tagsList.size(); i++){
                // Empty tags are skipped and take no space.
                if(StringUtils2.isEmpty(tagsList.get(i)))
                    continue;

                textPaint.setTypeface(FontLoader.getMediumTypeface());
                textPaint.setTextSize(tagTextSize);
                textPaint.setColor(tagTextColor);

                // Rounded up so the ellipsize call below never cuts a tag that already fits.
                float tagWidth = (float) Math.ceil(textPaint.measureText(tagsList.get(i)));

                canvas.save();

                // 圆角背景
                canvas.translate(left, top);
                // The chip is the text width plus padding on both sides, at the full row height.
                tagRect.set(0,0, tagWidth + tagPaddingH *2, ratingHeight);
                tagPaint.setColor(tagBgColor);
                canvas.drawRoundRect(tagRect, layout.tagCornerRadius,layout.tagCornerRadius, tagPaint);

                // 文本，这里需要使用绘制带省略号的文本
                drawEllipsizedText(canvas, textPaint, tagsList.get(i), (int) tagWidth, ratingHeight- tagPaddingH *2,
                        tagPaddingH, tagPaddingH);

                // The next chip starts after this chip's full width plus tagSpacing.
                left += tagWidth + tagPaddingH *2 + tagSpacing;
                canvas.restore();
            }

        } while (false);
    }

    /** 绘制二级标题*/
    private void drawSecondLine(Canvas canvas){
        // Without rating or tags it wraps into a StaticLayout; otherwise it is one ellipsized
        // line.
        if(data == null || StringUtils2.isEmpty(data.getSecondLineStr()))
            return;

        int textSize = layout.secondLineTextSize;
        boolean hasRatingOrTags = hasRatingOrTags();
        // Takes the tag row's top margin when that row is absent, so the line sits where the tags
        // would have been.
        int topMargin = (hasRatingOrTags) ? layout.secondLineTopMargin : layout.tagTopMargin;
        int bottomMargin = layout.secondLineBottomMargin;
        int leftMargin = layout.contentLeft;

        cursorY += topMargin;

        textPaint.setTextSize(textSize);
        textPaint.setColor(getAnimatedColor(skin.getTextColor(), "content"));
        textPaint.setTypeface(FontLoader.getLightTypeface());

        // 没有评分与标签时，允许换行
        if(!hasRatingOrTags){
            canvas.save();
            canvas.translate(leftMargin, cursorY);

            StaticLayout staticLayout = StaticLayoutUtil.generate(data.getSecondLineStr(), textPaint, layout.contentWidth,
                    Layout.Alignment.ALIGN_NORMAL, 2, 1.5f, 0, false);
            if(staticLayout == null){
                canvas.restore();
                return;
            }

            staticLayout.draw(canvas);
            canvas.restore();
            // In the wrapped case cursorY gains the layout's height, and bottomMargin is not
            // added.
            cursorY += staticLayout.getHeight();
            return;

        }

        // The single line is centred in a box one text size tall. After it, cursorY gains only
        // bottomMargin, not the line height.
        drawEllipsizedText(canvas, textPaint, data.getSecondLineStr(), layout.contentWidth, textSize,
                leftMargin, cursorY);

        cursorY += bottomMargin;
    }

    /** 绘制简介*/
    private void drawIntroduction(Canvas canvas){
        if(data == null || StringUtils2.isEmpty(data.getIntroductionStr()))
            return;

        boolean hasRatingOrTags = hasRatingOrTags();
        int topMargin = (hasRatingOrTags) ? layout.secondLineTopMargin : layout.tagTopMargin;

        cursorY += topMargin;

        textPaint.setColor(getAnimatedColor(skin.getIntroductionColor(), "content"));
        textPaint.setTextSize(layout.secondLineTextSize);
        textPaint.setTypeface(FontLoader.getLightTypeface());

        canvas.save();
        canvas.translate(layout.contentLeft, cursorY);

        String text = data.getIntroductionStr();

        // Clamped so a negative configured width cannot reach the layout builder.
        int contentWidth = Math.max(0, layout.contentWidth);

        StaticLayout staticLayout = StaticLayoutUtil.generate(text, textPaint, contentWidth,
                Layout.Alignment.ALIGN_NORMAL, 3, 1.6f, 0, false);
        if(staticLayout == null){
            canvas.restore();
            return;
        }

        staticLayout.draw(canvas);
        canvas.restore();

        cursorY += staticLayout.getHeight();
    }

    /** 绘制第二行的文本信息*/
    private void drawInfoLines(Canvas canvas){
        if(data == null)
            return;

        // When an introduction exists it replaces the second line, so only one of them is drawn.
        if(!StringUtils2.isEmpty(data.getIntroductionStr())){
            drawIntroduction(canvas);
            return;
        }

        if(!StringUtils2.isEmpty(data.getSecondLineStr())){
            drawSecondLine(canvas);
        }
    }

    /** 绘制底部的提示、奖项图标与简介或故事*/
    private void drawBottomText(Canvas canvas){

        boolean hasRatingOrTag = hasRatingOrTags();
        boolean hasTextLines = hasTextLines();

        // With both or neither of the rating row and a text line, the gap is sectionGap or
        // tagTopMargin. With exactly one of them it is sectionGap, so only the case with neither
        // uses tagTopMargin.
        if(hasRatingOrTag == hasTextLines){
            // 均有或均无的情况下
            if(hasRatingOrTag){
                cursorY += layout.sectionGap;
            } else {
                cursorY += layout.tagTopMargin;
            }
        } else {
            cursorY += layout.sectionGap;
        }

        if(data == null)
            return;

        // 按提示、简介、故事的顺序选择一项绘制
        if(data.getTips()!=null && !StringUtils2.isEmpty(data.getTips().toString())){
            // Tips come before brief, and brief before story, the same priority measureHeight
            // uses, so only one bottom block is drawn.
            drawTips(canvas);
        } else if(!StringUtils2.isEmpty(data.getBrief())){
            drawAwardsIcon(canvas);
            drawBrief(canvas);
        } else if(!StringUtils2.isEmpty(data.getStory())){
            drawStory(canvas);
        }
    }

    /** 绘制奖项图标*/
    private void drawAwardsIcon(Canvas canvas){
        // Skipped until the icon has loaded. drawBrief then moves the text right by awardsIconGap
        // to leave room for it.
        if(awardsIcon == null)
            return;

        canvas.save();
        canvas.translate(layout.contentLeft, cursorY);
        // Centres the awardsIconSize square within the brief row of height briefLineHeight.
        canvas.translate(0,(layout.briefLineHeight - layout.awardsIconSize)/2 );

        ValueAnimator animator = getAnimator("awards_icon");
        if(animator.isRunning()){
            invalidate();
        }
        int alpha = (int) (255*animator.getAnimatedFraction());
        awardsIcon.setAlpha(alpha);

        awardsIcon.draw(canvas);
        canvas.restore();
    }

    /**
     * Uses data without a null check and relies on drawBottomText having checked it.
     */
    private void drawBrief(Canvas canvas){
        int textSize = layout.briefTextSize;

        int leftMargin;
        int maxWidth;

        if(awardsIcon == null){
            leftMargin = layout.contentLeft;
            maxWidth = layout.briefMaxWidth;
        } else {
            leftMargin = layout.contentLeft + layout.awardsIconGap;
            // The width shrinks by the same gap the text moves right, so the right edge of the
            // text stays put.
            maxWidth = layout.briefMaxWidth - layout.awardsIconGap;
        }

        textPaint.setColor(getAnimatedColor(skin.getTextColor(), "content"));
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(FontLoader.getLightTypeface());

        StaticLayout staticLayout = StaticLayoutUtil.generate(data.getBrief(), textPaint, maxWidth,
                Layout.Alignment.ALIGN_NORMAL, 2, 1.f, 0, false);
        if(staticLayout == null)
            return;

        canvas.save();

        // Centres the text block in the fixed row. For example, briefLineHeight 60 and a layout 40
        // tall give offsetY 10; a taller layout gives a negative offset.
        int offsetY = (layout.briefLineHeight - staticLayout.getHeight()) /2;
        canvas.translate(leftMargin, cursorY + offsetY);
        staticLayout.draw(canvas);
        canvas.restore();

        // The row always takes briefLineHeight, however many lines the text wrapped to.
        cursorY += layout.briefLineHeight;
    }

    private void drawStory(Canvas canvas){
        // storyTopMargin is added only here; measureHeight adds sectionGap and the layout height
        // for the story.
        cursorY += layout.storyTopMargin;

        canvas.save();
        canvas.translate(layout.contentLeft, cursorY);
        StaticLayout staticLayout = buildStoryLayout();
        if(staticLayout == null){
            canvas.restore();
            return;
        }

        staticLayout.draw(canvas);
        canvas.restore();

        cursorY += staticLayout.getHeight();
    }

    private void drawTips(Canvas canvas){
        textPaint.setColor(getAnimatedColor(skin.getTextColor(), "content"));
        textPaint.setTextSize(layout.briefTextSize);
        textPaint.setTypeface(FontLoader.getLightTypeface());

        canvas.save();

        int startY = cursorY;
        canvas.translate(layout.contentLeft, startY);
        StaticLayout staticLayout = StaticLayoutUtil.generate(data.getTips(), textPaint, layout.contentWidth,
                Layout.Alignment.ALIGN_NORMAL, 1, 1.f, 0, false);
        if(staticLayout == null){
            canvas.restore();
            return;
        }
        // Centred in briefLineHeight like the brief, and cursorY advances by that fixed height.
        int offsetY = (layout.briefLineHeight - staticLayout.getHeight()) /2;
        canvas.translate(0, offsetY);
        staticLayout.draw(canvas);
        canvas.restore();

        cursorY += layout.briefLineHeight;
    }

    /**
     * Draws one line ellipsized to maxWidth and centred vertically in the box that starts at (x,
     * y) and is height tall, using the same baseline rule as drawTitle.
     */
    private void drawEllipsizedText(Canvas canvas, TextPaint textPaint,
                                    CharSequence str, int maxWidth, int height,
                                    int x, int y){

        Paint.FontMetricsInt cursor = textPaint.getFontMetricsInt();
        int baseline = y + (height - cursor.bottom + cursor.top) /2 - cursor.top;

        String text = TextUtils.ellipsize(str, textPaint, maxWidth, TextUtils.TruncateAt.END).toString();

        canvas.drawText(text, x, baseline, textPaint);
    }

    /** 是否有评分、标签*/
    private boolean hasRatingOrTags(){

        if(data == null)
            return false;

        // 检查是否有评分
        if(StringUtils2.isNumeric(data.getDoubanScore())){
            // Uses the same 0-to-10 rule as drawRating, so this check and what gets drawn agree.
            float score = Float.valueOf(data.getDoubanScore());
            if(score > 0 && score <=10 )
                return true;
        }

        // 检查是否有标签
        List<String> tags = data.getFirstLineArray();
        // One non-empty tag is enough to count, which matches the chips drawRating actually draws.
        if(tags != null && tags.size() > 0){
            for(String string : tags){
                if(!StringUtils2.isEmpty(string)){
                    return true;
                }
            }
        }

        return false;
    }

    /** 是否有文本信息*/
    public boolean hasTextLines(){
        // True when either text that drawInfoLines can draw is present.
        return (data != null && (!StringUtils2.isEmpty(data.getSecondLineStr())
                || !StringUtils2.isEmpty(data.getIntroductionStr())));
    }

    /**
     * Returns null when there is no story. Otherwise it sets textPaint's colour, size and typeface
     * before building, so it both measures and prepares the paint for drawStory.
     */
    private StaticLayout buildStoryLayout(){

        if(data == null || StringUtils2.isEmpty(data.getStory()))
            return null;

        textPaint.setColor(getAnimatedColor(skin.getTextColor(), "content"));
        textPaint.setTextSize(layout.storyTextSize);
        textPaint.setTypeface(FontLoader.getLightTypeface());

        String text = data.getStory();
        int storyWidth = layout.contentWidth;

        storyWidth = Math.max(0, storyWidth);

        StaticLayout staticLayout = StaticLayoutUtil.generate(text, textPaint, storyWidth,
                Layout.Alignment.ALIGN_NORMAL, 3, 1.5f, 0, false);

        return staticLayout;
    }

    /** 按动画进度调整颜色透明度*/
    private int getAnimatedColor(int color, String key){

        // The first call for a key creates and starts its animator at fraction 0, so content
        // starts fully transparent. Alpha is applied only while the animator runs, and after it
        // ends the colour is returned unchanged.
        ValueAnimator animator = getAnimator(key);
        if(animator != null && animator.isRunning()){
            if(animator.isRunning())
                invalidate();
            return applyAlpha(color, animator.getAnimatedFraction());
        }

        return color;
    }

    /** 获取或创建动画*/
    private ValueAnimator getAnimator(String key){
        // An empty key gets no animator. All the callers here pass fixed non-empty keys.
        if(StringUtils2.isEmpty(key))
            return null;

        if(animators.containsKey(key)){
            return animators.get(key);
        }

        // The 0-to-1 values are never read; only the fraction is used. Because the animator starts
        // here, each fade's 200 ms is timed from the first draw that asks for the key, not from
        // bindData.
        ValueAnimator newAnimator = ValueAnimator.ofInt(0, 1);
        newAnimator.setDuration(200);

        animators.put(key, newAnimator);
        newAnimator.start();

        return newAnimator;
    }

    /** 调整大图背景*/
    private void fitBigImage(Drawable original){
        // Scales the image by the smaller of the two ratios, so it fits inside the host, and pins
        // it to the right edge. For example, with a host of 1920x540 and an image of 1280x720, the
        // ratios are 1.5 and 0.75; at 0.75 it is 960 wide, giving bounds (960, 0, 1920, 540).
        if(original == null)
            return;

        int originalWidth = original.getIntrinsicWidth();
        int originalHeight = original.getIntrinsicHeight();
        int destWidth = mHost.getWidth();
        int destHeight = mHost.getHeight();

        float widthRatio = destWidth * 1.f / originalWidth;
        float heightRatio = destHeight * 1.f / originalHeight;

        float realRatio = widthRatio <= heightRatio ? widthRatio : heightRatio;

        int realWidth = (int) (originalWidth * realRatio);
        int offsetX = 0;

        if(realWidth < destWidth){
            offsetX = destWidth - realWidth;
        }

        int left = offsetX;
        int top = 0;
        int right = destWidth;
        int bottom = (int)(originalHeight * realRatio);
        original.setBounds(left, top, right, bottom);
    }

    /**
     * Scales only the top alpha byte and keeps RGB. For example, 0xFF808080 at 0.5 gives alpha
     * 127, so the result is 0x7F808080.
     */
    private static int applyAlpha(int color, float alpha){
        return (int) (((color >> 24) & 0xff) * alpha) << 24 | (color & 0x00ffffff);
    }
}
