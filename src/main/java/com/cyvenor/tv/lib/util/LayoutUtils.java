/*
 * Changes the view tree around a view once it has been laid out. Both helpers register a
 * global-layout listener that edits the view's ancestors and then removes itself, whether the edit
 * succeeds or throws. clearParentBackgrounds makes every ancestor ViewGroup transparent with zero
 * padding. centerInLayout centers the direct parent through FrameLayout gravity and stretches the
 * great-grandparent to match its own parent. It then clears the background and padding of the
 * level above that.
 */
package com.cyvenor.tv.lib.util;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 布局相关的工具类
 * 
 */
public class LayoutUtils {

    /**
     * 去除View所有Parent的背景
     * 
     * @param view
     */
    public static void clearParentBackgrounds(final View view) {
        // null param
        if (view == null) {
            return;
        }

        // 获取所有的parent
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // This runs in the layout callback rather than at once, because the parent
                    // chain is only in place once the view is attached and laid out.
                    ViewParent parent = view.getParent();

                    // 逐级去掉parent的背景
                    while (parent instanceof ViewGroup) {
                        ViewGroup parentVG = (ViewGroup) parent;
                        // The walk goes up until a parent is no longer a ViewGroup; each level on
                        // the way loses its background color and its padding.
                        parentVG.setBackgroundColor(Color.TRANSPARENT);

                        // 去掉干扰
                        parentVG.setPadding(0, 0, 0, 0);

                        // 获取下一级的parent
                        parent = parentVG.getParent();
                    }
                    // 清除事件监听
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } catch (Exception e) {
                    e.printStackTrace();

                    // 清除事件监听
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    /**
     * 居中显示View的布局
     * 
     * @param contentV
     */
    public static void centerInLayout(final View contentV) {
        // invalid param
        if (contentV == null) {
            return;
        }

        // set center
        contentV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                try {
                    // parent VG
                    ViewGroup parentVG = (ViewGroup) contentV.getParent();
                    // Both casts assume a fixed hierarchy: the parent must be a ViewGroup whose
                    // LayoutParams are FrameLayout.LayoutParams. Any other shape throws
                    // ClassCastException, which the catch logs before removing the listener.
                    FrameLayout.LayoutParams pParam = (FrameLayout.LayoutParams) parentVG.getLayoutParams();
                    if (pParam == null) {
                        // This early return, and those below it, leave the listener registered, so
                        // the whole routine runs again on the next layout pass.
                        return;
                    }
                    // setLayoutParams is called only when the gravity actually changes, which
                    // avoids an extra layout request.
                    if (pParam.gravity != Gravity.CENTER) {
                        pParam.gravity = Gravity.CENTER;
                        // set again
                        parentVG.setLayoutParams(pParam);
                    }

                    // layout
                    ViewGroup layoutVG = (ViewGroup) contentV.getParent().getParent().getParent();

                    // null handle
                    if (layoutVG == null) {
                        return;
                    }
                    ViewGroup.LayoutParams lParam = layoutVG.getLayoutParams();
                    if (lParam == null) {
                        return;
                    }
                    // The layout three levels up is stretched to fill its own parent, so the
                    // centering gravity set above acts on the full available area.
                    lParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // set again
                    layoutVG.setLayoutParams(lParam);

                    // find RootView
                    ViewParent rootVP = layoutVG.getParent();

                    // set background to transparent
                    ViewGroup rootVG = (ViewGroup) rootVP;
                    // The cast assumes the level above is a ViewGroup; if it is null or of another
                    // type, the exception is caught and the listener is removed.
                    rootVG.setBackgroundColor(Color.TRANSPARENT);

                    // 去除干扰
                    rootVG.setPadding(0, 0, 0, 0);
                    // 清除事件监听
                    contentV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } catch (Exception e) {
                    e.printStackTrace();

                    // 清除事件监听
                    contentV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }
}
