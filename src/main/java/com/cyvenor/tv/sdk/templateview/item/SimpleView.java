/*
 * Builds a focusable tile out of layered drawing elements: a stroke shadow, a placeholder image, a
 * rounded background image, a stroke outline, a shimmer, a delegate slot and a play-icon
 * animation. Each constructor calls initSize, initElement and attachElement in that order. Size,
 * radius and stroke setters write straight into the elements' ElementSpec objects once these
 * exist; before that they only store fields, which the add methods read later. A focus change
 * through onImitateFocusChanged toggles the shadow and play icon, scales and raises the view,
 * starts or stops the shimmer, and reports to an optional BitmapCallback and listener.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.baseview.element.BaseElement;
import com.cyvenor.tv.lib.baseview.element.DelegateElement;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.ImageElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.ShimmerElement;
import com.cyvenor.tv.lib.baseview.element.StrokeElement;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.lib.baseview.element.animation.AnimationBase;
import com.cyvenor.tv.lib.baseview.element.animation.AnimationGroup;
import com.cyvenor.tv.lib.baseview.element.animation.AnimationInterpolator;
import com.cyvenor.tv.lib.baseview.element.animation.ScaleAnimation2;
import com.cyvenor.tv.lib.baseview.element.animation.ScaleAnimation3;
import com.cyvenor.tv.lib.baseview.element.animation.TranslateAnimation2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.GifFrameTransformation;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;
import com.cyvenor.tv.sdk.templateview.listener.BitmapCallback;
import com.cyvenor.tv.sdk.templateview.element.PlayAnimationView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 常用集合View的布局结构
 */
@SuppressWarnings("WeakerAccess")
public class SimpleView extends UnionElementView {
	/**
	 * ARGB tint for the placeholder; the high byte 0x12 gives a mostly transparent white.
	 */
	private static final int DEFAULT_PLACE_COLOR = 0x12FFFFFF;
	/**
	 * Both the stroke and its outline start at this width, and the shimmer padding is computed as
	 * their sum.
	 */
	public static final int DEFAULT_STROKE_WIDTH = DisplayUtils.toScaledWidth(2);
	private static final int DEFAULT_STROKE_COLOR = Color.WHITE;
	private static final int DEFAULT_STROKE_OUT_COLOR = 0xFF26272C;
	private static final float PLACE_ICON_SMALL_SCALE = 0.5F;

	public static final int LAYOUT_ORDER_BACKGROUND = 0;
	/**
	 * Half of Integer.MAX_VALUE, which is 1073741823, so the shimmer and icon at
	 * LAYOUT_ORDER_STROKE + 1 cannot overflow, and the background order 0 stays far below.
	 */
	public static final int LAYOUT_ORDER_STROKE = Integer.MAX_VALUE >> 1;

	protected RoundImageElement mBgElement;

	protected ImageElement mPlaceElement;

	protected StrokeElement mStrokeElement;

	protected StrokeShadowElement mStrokeShadowElement;

	protected ShimmerElement mLightWaveElement;

	protected PlayAnimationView mIconElement;

	protected int mIconSize;

	protected int mCommonRadius;

	/**
	 * Handed to the background spec's marginRight as its alignment mode; setImagePosition changes
	 * it.
	 */
	private int mImageGravity = 2;
	private int mImageHeight;
	private int mImageLayoutOrder = LAYOUT_ORDER_BACKGROUND;
	private int mImageWidth;
	/**
	 * onImitateFocusChanged only animates when this is above zero, so negative values also turn
	 * the focus scale off.
	 */
	private float mFocusScale = 1.1f;
	/**
	 * Only a request; the shadow's real enable state is set on each focus change unless the shadow
	 * is marked always shown.
	 */
	private boolean mStrokeShadowEnable = true;
	private boolean mPlaceElementEnable = true;
	/**
	 * The play icon is enabled only while the view is focused and this flag is true.
	 */
	private boolean mPlayIconEnable = false;

