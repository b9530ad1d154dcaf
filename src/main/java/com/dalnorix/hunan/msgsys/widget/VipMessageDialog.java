/*
 * Shows a VIP message as either a text card or an image and turns activation into a jump handed to
 * a listener. Display is gated by two flags: show() records that the caller wants it shown, and
 * the dialog only appears once the content is ready, which is immediate for text and follows the
 * "loadImageSuccess" action for images; dismiss clears both. Data flows from the node into the XUL
 * items when rendering is ready, and from its jump_url into a built action node on click or Enter.
 * Show, click, close and cashier purchase events are reported through XulMessageCenter messages
 * and MediaPlayerBehavior.
 */
package com.dalnorix.hunan.msgsys.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.UiActionHandler;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.hunan.widget.XULDialog;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulMessageCenter;

public class VipMessageDialog extends XULDialog {
    private static final String TAG = VipMessageDialog.class.getSimpleName();
    private XulView imageArea;
    private XulView root;
    private XulView textArea;
    private XulView closeArea;
    private XulView actionButton;

    /**
     * Receives the built jump; without a listener doJump still reports the click but nothing
     * navigates.
     */
    private onJumpListener listener;

    /**
     * Both dataReady and needShow must be true for show() to open the dialog; see show and
     * xulDoAction.
     */
    private boolean dataReady;
    private boolean needShow;

    private String cpid;

    private XulDataNode dataNode;

    private static final String PAGE_NAME = "vip_message_dialog";
    /**
     * Type "1" (any case) selects the text layout; any other value, including a missing one, is
     * loaded as an image.
     */
    private static final String PAGE_TEXT_TYPE = "1";
    private static final String PAGE_PIC_TYPE = "0";

    public VipMessageDialog(Context context, XulDataNode data) {
        super(context, PAGE_NAME, null, R.style.DialogNoDark);
        dataNode = data;
    }

    public void setJumpListener(onJumpListener jumpListener) {
        listener = jumpListener;
    }

