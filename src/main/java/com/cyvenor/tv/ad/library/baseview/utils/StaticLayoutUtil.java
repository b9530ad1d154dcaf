package com.cyvenor.tv.ad.library.baseview.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * 封装一些StaticLayout能力
 */
public class StaticLayoutUtil {

    /**
     * 构建StaticLayout,适用于View中的onMeasure方法
     *
     * @param source    文本
     * @param paint     画笔
     * @param width     绘制宽度
     * @param align     一般取Layout.Alignment.ALIGN_NORMAL
     * @param lineMax   允许的最大行数
     * @return StaticLayout or null
     */
    public static StaticLayout generate(CharSequence source,
                                        TextPaint paint,
                                        int width,
                                        Layout.Alignment align,
                                        int lineMax) {
        return generate(source, paint, width, align, lineMax, true);
    }

    /**
     * 构建StaticLayout,适用于View中的onMeasure方法
     *
     * @param source     文本
     * @param paint      画笔
     * @param width      绘制宽度
     * @param align      一般取Layout.Alignment.ALIGN_NORMAL
     * @param lineMax    允许的最大行数
     * @param includePad 是否需要让编辑框去适应布局去分配额外的高度空间，一般传true
     * @return StaticLayout or null
     */
    public static StaticLayout generate(CharSequence source,
                                        TextPaint paint,
                                        int width,
                                        Layout.Alignment align,
                                        int lineMax,
                                        boolean includePad) {
        return generate(source, paint, width, align, lineMax, 1.0F, 0.0F, includePad);
    }

    /**
     * 构建StaticLayout,适用于View中的onMeasure方法
     *
     * @param source     文本
     * @param paint      画笔
     * @param width      绘制宽度
     * @param align      一般取Layout.Alignment.ALIGN_NORMAL
     * @param lineMax    允许的最大行数
     * @param lineMult   The multiplier to be applied to the line height
     * @param lineAdd    The amount to be added to the line height
     * @return StaticLayout or null
     */
    public static StaticLayout generate(CharSequence source,
                                        TextPaint paint,
                                        int width,
                                        Layout.Alignment align,
                                        int lineMax,
                                        float lineMult,
                                        float lineAdd) {
        return generate(source, paint, width, align, lineMax, lineMult, lineAdd, true);
    }

    /**
     * 构建StaticLayout,适用于View中的onMeasure方法
     *
     * @param source     文本
     * @param paint      画笔
     * @param width      绘制宽度
     * @param align      一般取Layout.Alignment.ALIGN_NORMAL
     * @param lineMax    允许的最大行数
     * @param lineMult   The multiplier to be applied to the line height
     * @param lineAdd    The amount to be added to the line height
     * @param includePad 是否需要让编辑框去适应布局去分配额外的高度空间，一般传true
     * @return StaticLayout or null
     */
    public static StaticLayout generate(CharSequence source,
                                        TextPaint paint,
                                        int width,
                                        Layout.Alignment align,
                                        int lineMax,
                                        float lineMult,
                                        float lineAdd,
                                        boolean includePad) {
        // Null text, paint or alignment, or a width at or below 0, returns null, so callers must
        // handle a null layout.
        if (source == null
                || paint == null
                || width <= 0
                || align == null) {
            return null;
        }

        // StaticLayout.Builder exists from API 23 onward. Older versions use the constructor and
        // emulate the line limit by hand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return generateApiLessThan23(source, paint, width, align, lineMax, lineMult, lineAdd, includePad);
        }

        return generateApi23(source, paint, width, align, lineMax, lineMult, lineAdd, includePad);
    }

    private static StaticLayout generateApiLessThan23(CharSequence source,
                                                      TextPaint paint,
                                                      int width,
                                                      Layout.Alignment align,
                                                      int lineMax,
                                                      float lineMult,
                                                      float lineAdd,
                                                      boolean includePad) {
        float textSize = paint.getTextSize();
        // Without a positive line limit and a positive text size, the whole text is laid out with
        // no ellipsis.
        if (lineMax > 0 && textSize > 0) {
            int i = 1;
            StaticLayout staticLayout = null;
            // Each pass shrinks the ellipsize budget by one more text size. With width 300,
            // lineMax 2 and textSize 20, the budgets are 580, 560 and so on, until the result fits
            // in lineMax lines.
            while (staticLayout == null || staticLayout.getLineCount() > lineMax) {
                // TextUtils.ellipsize截断的字符串可能不是预期的行数，这时可以将目标宽度适当的往下调，最终的结果行数也会有多1行这样，因此我们适当多往下调1行
                CharSequence ellipsized = TextUtils.ellipsize(source, paint, width * lineMax - i * textSize,
                        TextUtils.TruncateAt.END);
                staticLayout = new StaticLayout(ellipsized, paint, width, align, lineMult, lineAdd, includePad);
                i++;
            }
            return staticLayout;
        } else {
            return new StaticLayout(source, paint, width, align, lineMult, lineAdd, includePad);
        }
    }

    private static StaticLayout generateApi23(CharSequence source,
                                              TextPaint paint,
                                              int width,
                                              Layout.Alignment align,
                                              int lineMax,
                                              float lineMult,
                                              float lineAdd,
                                              boolean includePad) {
        // This path ellipsizes at the end of line lineMax. A lineMax at or below 0 leaves the line
        // count unlimited.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, 0, source.length(), paint, width);
        // setLineSpacing takes (add, mult), the reverse of the order of this method's parameters.
        builder.setAlignment(align)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setLineSpacing(lineAdd, lineMult)
                .setIncludePad(includePad)
                .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        if (lineMax > 0) {
            builder.setMaxLines(lineMax);
        }
        StaticLayout staticLayout = builder.build();
        return staticLayout;
    }

}
