/*
 * Builds a T9 search keyboard: a three-column grid of keys, plus a `T9Layer` overlay added on top
 * after inflation. Clicking a grid key either sends its label to the inherited listener as
 * backspace, clear or text, or opens the overlay centred on that key with the key's letters.
 * Clicking a letter in the overlay types it and closes the overlay. Visibility of `t9Layer` is the
 * shared state that decides whether a click types or closes the overlay, and `layerStateListener`
 * is told each time the overlay opens or closes.
 */
package com.cyvenor.tv.search.view.input;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.ViewScaleUtils;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.SearchConstants;
import com.cyvenor.tv.search.view.input.T9Layer.LayerBackListener;
import com.cyvenor.tv.search.view.input.adapter.T9KeyboardAdapter;

public class T9KeyBoardLayout extends BaseKeyBoardLayout implements LayerBackListener, SearchKeyListener {
    private KeyBoardRecyclerView gridView;
    /**
     * Kept so `requestKeyboardFocus` can look up key views by adapter position.
     */
    private GridLayoutManager gridLayoutManager;
    private T9Layer t9Layer;
    /**
     * Optional; when null, opening and closing the layer is simply not reported.
     */
    private LayerStateListener layerStateListener;

    public T9KeyBoardLayout(Context context) {
        super(context);
    }

    public T9KeyBoardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T9KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();