	/**
	 * Together with mStrokeElementHeight, the area shared by the stroke, shadow and shimmer;
	 * setStrokeElementArea sets both.
	 */
	private int mStrokeElementWidth;
	private int mStrokeElementHeight;
	private ImitateFocusChangedListener mImitateFocusChangedListener;
	private int mPlayIconMarginDefault;
	private int mPlayIconMarginRight; // right margin
	/**
	 * Pending extra targets for the focus animation; realBindAnimation consumes them on the next
	 * focus gain and sets the field back to null.
	 */
	private List<BaseElement> mExtraAnimElements;
	protected DelegateElement mProxyElement;
	/**
	 * Receives the background bitmap on focus gain and onViewReady on focus loss; clear() drops
	 * it.
	 */
	private BitmapCallback mAutoBgAbility;

	/**
	 * Process-wide values from the static initializer; initSize copies them into the instance
	 * fields, so a subclass can override initSize to use other sizes.
	 */
	private static int sCommonRadius;
	private static int sIconSize;
	private static int sPlayIconMarginDefault;
	private static int sPlayIconMarginRight;

	static {
		// Resolved once, when the class loads, from the application context rather than from any
		// view's context, so every instance shares the same values.
		Context context = AppContext.getContext();
		sCommonRadius = ViewHelper2.getScaledDimenByHeight(context, R.dimen.sdk_templateview_radius);
		sIconSize = ViewHelper2.getScaledDimen(context, R.dimen.sdk_template_play_icon_size);
		sPlayIconMarginDefault = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_play_icon_margin_bottom_extra);
		sPlayIconMarginRight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_play_icon_margin_right);
	}

	public SimpleView(Context context) {
		super(context);
		setFocusable(true);
		// Order matters: the add methods in attachElement read the sizes set by initSize and the
		// elements created by initElement. Any other order would hand them null elements or zero
		// sizes.
		initSize(context);
		initElement();
		attachElement();
	}

	public SimpleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		initSize(context);
		initElement();
		attachElement();
	}

	public SimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setFocusable(true);
		initSize(context);
		initElement();
		attachElement();
	}

	protected void initSize(Context context) {
		mCommonRadius = sCommonRadius;
		mIconSize = sIconSize;
		mPlayIconMarginDefault = sPlayIconMarginDefault;
		mPlayIconMarginRight = sPlayIconMarginRight;
	}

	/**
	 * Creates and styles every element but lays none of them out; attachElement does that.
	 */
	protected void initElement() {
		mProxyElement = new DelegateElement();

		mBgElement = new RoundImageElement();

		mPlaceElement = new ImageElement();
		mPlaceElement.setColor(DEFAULT_PLACE_COLOR);
		mPlaceElement.setDrawable(TemplateConfig.getInstance().getPlaceDrawable(mContext));

		// The stroke elements start from the default stroke width, white color and a dark outline
		// color.
		mStrokeElement = new StrokeElement(StrokeElement.StrokeMode.STROKE_HALF_IN_RECT);
		mStrokeElement.setStrokeWidth(DEFAULT_STROKE_WIDTH);
		mStrokeElement.setColor(DEFAULT_STROKE_COLOR);
		mStrokeElement.setOutlineWidth(DEFAULT_STROKE_WIDTH);
		mStrokeElement.setOutColor(DEFAULT_STROKE_OUT_COLOR);

		mStrokeShadowElement = new StrokeShadowElement();
		// The shadow starts disabled; focus or setStrokeShadowAlwaysEnable turns it on.
		mStrokeShadowElement.setEnable(false);
		// Besides the drawable, setDrawableWithPadding allocates the Rect that draw reuses, which
		// setDrawable alone never does.
		mStrokeShadowElement.setDrawableWithPadding(TemplateConfig.getInstance().getStrokeShadowDrawable(mContext));
		// Overrides the STROKE_HALF_IN_RECT mode given to the constructor, so the stroke ends up
		// in STROKE_OUT_RECT mode.
		mStrokeElement.setMode(StrokeElement.StrokeMode.STROKE_OUT_RECT);
		mStrokeElement.setSkeleton(true);

		mLightWaveElement = new ShimmerElement();
		mLightWaveElement.setRepeatCount(0);
		// The shimmer bitmap is loaded only when the build-check flag is off; the same flag keeps
		// onImitateFocusChanged from starting the shimmer.
		if (!GlobalConfig.getBuildCheckEnabled()) {
			mLightWaveElement.setBitmap(TemplateConfig.getInstance().getLightWaveBitmap(mContext));
		}
		mLightWaveElement.setEnable(true);
		// The shimmer is inset by the full band of stroke plus outline, twice DEFAULT_STROKE_WIDTH
		// by default; setStrokeWidth recomputes it.
		mLightWaveElement.setPadding(mStrokeElement.getStrokeWidth() + mStrokeElement.getOutlineWidth());

		mIconElement = new PlayAnimationView(mContext);
		mIconElement.setSkeleton(true);
		mIconElement.setEnable(false);
	}

	/**
	 * Each add method assigns a layer order: shadow and placeholder at 0, background at
	 * mImageLayoutOrder, stroke at LAYOUT_ORDER_STROKE, shimmer and icon one above. The delegate
	 * slot gets no order here.
	 */
	protected void attachElement() {
		addStrokeShadowElement();
		addPlaceElement();
		addBgElement();
		addStrokeElement();
		addLightWaveElement();
		addProxyElement();
		addIconElement();
	}

	@Override
	public void setLayoutParams(int width, int height) {
		// One size drives everything: the background and placeholder get it as image size, the
		// stroke group as its area, and setImageHeight also moves the icon.
		super.setLayoutParams(width, height);
		setImageWidth(width);
		setImageHeight(height);
		setStrokeElementArea(width, height);
	}

	@Override
	public void setBackgroundColor(int color) {
		// Routes the color to the rounded background element instead of the platform View
		// background.
		mBgElement.setSolidColor(color);
	}

	/**
	 * 设置背景alpha
	 */
	public void setBackgroundAlpha(float alpha) {
		mBgElement.setAlpha(alpha);
	}

	/**
	 * 获取默认聚焦缩放大小
	 */
	public float getFocusScale() {
		return mFocusScale;
	}

	/**
	 * 设置聚焦缩放大小
	 *
	 * @param mFocusScale 为 {@code 0f} 时会关闭缩放效果
	 */
	public void setFocusScale(float mFocusScale) {
		this.mFocusScale = mFocusScale;
	}

	public int getStrokeAreaWidth() {
		return mStrokeElementWidth;
	}

	public int getStrokeAreaHeight() {
		return mStrokeElementHeight;
	}

	public void setRadius() {
		setRadius(mCommonRadius);
	}

	/**
	 * 设置背景图、占位图、描边的圆角角度
	 */
	public void setRadius(int radius) {
		// The shimmer's corner radius is included so its sweep follows the rounded corners; the
		// shadow drawable is left unchanged.
		mBgElement.setRadius(radius);
		mPlaceElement.setRadius(radius);
		mStrokeElement.setRadius(radius);
		mLightWaveElement.setCornerRadius(radius);
	}

	public int getStrokeWidth() {
		return mStrokeElement.getStrokeWidth();
	}

	public void setStrokeWidth(int width) {
		mStrokeElement.setStrokeWidth(width);
		// A non-positive width removes the shimmer inset. Otherwise the inset is the stored width
		// plus the outline, for example 4 + 2 = 6.
		if (width <= 0) {
			mLightWaveElement.setPadding(0);
		} else {
			mLightWaveElement.setPadding(mStrokeElement.getStrokeWidth() + mStrokeElement.getOutlineWidth());
		}
	}

	public void setStrokeColor(int color) {
		mStrokeElement.setColor(color);
	}

	public void setStrokeMode(StrokeElement.StrokeMode mode) {
		mStrokeElement.setMode(mode);
	}

	/**
	 * 设置占位图的Icon缩小为0.5倍
	 */
	public void setPlaceIconSmall() {
		setPlaceIconScale(PLACE_ICON_SMALL_SCALE);
	}

	/**
	 * 设置占位图背景Icon缩放
	 */
	public void setPlaceIconScale(float scale) {
		mPlaceElement.setScale(scale);
	}

	/**
	 * 是否显示Play动画
	 */
	public void setPlayIconEnable(boolean enable) {
		mPlayIconEnable = enable;
		// When the view is not focused, the flag only takes effect on the next focus change.
		if (isFocused()) {
			mIconElement.setEnable(enable);
		}
	}

	public int getPlayState() {
		return mIconElement.getState();
	}

	public void setPlayState(int state) {
		mIconElement.setState(state);
	}

	@Override
	public void setJustShowSkeleton(boolean justShow) {
		super.setJustShowSkeleton(justShow);
		/* 显示骨架时隐藏背景图元素，保留占位元素 */
		mBgElement.setEnable(!justShow);
		// Forced on here, but onDraw recomputes the placeholder's enable state on every frame from
		// mPlaceElementEnable.
		mPlaceElement.setEnable(true);
	}

	public Drawable getBackgroundImage() {
		return mBgElement.getDrawable();
	}

	public void setBackgroundImage(Bitmap backgroundBitmap) {
		mBgElement.setBitmap(backgroundBitmap);
	}

	public void setBackgroundImage(Drawable backgroundDrawable) {
		// A GIF with rounded corners is rounded frame by frame by a GifFrameTransformation built
		// from the element's radii, so element clipping is turned off. The instanceof check keeps
		// the same GIF from being wrapped twice.
		if (backgroundDrawable instanceof GifDrawable && mBgElement.hasRadii()) {
			GifDrawable gifDrawable = (GifDrawable) backgroundDrawable;
			if (!(gifDrawable.getFrameTransformation() instanceof GifFrameTransformation)) {
				gifDrawable.setFrameTransformation(new GifFrameTransformation(mBgElement.getRadii()), gifDrawable.getFirstFrame());
			}
			mBgElement.setClipEnabled(false);
		} else {
			mBgElement.setClipEnabled(true);
		}
		mBgElement.setDrawable(backgroundDrawable);
		// An image that arrives after focus is reported at once, because the focus handler ran
		// before it existed; only BitmapDrawable backgrounds are passed on.
		if (hasFocus() && mAutoBgAbility != null && getBackgroundImage() instanceof BitmapDrawable) {
			mAutoBgAbility.onBitmapLoaded(((BitmapDrawable) mBgElement.getDrawable()).getBitmap(), this);
		}
	}

	/**
	 * 设置背景图元素的占位图，并关闭占位元素
	 */
	@Deprecated
	public void setPlaceDrawable(Drawable placeDrawable) {
		mBgElement.setFallbackDrawable(placeDrawable);
		// Only a flag; onDraw hides the placeholder on the next frame.
		mPlaceElementEnable = false;
	}

	public void setPlaceElementEnable(boolean enable) {
		mPlaceElementEnable = enable;
	}

	public void setStrokeShadowEnable(boolean enable) {
		mStrokeShadowEnable = enable;
	}

	public void setStrokeShadowDrawable(Drawable drawable) {
		mStrokeShadowElement.setDrawable(drawable);
	}

	/**
	 * 是否常显
	 */
	public void setStrokeShadowAlwaysEnable(boolean enable) {
		mStrokeShadowElement.setEnable(enable);
		// The shown flag lets the shadow draw without focus and stops onImitateFocusChanged from
		// changing its enable state.
		mStrokeShadowElement.setShown(enable);
	}

	public void setAutoBgAbility(BitmapCallback autoBgAbility) {
		mAutoBgAbility = autoBgAbility;
	}

	protected void addStrokeShadowElement() {
		ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
		// marginLeft carries the area width and marginTop the height, both 0 at construction;
		// setStrokeElementArea updates the same slots.
		builder.withMarginLeft(mStrokeElementWidth).withMarginTop(mStrokeElementHeight);
		mStrokeShadowElement.setLayoutParams(builder.build());
		mStrokeShadowElement.setLayerOrder(LAYOUT_ORDER_BACKGROUND);
		addElement(mStrokeShadowElement);
	}

	private void addPlaceElement() {
		ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
		builder.withMarginLeft(mImageWidth).withMarginTop(mImageHeight);
		mPlaceElement.setLayoutParams(builder.build());
		mPlaceElement.setLayerOrder(LAYOUT_ORDER_BACKGROUND);
		addElement(mPlaceElement);
	}

	private void addBgElement() {
		ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
		// The same slots as the placeholder, plus marginRight carrying the alignment mode that
		// setImagePosition later rewrites.
		builder.withMarginLeft(mImageWidth).withMarginTop(mImageHeight).withMarginRight(mImageGravity);
		mBgElement.setLayoutParams(builder.build());
		mBgElement.setLayerOrder(mImageLayoutOrder);
		addElement(mBgElement);
	}

	protected void addStrokeElement() {
		ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
		builder.withMarginLeft(mStrokeElementWidth).withMarginTop(mStrokeElementHeight);
		mStrokeElement.setLayoutParams(builder.build());
		mStrokeElement.setLayerOrder(LAYOUT_ORDER_STROKE);
		addElement(mStrokeElement);
	}

	private void addLightWaveElement() {
		ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
		builder.withMarginLeft(mStrokeElementWidth).withMarginTop(mStrokeElementHeight);
		mLightWaveElement.setLayoutParams(builder.build());
		mLightWaveElement.setLayerOrder(LAYOUT_ORDER_STROKE + 1);
		addElement(mLightWaveElement);
	}

	protected void addIconElement() {
		ElementSpec.ElementSpecBuilder iconBuilder = new ElementSpec.ElementSpecBuilder();
		// Width and height are mIconSize, paddingLeft carries the right margin and paddingTop the
		// offset from getIconMarginTop; setImageHeight refreshes paddingTop.
		iconBuilder.withMarginLeft(mIconSize).withMarginTop(mIconSize).withMarginRight(3)
				.withPaddingLeft(mPlayIconMarginRight).withPaddingTop(getIconMarginTop());
		mIconElement.setLayoutParams(iconBuilder.build());
		mIconElement.setLayerOrder(LAYOUT_ORDER_STROKE + 1);
		addElement(mIconElement);
	}

	/**
	 * proxy eles
	 */
	private void addProxyElement() {
		// Added with no layout spec or layer order; bindProxyElement changes what it delegates to.
		addElement(mProxyElement);
	}

	/**
	 * bind proxy ele
	 *
	 * @param element proxy ele
	 */
	public void bindProxyElement(BaseElement element) {
		if (mProxyElement != null) {
			mProxyElement.setDelegate(element);
		}
	}

	/**
	 * get bind proxy ele
	 */
	public BaseElement getProxyBindElement() {
		if (mProxyElement != null) {
			return mProxyElement.getDelegate();
		}
		return null;
	}

	/**
	 * 设置聚焦时额外参与缩放动画的元素
	 */
	public void setCommonAnimation(BaseElement... elements) {
		// With the build-check flag on, nothing is stored, so no extra focus animation is ever
		// bound.
		if (GlobalConfig.getBuildCheckEnabled()) {
			return;
		}
		if (mExtraAnimElements == null) {
			mExtraAnimElements = new ArrayList<>();
		}
		// Replaces any earlier list. A null argument leaves an empty list, so the next focus still
		// builds the group with only the built-in targets.
		mExtraAnimElements.clear();
		if (elements != null) {
			mExtraAnimElements.addAll(Arrays.asList(elements));
		}
	}

	// 主动聚焦的时候才开始检查
	private void realBindAnimation() {
		if (mExtraAnimElements == null) {
			return;
		}
		AnimationGroup group = new AnimationGroup();
		// A scales the extra elements, the shadow, the stroke and the icon; B scales only the
		// icon; C moves only the icon by the scaled translate dimen, eased by
		// AnimationInterpolator.
		AnimationBase animationA = new ScaleAnimation2();
		AnimationBase animationB = new ScaleAnimation3();
		AnimationBase animationC = new TranslateAnimation2(0, 0,
				ViewHelper2.getScaledDimenByHeight(mContext, R.dimen.sdk_template_play_icon_anim_translate_y), 0);
		animationC.setInterpolator(new AnimationInterpolator());
		group.addChild(animationA);
		group.addChild(animationB);
		group.addChild(animationC);
		// A and B share the 0.7 to 1 position range; C keeps its default.
		animationA.setPosition(0.7f, 1f);
		animationB.setPosition(0.7f, 1f);
		for (int i = 0; i < mExtraAnimElements.size(); i++) {
			if (i == 0) {
				// Only the first extra element is added with the true flag; the rest are plain
				// targets.
				animationA.addTarget(mExtraAnimElements.get(0), true);
			} else {
				animationA.addTarget(mExtraAnimElements.get(i));
			}
		}
		animationA.addTarget(mStrokeShadowElement);
		animationA.addTarget(mStrokeElement);
		animationA.addTarget(mIconElement);

		animationB.addTarget(mIconElement);
		animationC.addTarget(mIconElement);

		setElementAnimation(group);
		// Marks the group as bound, so later focus gains don't rebuild it until setCommonAnimation
		// is called again.
		mExtraAnimElements = null;
	}

	@Override
	protected void onImitateFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			realBindAnimation();
		}
		super.onImitateFocusChanged(hasFocus);
		// An always-shown shadow keeps its state; otherwise it follows focus and
		// mStrokeShadowEnable.
		if (!mStrokeShadowElement.isShown()) {
			mStrokeShadowElement.setEnable(mStrokeShadowEnable && hasFocus);
		}
		mIconElement.setEnable(hasFocus && mPlayIconEnable);
		// A scale of zero or less skips FocusUtils entirely, which is how setFocusScale(0) turns
		// scaling off.
		if (mFocusScale > 0) {
			FocusUtils.animateFocusScale(this, hasFocus, 600, mFocusScale);
		}
		// The focused tile gets Z 1 and the others 0, so it draws above its siblings while
		// enlarged.
		ViewCompat.setZ(this, hasFocus ? 1f : 0f);

		// Focus gain with a bitmap background passes the bitmap, focus gain with any other
		// drawable calls nothing, and focus loss calls onViewReady.
		if (hasFocus && mAutoBgAbility != null) {
			if (getBackgroundImage() instanceof BitmapDrawable) {
				mAutoBgAbility.onBitmapLoaded(((BitmapDrawable) mBgElement.getDrawable()).getBitmap(), this);
			}
		} else if (mAutoBgAbility != null) {
			mAutoBgAbility.onViewReady(this);
		}

		// 聚焦且播放 Icon 可用时，设置播放状态
		if (hasFocus && mIconElement.isEnable()) {
			mIconElement.setState(4);
		}

		if (!GlobalConfig.getBuildCheckEnabled()) {
			// The shimmer runs only while focused and enabled; every other case stops it.
			if (hasFocus && mLightWaveElement.isEnable()) {
				mLightWaveElement.startAnimation();
			} else {
				mLightWaveElement.stopAnimation();
			}
		}

		if (mImitateFocusChangedListener != null) {
			mImitateFocusChangedListener.onImitateFocusChanged2(this, hasFocus);
		}
	}

	@Override
	protected boolean animEnable() {
		// Element animations run only when ViewHelper2.isRecyclerIdle returns true for this view.
		return ViewHelper2.isRecyclerIdle(this);
	}

	@Override
	public void onHoverChanged(boolean isHovered) {
		super.onHoverChanged(isHovered);
		ViewHelper2.setViewActivated(this, isHovered);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Evaluated on every frame, so the placeholder disappears by itself once the background
		// gets content. Example: loaded image and no skeleton mode gives false; skeleton mode
		// shows it even over an image.
		mPlaceElement.setEnable(mPlaceElementEnable && (!mBgElement.hasContent() || mJustShowSkeleton));
		super.onDraw(canvas);
	}

	@Override
	public void clear() {
		// The callbacks are dropped along with the background and delegate content, so a reused
		// view no longer calls them.
		mBgElement.reset();
		mProxyElement.reset();
		mAutoBgAbility = null;
		mImitateFocusChangedListener = null;
		super.clear();
	}

	public int getImageWidth() {
		return mImageWidth;
	}

	public void setImageWidth(int imageWidth) {
		mImageWidth = imageWidth;
		ElementSpec bgLayoutParam = mBgElement.getLayoutParams();
		ElementSpec placeLayoutParam = mPlaceElement.getLayoutParams();
		// Before attachElement the specs are null, so only the field is stored and the add methods
		// pick it up. Afterward marginLeft, which carries the width, is updated for both elements.
		if (bgLayoutParam == null || placeLayoutParam == null) {
			return;
		}
		bgLayoutParam.marginLeft = imageWidth;
		placeLayoutParam.marginLeft = imageWidth;
		invalidate();
	}

	public int getImageHeight() {
		return mImageHeight;
	}

	/**
	 * 图像高度设置
	 */
	public void setImageHeight(int imageHeight) {
		mImageHeight = imageHeight;
		ElementSpec bgLayoutParam = mBgElement.getLayoutParams();
		ElementSpec placeLayoutParam = mPlaceElement.getLayoutParams();
		ElementSpec iconLayoutParam = mIconElement.getLayoutParams();
		// The icon spec is needed too, because its paddingTop depends on the image height.
		if (bgLayoutParam == null || placeLayoutParam == null || iconLayoutParam == null) {
			return;
		}
		bgLayoutParam.marginTop = imageHeight;
		placeLayoutParam.marginTop = imageHeight;
		iconLayoutParam.paddingTop = getIconMarginTop();
		invalidate();
	}

	/**
	 * 图像跟随方向
	 *
	 * @param mode 背景图元素的对齐方式
	 */
	public void setImagePosition(int mode) {
		mImageGravity = mode;
		ElementSpec bgLayoutParam = mBgElement.getLayoutParams();
		if (bgLayoutParam == null) {
			return;
		}
		bgLayoutParam.marginRight = mode;
		// Unlike the width and height setters, this asks the element to re-read its spec rather
		// than only invalidating.
		mBgElement.checkoutLayoutParams();
	}

	public void setImageLayoutOrder(int order) {
		mImageLayoutOrder = order;
		// Before attachment only the field is stored; addBgElement applies it.
		if (mBgElement.getLayoutParams() == null) {
			return;
		}
		mBgElement.setLayerOrder(mImageLayoutOrder);
		invalidate();
	}

	public void setStrokeElementArea(int strokeWidth, int strokeHeight) {
		mStrokeElementWidth = strokeWidth;
		mStrokeElementHeight = strokeHeight;
		ElementSpec strokeLayoutParam = mStrokeElement.getLayoutParams();
		ElementSpec strokeShadowLayoutParam = mStrokeShadowElement.getLayoutParams();
		ElementSpec lightWaveLayoutParam = mLightWaveElement.getLayoutParams();
		// If any of the three specs is missing, only the fields are stored.
		if (strokeLayoutParam == null || strokeShadowLayoutParam == null || lightWaveLayoutParam == null) {
			return;
		}
		strokeLayoutParam.marginLeft = strokeWidth;
		strokeLayoutParam.marginTop = strokeHeight;
		mStrokeElement.checkoutLayoutParams();

		strokeShadowLayoutParam.marginLeft = strokeWidth;
		strokeShadowLayoutParam.marginTop = strokeHeight;
		mStrokeShadowElement.checkoutLayoutParams();

		lightWaveLayoutParam.marginLeft = strokeWidth;
		lightWaveLayoutParam.marginTop = strokeHeight;
		mLightWaveElement.checkoutLayoutParams();
	}

	/**
	 * 设置伪装的焦点状态监听
	 *
	 * @param l 监听
	 */
	public void setImitateFocusChangedListener(ImitateFocusChangedListener l) {
		mImitateFocusChangedListener = l;
	}

	protected int getIconMarginTop() {
		// Places the icon near the bottom of the image: for example image height 300, icon 60 and
		// extra margin 10 give 250.
		return getImageHeight() - mIconSize + mPlayIconMarginDefault;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// A null listener goes straight to the superclass to clear it; any other listener is
		// wrapped by ViewHelper2.wrapClickListener first.
		if (null == listener) {
			super.setOnClickListener(listener);
		} else {
			super.setOnClickListener(ViewHelper2.wrapClickListener(listener));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the shimmer, which is otherwise only stopped on focus loss, then hands the view to
		// ViewHelper2.resetScale.
		mLightWaveElement.stopAnimation();
		ViewHelper2.resetScale(this);
	}

	/**
	 * 伪装(imitate)的焦点状态监听
	 */
	public interface ImitateFocusChangedListener {
		/**
		 * 伪装的获焦与失去焦点
		 *
		 * @param v         目标View
		 * @param hasFocus  是否有焦点
		 */
		void onImitateFocusChanged2(View v, boolean hasFocus);
	}

	/**
	 * Draws a drawable stretched past the element's bounds by the drawable's own padding, only
	 * while focused or marked shown; it stays visible in skeleton mode.
	 */
	public static class StrokeShadowElement extends BaseElement {
		Drawable drawable;
		Rect padding;
		boolean shown;

		public StrokeShadowElement() {
			setSkeleton(true);
		}

		void setDrawableWithPadding(Drawable drawable) {
			this.drawable = drawable;
			// The only place the padding Rect is created; draw dereferences it, so a shadow given
			// a drawable only through setDrawable has none.
			padding = new Rect();
		}

		void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}

		boolean isShown() {
			return shown;
		}

		void setShown(boolean shown) {
			this.shown = shown;
		}

		@Override
		public void draw(Canvas canvas) {
			// Skips drawing unless the element has focus or the shown flag is set.
			if (!hasFocus() && !shown) {
				return;
			}
			int width = getWidth(), height = getHeight();
			if (isDrawableReady(drawable)) {
				padding.setEmpty();
				drawable.getPadding(padding);
				// Example: a 200x100 element with 10 padding on each side gets bounds (-10, -10,
				// 210, 110), so the shadow spreads outside the tile.
				drawable.setBounds(-padding.left, -padding.top, width + padding.right, height + padding.bottom);
				drawable.draw(canvas);
			}
		}

		/**
		 * Rejects null drawables and bitmaps that are null or recycled, so draw never touches a
		 * recycled bitmap; other drawable types always pass.
		 */
		private boolean isDrawableReady(Drawable drawable) {
			if (drawable == null) {
				return false;
			}
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
				return bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled();
			}
			return true;
		}
	}
}
