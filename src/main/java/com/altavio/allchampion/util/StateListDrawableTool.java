/*
 * Builds Android drawables for focus and checked states from resource ids, drawables or bitmaps.
 * The selector methods pair one drawable for a state with one for its absence, and the layer
 * methods stack bitmaps into a LayerDrawable. produceStateListDrawable combines both, adding an
 * extra layer under the background only while the view is focused. The resource-id overloads
 * resolve their ids and delegate to the Drawable or Bitmap forms.
 */
package com.altavio.allchampion.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.altavio.allchampion.R;

public class StateListDrawableTool {


    /**
     * 生成StateListDrawable实例
     */
    public static StateListDrawable produceFocusSelector(Context cxt, int focusedDrawable,
                                                         int normalDrawable) {
        // Resolves both ids through the context's resources and delegates to the Drawable
        // overload.
        return produceFocusSelector(cxt.getResources().getDrawable(focusedDrawable),
                cxt.getResources().getDrawable(normalDrawable));
    }

    /**
     * 详细的生成StateListDrawable实例方法
     */
    public static StateListDrawable produceRadioCheckSelector(Context cxt, int checkedDrawable,
                                                              int unCheckedDrawable) {
        return produceRadioCheckSelector(cxt.getResources().getDrawable(checkedDrawable),
                cxt.getResources().getDrawable(unCheckedDrawable));
    }

    /**
     * 详细的生成StateListDrawable实例方法
     */
    public static StateListDrawable produceFocusSelector(Drawable focusedDrawable,
                                                         Drawable normalDrawable) {
        StateListDrawable drawable = new StateListDrawable();// 创建StateDrawable
        // 对StateDrawable进行设置，第一个参数为设置的各种状态，第二个为对应状态下显示的Drawable对象
        drawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        // A negative attribute matches when that state is absent, and a StateListDrawable uses the
        // first entry that matches, so a focused view gets focusedDrawable and any other view gets
        // normalDrawable.
        drawable.addState(new int[]{-android.R.attr.state_focused}, normalDrawable);
        return drawable;
    }

    /**
     * 详细的生成StateListDrawable实例方法
     */
    public static StateListDrawable produceRadioCheckSelector(Drawable checkedDrawable,
                                                              Drawable unCheckedDrawable) {
        StateListDrawable drawable = new StateListDrawable();// 创建StateDrawable
        // 对StateDrawable进行设置，第一个参数为设置的各种状态，第二个为对应状态下显示的Drawable对象
        drawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        // Same pattern keyed on state_checked, for checkable views such as radio buttons.
        drawable.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);
        return drawable;
    }


    /**
     * 生成LayerDrawable实例
     */
    public static LayerDrawable produceLayerDrawable(Context cxt, int... drawableIds) {
        // Layers draw in array order, so drawableIds[0] ends up at the bottom and the last id on
        // top.
        int drawableNum = drawableIds.length;
        Resources r = cxt.getResources();
        Drawable[] drawables = new Drawable[drawableNum];
        for (int i = 0; i < drawableIds.length; i++) {
            // Each id must name a bitmap image, which is decoded through the context's resources
            // and wrapped in a BitmapDrawable.
            drawables[i] = new BitmapDrawable(BitmapFactory.decodeResource(r, drawableIds[i]));
        }
        // 将多个Drawable实例收集并生成LayerDrawable实例返回
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        return layerDrawable;
    }


    public static LayerDrawable produceLayerDrawable(Context cxt, Bitmap[] bitmaps) {
        int drawableNum = bitmaps.length;
        Resources r = cxt.getResources();
        Drawable[] drawables = new Drawable[drawableNum];
        for (int i = 0; i < bitmaps.length; i++) {
            // Wraps the given bitmaps as they are, without decoding, and keeps the same
            // bottom-to-top order as the id overload.
            drawables[i] = new BitmapDrawable(bitmaps[i]);
        }
        // 将多个Drawable实例收集并生成LayerDrawable实例返回
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        return layerDrawable;
    }

    /**
     * 生成StateListDrawable实例
     */
    public static StateListDrawable produceStateListDrawable(Context cxt, int purecolorDrawable,
                                                             int bgDrawable) {
        StateListDrawable stateListDrawable = null;

        // 获得焦点时的背景图层
        LayerDrawable pressedLayerDrawable = produceLayerDrawable(cxt, new int[]{purecolorDrawable, bgDrawable});
        // 未获得焦点时的背景图层
        LayerDrawable normalLayerDrawable = produceLayerDrawable(cxt, new int[]{bgDrawable});
        // With ids {purecolor, bg}, the focused image draws purecolor first with bg over it, while
        // the unfocused image is bg alone.
        stateListDrawable = produceFocusSelector(pressedLayerDrawable, normalLayerDrawable);

        return stateListDrawable;
    }


    /**
     * 生成StateListDrawable实例
     */
    public static StateListDrawable produceStateListDrawable(Context cxt, int purecolorDrawable,
                                                             Bitmap bgBitmpa) {
        StateListDrawable stateListDrawable = null;

        // 获得焦点时的背景图层
        LayerDrawable pressedLayerDrawable = produceLayerDrawable(cxt, new Bitmap[]{BitmapFactory.decodeResource(cxt.getResources(), purecolorDrawable), bgBitmpa});
        // 未获得焦点时的背景图层
        LayerDrawable normalLayerDrawable = produceLayerDrawable(cxt, new Bitmap[]{bgBitmpa});
        // Same composition with the background taken from an already decoded bitmap, so the same
        // bgBitmpa instance backs both layer drawables.
        stateListDrawable = produceFocusSelector(pressedLayerDrawable, normalLayerDrawable);

        return stateListDrawable;
    }



    /**
     * 尚未实现，始终返回null
     */
    public static StateListDrawable produceRadioCheckDrawable() {
        StateListDrawable stateListDrawable = null;
        return stateListDrawable;
    }

}