    /**
     * Sets needShow first so a call made before the image loads is remembered: show() with
     * dataReady false does nothing, then "loadImageSuccess" sets dataReady and calls show() again,
     * which reports exposure and opens the dialog. The isShowing check keeps repeated calls from
     * reporting twice.
     */
    @Override
    public void show() {
        needShow = true;
        if (needShow && dataReady && !isShowing()) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_vip_message", "show:" + cpid);
            reportShow(dataNode);
            super.show();
        }
    }

    /**
     * Clearing both flags means a later show() does nothing until content is reported ready again.
     */
    @Override
    public void dismiss() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_vip_message", "dismiss:" + cpid);
        needShow = false;
        dataReady = false;
        super.dismiss();
    }

    /**
     * Button setup runs before loadData because the text path calls show() from inside loadData.
     */
    @Override
    protected void xulOnRenderIsReady() {
        initView();
        initButton();
        loadData();
    }

    private void initView() {
        closeArea = xulFindViewById("close_area");
        imageArea = xulFindViewById("image_area");
        textArea = xulFindViewById("text_area");
        root = xulFindViewById("root");
    }

    /**
     * Empty or missing "button" text hides the action button, which also turns off the Enter jump
     * in dispatchKeyEvent; with no node the button is left as laid out.
     */
    private void initButton() {
        XulRenderContext xulRenderContext = xulGetRenderContext();
        actionButton = xulRenderContext.findItemById("button");
        if (dataNode != null) {
            String btnText = dataNode.getChildNodeValue("button");
            if (TextUtils.isEmpty(btnText)) {
                setDisplay(actionButton, false);
            } else {
                setAttr(actionButton, btnText);
                setDisplay(actionButton, true);
            }
        }
    }

    /**
     * Text content is ready at once, so show() is called here and the dialog opens even if the
     * caller never called show(); images wait for the content item's load action.
     */
    private void loadData() {
        if (dataNode == null) {
            return;
        }
        cpid = dataNode.getChildNodeValue("cpid");
        String type = dataNode.getChildNodeValue("type");
        if (PAGE_TEXT_TYPE.equalsIgnoreCase(type)) {
            loadText(dataNode);
            dataReady = true;
            show();
        } else {
            loadImage(dataNode);
        }
    }

    /**
     * Appended to cashier-desk jumps in doJump before reportBuy.
     */
    private static final String JUMP_CASH_CLOATION = "11701";
    private static final String JUMP_CASH_FTYPE = "17";

    /**
     * Maps jump_url to an action node: URLs starting with "http" become a web-open action, ones
     * starting with "imgotv" are filled in by UiActionHandler, and any other prefix yields a node
     * with no action, which doJump then drops.
     */
    private XulDataNode buildJumpData() {
        if (dataNode == null) {
            return null;
        }
        String url = dataNode.getChildNodeValue("jump_url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        XulDataNode node = XulDataNode.obtainDataNode("item");
        if (url.startsWith("http")) {         // 网页
            node.appendChild("action", "act_open_web");
            node.appendChild("webUrl", url);
        } else if (url.startsWith("imgotv")) { // 应用
            UiActionHandler.buildNodeByJumpUrl(node, url);
        }
        Logger.d(TAG, "buildJumpData:" + node.getChildNodeValue("action"));
        return node;
    }

    /**
     * Back on key-down reports a close only while showing and always dismisses; Enter or centre on
     * key-down jumps only while the action button is visible.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.d(TAG, "dispatchKeyEvent :" + event);
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isShowing()) {
                reportClose(dataNode);
            }
            dismiss();
            return true;
        } else if ((KeyEvent.KEYCODE_ENTER == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode())
                && event.getAction() == KeyEvent.ACTION_DOWN && actionButton != null && actionButton.isVisible()) {
            doJump();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A failed image load dismisses, so the dialog never appears for that message; clicks in the
     * layout go through the same doJump as Enter.
     */
    @Override
    protected boolean xulDoAction(XulView area, String source, String type, String action, Object obj) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_vip_message", "xulDoAction:" + action);
        boolean result = false;
        if ("loadImageSuccess".equals(action)) {
            dataReady = true;
            if (needShow) {
                show();
            }
            result = true;
        } else if ("loadImageFailed".equals(action)) {
            dismiss();
            result = true;
        } else if ("onClick".equalsIgnoreCase(action)) {
            doJump();
            result = true;
        }

        if (!result) {
            result = super.xulDoAction(area, source, type, action, obj);
        }
        return result;
    }

    /**
     * The click is reported before any check, so it is sent even when no jump follows. Returns
     * true once an action exists, whether or not a listener is set; cashier-desk jumps get the
     * location fields and a purchase report first.
     */
    private boolean doJump() {
        boolean ret = false;
        reportClick(dataNode);
        if (dataNode == null) {
            return ret;
        }
        String url = dataNode.getChildNodeValue("jump_url");
        if (TextUtils.isEmpty(url)) {
            return ret;
        }
        XulDataNode jumpData = buildJumpData();
        if (jumpData == null) {
            return ret;
        }
        String action = jumpData.getChildNodeValue("action");
        if (TextUtils.isEmpty(action)) {
            return ret;
        }
        if ("m_open_cashier_desk".equals(action)) {
            jumpData.appendChild("clocation", JUMP_CASH_CLOATION);
            jumpData.appendChild("ftype", JUMP_CASH_FTYPE);
            reportBuy(jumpData);
        }
        if (listener != null) {
            listener.onJump(action, jumpData);
        }
        ret = true;
        return ret;
    }

    /**
     * The local root is the image area, while this.root is the outer item that gets the layout
     * class. The "content" child's first image slot takes the node's content value, and the result
     * returns as a XUL action.
     */
    private void loadImage(XulDataNode dataNode) {
        if (dataNode == null) {
            return;
        }

        XulView root = imageArea;
        if (root == null) {
            return;
        }
        addClass(this.root, "pos_image_root");
        setDisplay(root, true);

        XulView img = root.findItemById("content");
        if (img != null) {
            img.cleanImageItems();
            img.setAttr("img.0", dataNode.getChildNodeValue("content"));
            img.resetRender();
        }
    }

    /**
     * Text mode also shows the close area, which image mode leaves as laid out.
     */
    private void loadText(XulDataNode dataNode) {
        if (dataNode == null) {
            return;
        }
        XulView root = textArea;
        if (root == null) {
            return;
        }
        addClass(this.root, "pos_text_root");
        setDisplay(closeArea, true);
        setDisplay(root, true);

        XulView title = root.findItemById("title");
        setAttr(title, dataNode.getChildNodeValue("title"));

        XulView content = root.findItemById("content");
        setAttr(content, dataNode.getChildNodeValue("content"));
    }

    /**
     * These helpers ignore null views and re-render after each change.
     */
    private void setAttr(XulView view, String text) {
        if (view != null) {
            view.setAttr("text", text);
            view.resetRender();
        }
    }

    private void setDisplay(XulView view, boolean visible) {
        if (view != null) {
            view.setStyle("display", visible ? "block" : "none");
            view.resetRender();
        }
    }

    private void addClass(XulView view, String clz) {
        if (view != null) {
            view.addClass(clz);
            view.resetRender();
        }
    }

    /**
     * Exposure report URLs are posted only if the list has a child; the summary from
     * obtainReportData is posted every time a node exists.
     */
    private void reportShow(XulDataNode dataNode) {
        if (dataNode == null) {
            return;
        }
        //曝光上报
        XulDataNode report_urls = dataNode.getChildNode("show_report_urls");
        if (report_urls != null && report_urls.getFirstChild() != null) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_vip_message", "reportShow.");
            XulMessageCenter.buildMessage().setTag(4195091).setData(report_urls).post();
        }
        XulMessageCenter.buildMessage().setTag(4195106).setData(obtainReportData()).post();
    }

    private void reportClick(XulDataNode dataNode) {
        if (dataNode == null) {
            return;
        }

        AppTraceLogger.logPlayerKeyInfo("dalnorix_vip_message", "reportClick.");
        XulMessageCenter.buildMessage().setTag(4195092).setData(dataNode).post();

        XulMessageCenter.buildMessage().setTag(4195107).setData(obtainReportData()).post();
    }

    /**
     * "click" is "1" when the message has button text and "0" otherwise; the other attributes copy
     * the node's values.
     */
    private XulDataNode obtainReportData() {
        if (dataNode == null) {
            return null;
        }
        XulDataNode node = XulDataNode.obtainDataNode("item");
        node.setAttribute("click", TextUtils.isEmpty(dataNode.getChildNodeValue("button")) ? "0" : "1");

        node.setAttribute("id", dataNode.getChildNodeValue("id"));
        node.setAttribute("jump_url", dataNode.getChildNodeValue("jump_url"));
        node.setAttribute("type", dataNode.getChildNodeValue("type"));
        node.setAttribute("cpn", dataNode.getChildNodeValue("cpn"));
        node.setAttribute("cpid", dataNode.getChildNodeValue("cpid"));
        return node;
    }

    /**
     * Only the close URL list is posted, and only if it has at least one child.
     */
    private void reportClose(XulDataNode dataNode) {
        if (dataNode == null) {
            return;
        }
        XulDataNode report_urls = dataNode.getChildNode("close_report_urls");
        if (report_urls != null && report_urls.getFirstChild() != null) {
            XulMessageCenter.buildMessage().setTag(4195105).setData(report_urls).post();
        }
    }

    private void reportBuy(XulDataNode buyData) {
        MediaPlayerBehavior.reportBuy(buyData);
    }

    /**
     * Called from doJump with the action name and the node built from jump_url.
     */
    public interface onJumpListener {
        void onJump(String action, XulDataNode msg);
    }

}
