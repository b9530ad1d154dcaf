/*
 * An EditText that draws its own content as a row of codeNum underlined slots and highlights the
 * slot where the next character goes. onDraw never calls super, so only these slots and the
 * characters painted onto them appear. The view watches its own text: every edit sets
 * currentPosition, redraws, and tells OnCodeChangedListener needInput while the code is short or
 * onComplete once it reaches codeNum, trimming any extra characters. onMeasure either derives the
 * slot width from an exact width or derives the total width from the default slot width, and
 * onDraw places every slot and character from that width. XML attributes are read in init before
 * the paints are built, because the underline stroke uses the scaled indicatorHeight.
 */
package com.cyvenor.tv.sdk.usercenter.youth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleEditText;
import com.cyvenor.tv.sdk.usercenter.R;

/**
 * 验证码控件，样式如下：
 * -  -  -  -
 */
public class CodeInputTextView extends ScaleEditText implements TextWatcher {
    private static final String CIPHER_CHAR = "*";
    private int codeNum, indicatorHeight, codeMargin;
    /**
     * Default slot width in pixels; it is used only when the width is not EXACTLY, and onMeasure
     * overwrites it otherwise.
     */
    private int eachCodeLength = 30;
    private int indicatorColor, indicatorColorSelected, backColorSelected;
    /**
     * Equals the text length, which is the index of the highlighted slot.
     */
    private int currentPosition = 0;
    // 验证码是否显示成密码
    private boolean codeDisplayCipher;
    private Context context;
    private Paint mIndicatorPaint, mBackgroundPaint;
    private OnCodeChangedListener onCodeChangedListener;

    public CodeInputTextView(Context context) {
        this(context, null);
    }

    public CodeInputTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeInputTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Replacing the EditText's default background with transparent leaves only the slots
        // painted in onDraw.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        init(attrs);
        // 添加字体改变事件
        super.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting the excess characters below changes the Editable, which triggers this watcher
        // again. For example, with codeNum 4 and a fifth character typed, the nested call sees
        // length 4 and reports onComplete.
        currentPosition = getText().length();
        postInvalidate();

        // With codeNum 4: a length of 3 reports needInput, a length of 4 reports onComplete, and a
        // length of 5 is trimmed back to 4.
        if (getText().length() < codeNum) {
            if (onCodeChangedListener != null) {
                onCodeChangedListener.needInput();
            }
        } else {
            if (getText().length() == codeNum) {
                if (onCodeChangedListener != null) {
                    onCodeChangedListener.onComplete(getText());
                }
            } else if (currentPosition > codeNum) {
                // 超出部分从后面删除
                getText().delete(codeNum, getText().length());
            }
        }
    }

    public void setOnCodeChangedListener(OnCodeChangedListener onCodeChangedListener) {
        this.onCodeChangedListener = onCodeChangedListener;
    }

    public interface OnCodeChangedListener {
        void onComplete(CharSequence c);

        void needInput();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 计算每个验证码输入的长度
        if (widthMode == MeasureSpec.EXACTLY) {
            int widthTmp = widthSize - getPaddingRight() - getPaddingLeft();
            // Integer division drops any remainder; for example, width 400 with no padding,
            // codeMargin 20 and codeNum 4 gives (400 - 60) / 4 = 85.
            eachCodeLength = (widthTmp - codeMargin * (codeNum - 1)) / codeNum;
        } else {
            // With the default slot width of 30, codeMargin 20 and codeNum 4 and no padding, this
            // gives 120 + 60 = 180.
            widthSize = getPaddingLeft() + eachCodeLength * codeNum + codeMargin * (codeNum - 1)
                    + getPaddingRight();
        }
        // Unless the height is exact, each slot is drawn as a square as tall as it is wide.
        heightSize = heightMode != MeasureSpec.EXACTLY ? eachCodeLength : heightSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        currentPosition = getText().length();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // 画背景
        for (int i = 0; i < codeNum; i++) {
            canvas.save();
            int startX = i * eachCodeLength + i * codeMargin;
            int stopX = startX + eachCodeLength;
            // Centers the underline stroke half its width above the bottom, so the full stroke
            // stays inside the view; for example, height 85 and indicatorHeight 6 gives y = 82.
            float stopY = height - (indicatorHeight * 1.0f / 2.0f);
            // Only the slot at the text length is highlighted, so once all codeNum slots are
            // filled, no slot matches and none is highlighted.
            if (i == currentPosition) {
                mIndicatorPaint.setColor(indicatorColorSelected);
                mBackgroundPaint.setColor(backColorSelected);
            } else {
                mIndicatorPaint.setColor(indicatorColor);
                mBackgroundPaint.setColor(Color.TRANSPARENT);
            }

            float startXFloat = (float) startX;
            // This holds stopX, the slot's right edge, as a float.
            float stopYFloat = (float) stopX;
            canvas.drawRect(startXFloat, 0, stopYFloat, height, mBackgroundPaint);
            canvas.drawLine(startXFloat, stopY, stopYFloat, stopY, mIndicatorPaint);
            canvas.restore();
        }

        // 画文字
        String text = getText().toString();
        int textLen = text.length();
        for (int i = 0; i < textLen; i++) {
            canvas.save();
            // 居中
            int startX = i * eachCodeLength + i * codeMargin + eachCodeLength / 2;
            TextPaint paint = getPaint();
            paint.setColor(getCurrentTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // With fontMetrics.top negative, this places the text's top-to-bottom box at the
            // vertical middle of the content height.
            float baseline = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            // codeDisplayCipher defaults to true, so each entered character shows as "*" unless
            // the attribute is set to false.
            if (!codeDisplayCipher) {
                canvas.drawText(String.valueOf(text.charAt(i)), startX, baseline, paint);
            } else {
                canvas.drawText(CIPHER_CHAR, startX, baseline, paint);
            }
            canvas.restore();
        }
    }

    private void init(AttributeSet attrs) {
        // 获取xml属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeInputTextView);
        // Defaults: four slots, a dark gray underline, the current text color for the selected
        // underline, and 0 (transparent) for the selected background.
        codeNum = typedArray.getInt(R.styleable.CodeInputTextView_codeNum, 4);
        indicatorColor = typedArray
                .getColor(R.styleable.CodeInputTextView_indicatorColor, Color.DKGRAY);
        indicatorColorSelected = typedArray.getColor(
                R.styleable.CodeInputTextView_indicatorColorSelect, getCurrentTextColor());
        codeMargin = typedArray
                .getDimensionPixelSize(R.styleable.CodeInputTextView_codeMargin, 0);
        backColorSelected = typedArray.getColor(R.styleable.CodeInputTextView_backColorSelect, 0);
        indicatorHeight = typedArray.getDimensionPixelSize(
                R.styleable.CodeInputTextView_indicatorHeight, 5);
        codeDisplayCipher = typedArray.getBoolean(R.styleable.CodeInputTextView_codeDisplayCipher,
                true);
        typedArray.recycle();

        // The XML or default 5 px height is scaled only after reading, and initPaint must follow,
        // because it copies this value into the stroke width.
        indicatorHeight = ScaleManager.getInstance().scaleHeight(indicatorHeight);
        // 初始化控件
        initPaint();
    }

    private void initPaint() {
        // 下划线背景
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);

        // 下划线对象
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setStrokeWidth(indicatorHeight);
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        // Round caps extend each underline by half the stroke width past both slot edges.
        mIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);
    }
}