        gridView = (KeyBoardRecyclerView) findViewById(R.id.t9_keyboard_gridview);
        // Three columns, so position p lies in column p % 3, which is the same rule
        // `T9Layer.updateFocusLinks` uses to detect the first column.
        gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };
        gridView.setLayoutManager(gridLayoutManager);
        T9KeyboardAdapter adapter = new T9KeyboardAdapter(getContext(), this);
        gridView.setAdapter(adapter);

        t9Layer = new T9Layer(getContext());
        // This layout handles both clicks and focus changes on the layer's letter keys, and also
        // receives the layer's BACK callback.
        t9Layer.setKeyListeners(this, this);
        t9Layer.setClipChildren(false);
        t9Layer.setClipToPadding(false);
        // Added last so the layer sits above the grid. It starts GONE, so `isLayerShowing` is
        // false until a key opens it.
        addView(t9Layer);
        t9Layer.setVisibility(GONE);
    }

    @Override
    public boolean requestKeyboardFocus() {
        // Position 4 is the centre cell of the 3-column grid (row 1, column 1).
        // `findViewByPosition` gives null while that item is not laid out, and then false is
        // returned.
        View v = gridLayoutManager.findViewByPosition(4);
        if (v != null) {
            if (GlobalConfig.getDebugMode()) {
                v.requestFocus();// debug
            } else {
                ViewHelper2.isViewActive(v);
                v.requestFocus();
            }
            return true;
        }
        return false;
    }

    public void setLayerStateListener(LayerStateListener l) {
        layerStateListener = l;
    }

    private void initViews() {
        // 初始化
    }


    @Override
    public void setGridAlpha(float alpha) {
        gridView.setAlpha(alpha);
    }

    @Override
    public void onClick(View v) {
        //Normal item
        int pos = -1;
        // A view without an Integer tag keeps pos at -1 and so can never match a label.
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            pos = (Integer) tag;
        }
        // `KeyBoardItemView`s and the key tagged 0 are direct-input keys. While the layer is open,
        // clicking one only closes the layer.
        if (v instanceof KeyBoardItemView || pos == 0) {
            if (isLayerShowing()) {
                hideLayer();
                // Focus goes back to the grid key the layer was opened from, and the content root
                // is redrawn again 20 ms later.
                t9Layer.getLayerParent().requestFocus();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewScaleUtils.findContentRoot(t9Layer).invalidate();
                    }
                }, 20);
            } else {
                // Labels equal to `KEY_BACK` or `KEY_CLEAR` become commands. Any other label in
                // range, such as a whole letter group, is passed on as typed text.
                if (pos < SearchConstants.KEY_LABELS.length && pos >= 0) {
                    String label = SearchConstants.KEY_LABELS[pos];
                    if (SearchConstants.KEY_BACK.equals(label)) {
                        if (listener != null) {
                            listener.onBackspace();
                        }
                    } else if (SearchConstants.KEY_CLEAR.equals(label)) {
                        if (listener != null) {
                            listener.onClear();
                        }
                    } else {
                        if (listener != null) {
                            listener.onCharInput(label);
                        }
                    }
                }
            }
            //T9的层级(exactly ScaleTextViews)
        } else if (v instanceof ScaleTextView) {
            // Reached for the overlay's letter keys: the single letter shown on the key is what
            // gets typed.
            listener.onCharInput(((ScaleTextView) v).getText().toString());
            hideLayer();

            t9Layer.getLayerParent().requestFocus();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewScaleUtils.findContentRoot(t9Layer).invalidate();
                }
            }, 20);
            //T9layer的layerParent
        } else {
            // Any other clicked view toggles the layer: a click while it is open closes it,
            // otherwise it opens over the clicked view.
            if (isLayerShowing()) {
                hideLayer();
                t9Layer.getLayerParent().requestFocus();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewScaleUtils.findContentRoot(t9Layer).invalidate();
                    }
                }, 20);
            } else {
                if (layerStateListener != null) {
                    layerStateListener.onLayerShow();
                }
                // The anchor key is hidden while the layer covers it, and `onLayerBack` makes it
                // visible again.
                v.setVisibility(INVISIBLE);
                t9Layer.setVisibility(VISIBLE);
                t9Layer.bringToFront();
                ViewScaleUtils.findContentRoot(t9Layer).invalidate();
                // `showAt` fills in the letters and sets the fifth key's visibility first, so the
                // measurement in `positionLayerAt` sees the final content.
                t9Layer.showAt(v, pos);
                positionLayerAt(v);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.setSelected(hasFocus);
    }

    public boolean isLayerShowing() {
        return t9Layer != null && t9Layer.getVisibility() == View.VISIBLE;
    }

    /**
     * Centres the layer on the anchor using the layer's natural size. Example: anchor left 200,
     * width 100, top 50, height 80 gives centre (250, 90). A 300x240 layer then gets margins (100,
     * -30), so it can extend past the top or left edge.
     */
    private void positionLayerAt(View anchor) {
        // 尽量居中
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        t9Layer.measure(widthMeasureSpec, heightMeasureSpec);
        int height = t9Layer.getMeasuredHeight();
        int width = t9Layer.getMeasuredWidth();

        int centreX = anchor.getLeft() + anchor.getWidth() / 2;
        int centreY = anchor.getTop() + anchor.getHeight() / 2;

        int layerX = centreX - width / 2;
        int layerY = centreY - height / 2;

        // The existing params are copied so only the margins change.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(t9Layer.getLayoutParams());
        lp.setMargins(layerX, layerY, 0, 0);
        t9Layer.setLayoutParams(lp);
    }

    /**
     * Called by `hideLayer` and by the layer itself on BACK. The layer becomes INVISIBLE, which
     * makes `isLayerShowing` false. A null lead only hides the layer.
     */
    @Override
    public void onLayerBack(View lead) {
        if (layerStateListener != null) {
            layerStateListener.onLayerHide();
        }
        t9Layer.setVisibility(View.INVISIBLE);
        if (lead != null) {
            lead.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns true only if the layer was visible and has an anchor from `showAt`; otherwise
     * nothing changes.
     */
    public boolean hideLayer() {
        if (t9Layer.getVisibility() == View.VISIBLE) {
            View leading = t9Layer.getLayerParent();
            if (leading != null) {
                onLayerBack(leading);
                return true;
            }
        }
        return false;
    }

    public interface LayerStateListener {
        void onLayerShow();

        void onLayerHide();
    }
}
