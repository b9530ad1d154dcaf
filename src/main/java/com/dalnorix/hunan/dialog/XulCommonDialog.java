/*
 * Shows a message dialog built from the "page_common_dialog" layout, with an optional title, a
 * content text and up to two buttons. The constructors fill the layout through initDialog, and the
 * setters change the rendered views afterwards; each change ends with resetRender so it is drawn.
 * Button clicks come in through xulDoAction, which sends them to overridable handlers that dismiss
 * the dialog by default. setErrorCode also posts the error to the message center.
 */
package com.dalnorix.hunan.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulMessageCenter;

public class XulCommonDialog extends XulBaseDialog {

    public XulCommonDialog(Context context, String content) {
        this(context, "", content);
    }

    public XulCommonDialog(Context context, String title, String content) {
        this(context, title, content, true, true);
    }

    public XulCommonDialog(Context context, String content, boolean hasPositiveBtn, boolean hasNegativeBtn) {
        this(context, "", content, hasPositiveBtn, hasNegativeBtn);
    }

    /**
     * All other constructors end here, using an empty title and showing both buttons unless told
     * otherwise. The content field is set before initDialog so that setEmoji can restore this text
     * later.
     */
    public XulCommonDialog(Context context, String title, String content, boolean hasPositiveBtn, boolean hasNegativeBtn) {
        super(context, "page_common_dialog");
        this.content = content;
        initDialog(title, content, hasPositiveBtn, hasNegativeBtn);
    }

    /**
     * Runs only for a URL of at least 10 characters. It resets the text to the constructor's
     * content, not to text set later through setContentText.
     */
    public void setEmoji(String url) {

        if (!TextUtils.isEmpty(url)) {
            if (url.length() >= 10) {
                XulView itemContent = _xulRenderContext.findItemById("item_content");
                itemContent.setAttr("text", content);
                itemContent.setAttr("img.1", url);
                itemContent.addClass("class-content-area-icon");
                itemContent.resetRender();
            }
        }
    }

    /**
     * An empty title leaves the layout's own title text. With both buttons off, the whole area
     * gets "dialog_without_button" instead of each button being hidden. With only one off, just
     * that button gets "hide".
     */
    private void initDialog(String title, String content, boolean hasPositiveBtn, boolean hasNegativeBtn) {
        if (!TextUtils.isEmpty(title)) {
            XulView item_title = _xulRenderContext.findItemById("item_title");
            item_title.setAttr("text", title);
            item_title.resetRender();
        }
        XulView itemContent = _xulRenderContext.findItemById("item_content");
        itemContent.setAttr("text", content);
        itemContent.resetRender();

        if (!hasPositiveBtn && !hasNegativeBtn) {
            XulView area_common_dialog = _xulRenderContext.findItemById("area_common_dialog");
            area_common_dialog.addClass("dialog_without_button");
            area_common_dialog.resetRender();
        } else if (!hasPositiveBtn) {
            XulView btn_ok = _xulRenderContext.findItemById("btn_ok");
            btn_ok.addClass("hide");
            btn_ok.resetRender();
        } else if (!hasNegativeBtn) {
            XulView btn_cancel = _xulRenderContext.findItemById("btn_cancel");
            btn_cancel.addClass("hide");
            btn_cancel.resetRender();
        }
    }

    public void setNegativeBtnVisiable(boolean visiable) {
        XulView btn_cancel = _xulRenderContext.findItemById("btn_cancel");
        if (visiable) {
            btn_cancel.removeClass("hide");
        } else {
            btn_cancel.addClass("hide");
        }
        btn_cancel.resetRender();
    }

    public void setContentText(String content) {
        XulView contentView = _xulRenderContext.findItemById("item_content");
        contentView.setAttr("text", content);
        // Drops the icon styling that setEmoji adds, so plain text shows without the image layout.
        contentView.removeClass("class-content-area-icon");
        contentView.resetRender();
    }

    @Override
    protected boolean xulDoAction(XulView source, String event, String eventType, String action, Object act_obj) {
        if ("onSelectionButtonClick".equals(action)) {
            String id = source.getId();
            if ("btn_ok".equals(id)) {
                if (onPositiveButtonClickLsnr != null) {
                    onPositiveButtonClickLsnr.onClick();
                }
                onPositiveButtonClick();
            } else if ("btn_cancel".equals(id)) {
                onNegativeButtonClick();
            }
        }
        return super.xulDoAction(source, event, eventType, action, act_obj);
    }

    /**
     * Subclasses override these to keep the dialog open or add behaviour; by default both buttons
     * just dismiss.
     */
    protected void onNegativeButtonClick() {
        dismiss();
    }

    protected void onPositiveButtonClick() {
        dismiss();
    }

    public boolean setPositiveButtonText(String text) {
        return setButtonText("btn_ok", text);
    }

    public boolean setNegativeButtonText(String text) {
        return setButtonText("btn_cancel", text);
    }

    /**
     * Returns false and changes nothing when the button is not in the layout or the text is empty.
     */
    private boolean setButtonText(String btnId, String text) {
        XulView btn = _xulRenderContext.findItemById(btnId);
        if (btn == null || TextUtils.isEmpty(text)) {
            return false;
        }
        btn.setAttr("text", text);
        btn.resetRender();
        return true;
    }

    private String content = "";

    /**
     * Appends the code in brackets to the current text, so "Load failed" with "E12" becomes "Load
     * failed[E12]". Each call appends again. The posted node's reason is the text before this call
     * appended the code.
     */
    public void setErrorCode(String code) {
        XulView item_content = _xulRenderContext.findItemById("item_content");
        String template = item_content.getAttrString("text");
        item_content.setAttr("text", String.format("%s[%s]", template, code));
        item_content.resetRender();

        XulDataNode node = XulDataNode.obtainDataNode("exception");
        node.appendChild("code", code);
        node.appendChild("reason", template);

        Logger.d(TAG, "ErrorNode, reason=" + template + ", code=" + code);

        XulMessageCenter.buildMessage().
                setTag(9437185).
                setData(node).
                post();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null removes it.
     */
    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListenr onPositiveButtonClickLsnr) {
        this.onPositiveButtonClickLsnr = onPositiveButtonClickLsnr;
    }

    private OnPositiveButtonClickListenr onPositiveButtonClickLsnr;

    public interface OnPositiveButtonClickListenr {

        void onClick();
    }

}
