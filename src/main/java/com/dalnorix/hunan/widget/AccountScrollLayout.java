/*
 * Shows a user's collection, play-record or trace-play entries as a paged list, five rows per
 * page, with a clear-all button, a select-all toggle, previous/next buttons and a page counter.
 * setCollectInfos is the single redraw path: it rebuilds the visible rows from the shared list
 * collectInfos and a page index. The page buttons, the key handlers, the delete callbacks and the
 * broadcast receiver all change page or collectInfos and then call it. Deleting a row or the whole
 * list sends a request through ServerApiManager, and the matching listener updates the list and
 * UserCPLLogic on success. The context must be a MyMediaActivity, since many paths cast it, and
 * destroy or unregisterReceiver should be called to drop the local broadcast receiver registered
 * by the constructor.
 */
package com.dalnorix.hunan.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.MyMediaActivity;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.sccms.api.SccmsApiDelCatchVideoRecordTask;
import com.dalnorix.sccms.api.SccmsApiDelCollectRecordTask;
import com.dalnorix.sccms.api.SccmsApiDelPlayRecordTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.ui.UITools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A vertical LinearLayout whose children are, from top to bottom, the clear-all button, the title
 * row, the list container lisCountView and the page bar. initViews adds them in that order, so
 * changing that order changes the on-screen order.
 */
public class AccountScrollLayout extends LinearLayout {


    private static final String TAG = "AccountScrollLayout";
    /**
     * Rows per page. Page count is the ceiling of size / PAGESIZE, so 12 items give 3 pages: page
     * 0 holds indices 0..4, page 1 holds 5..9 and page 2 holds 10..11.
     */
    private static final int PAGESIZE = 5;
    /**
     * What-codes for mHandler. The three single-row codes and the three delete-all codes each
     * cover one uiType, and arg1 carries the request result code, where 200 counts as success.
     */
    private static final int MSG_DEL_TRACEPLAY = 10;
    private static final int MSG_DEL_PLAYLIST = 11;
    private static final int MSG_DEL_COLLECTION = 12;
    private static final int MSG_DEL_PLAYLIST_ALL = 13;
    private static final int MSG_DEL_COLLECTION_ALL = 14;
    private static final int MSG_DEL_TRACEPLAY_ALL = 15;
    /**
     * uiType values. They choose the date header text, the server delete API, the UserCPLLogic
     * call and which broadcast commands apply. The receiver compares against the literals 1, 2 and
     * 3, which equal these constants.
     */
    private static final int UITYPE_COLLECT = 1;
    private static final int UITYPE_PLAY_RECORD = 2;
    private static final int UITYPE_TRACEPLAY = 3;
    /*所有全选按钮*/
    private ImageView iv_sel;
    /*全选文本*/
    private TextView selText;
    /* 删除列表 */
    private LinearLayout lisCountView;
    /* 上一页 */
    private HighLightTextView tv_prev;
    /* 页码 */
    private HighLightTextView tv_number;
    /* 下一页 */
    private HighLightTextView tv_next;
    /* 删除全部 */
    private HighLightTextView tv_del_all;
    /**
     * Item of the row whose delete was requested most recently. It is overwritten on each request,
     * and after the server answers, delDataFromView reads its id to update UserCPLLogic.
     */
    private CollectListItem tempCollectInfo;
    private DelCollectionRecevier delCollectionRecevier;
    /**
     * Last row built by setCollectInfos. After the loop it receives setLastFocus with the value
     * from checkPageButtonEnable.
     */
    private AccountCollectItem collectItem;
    /**
     * Video name of the row last opened for details. setCollectInfos focuses the row with this
     * name, and the receiver uses it to jump to the page holding that row.
     */
    public String focuseValue;
    /**
     * Same list object the caller passed to setCollectInfos, not a copy. Blank-name filtering,
     * deletes and broadcast adds all edit it in place, so the caller's list changes too.
     */
    private List<CollectListItem> collectInfos;
    /*界面类型区分 ，用来区分是播放记录界面还是收藏界面*/
    private int uiType;//uiType=1：收藏记录，uiType=2：观看记录，uiType=3：追剧记录
    /* 当前:页码 */
    private int page = 0;
    private Context mContext;
    /* 所有全选状态 */
    public boolean isSelAll;
    /**
     * nameText view of the row chosen to hold focus on the current page.
     */
    public View focuseItem;
    /**
     * Ids joined with "|" for a delete-all request. showDialog resets it and rebuilds it before
     * each request.
     */
    private String item_ids;
    private int defultbg = R.drawable.bt_del_bg;
    /**
     * Static, so one value is shared by every instance of this class. It is the row whose delete
     * button fired, and after the server responds it is matched by identity against the current
     * children.
     */
    private static View removeView;

    /* 处理删除结果的消息 */
    private Handler mHandler = new Handler() {
        // Delete-all result. On 200 it empties collectInfos, tells UserCPLLogic for the type given
        // by msg.what, redraws through processPage and resets the select-all icon and flag. If
        // rows are still attached, processPage takes its else branch, and setCollectInfos with the
        // now-empty list shows the empty tip.
        private void delAllFromView(Message msg) {
            int requestCode = msg.arg1;
            ((MyMediaActivity) mContext).dismissLoaddingDialog();
            if (requestCode == 200) {
                collectInfos.clear();
                if (msg.what == MSG_DEL_COLLECTION_ALL) {
                    UserCPLLogic.getInstance().deleteAllCollect(true);
                }
                if (msg.what == MSG_DEL_PLAYLIST_ALL) {
                    UserCPLLogic.getInstance().deleteAllPlayRecord(true);
                }
                if (msg.what == MSG_DEL_TRACEPLAY_ALL) {
                    UserCPLLogic.getInstance().deleteAllTracePlay(true);
                }
                processPage();
                iv_sel.setBackgroundResource(R.drawable.sel_all);
                checkPageButtonEnable();
                isSelAll = false;
            } else {
                UITools.ShowCustomToast(mContext, ActivityAdapter.STR_MYMEDIA_DELET_FAILED);
            }
        }

        // Single-row delete result. It follows the same steps as the no-argument delDataFromView,
        // but only when arg1 is 200; on any other code only the loading dialog is dismissed.
        private void delDataFromView(Message msg) {
            int requestCode = msg.arg1;
            Logger.i(TAG, "delDataFromView requestCode:" + requestCode);
            ((MyMediaActivity) mContext).dismissLoaddingDialog();
            if (requestCode == 200) {
                // Steps back a page when the page's only row is being removed. For example, with 6
                // items on page 1 (index 5 only), 5 items remain, which is one page, so page
                // becomes 0 before the redraw.
                if (lisCountView.getChildCount() == 1 && page > 0) { // 如果当前页只有一个元素，则转到上一页
                    page--;
                }
                // Finds the removed row by identity, removes its tag (the CollectListItem) from
                // the list and redraws. Focus then goes to the row now at the same index, else to
                // the one before it, else back to the activity.
                for (int i = 0; i < lisCountView.getChildCount(); i++) {
                    Logger.i(TAG, removeView.toString() + "  -->" + lisCountView.getChildAt(i) + "---->" + (removeView == lisCountView.getChildAt(i)));
                    if (removeView != null && removeView == lisCountView.getChildAt(i)) {
                        collectInfos.remove(removeView.getTag());
                        setCollectInfos(collectInfos, page);
                        // ViewGroup.getChildAt returns null for an index out of range, so when the
                        // last row on the page was removed this falls through to index i - 1.
                        AccountCollectItem ac = (AccountCollectItem) lisCountView.getChildAt(i);
                        if (ac != null) {
                            ac.setSelection();
                            Logger.i(TAG, "ac.setSelection()");
                        } else {
                            ac = (AccountCollectItem) lisCountView.getChildAt(i - 1);
                            if (ac != null) {
                                Logger.i(TAG, "ac.setSelection()-1");
                                ac.setSelection();
                            } else {
                                Logger.i(TAG, "setCollectInfos 没有内容，返回焦点" + i);
                                ((MyMediaActivity) mContext).returnFocus();
                            }
                        }
                        break;
                    }
                }

                // The local store is updated after the view, using the id captured in
                // tempCollectInfo when the delete started.
                if (uiType == UITYPE_COLLECT) {
                    Logger.i(TAG, "setRemoveItemListener remove collection");
                    UserCPLLogic.getInstance().delectCollect(tempCollectInfo.id, true);
                } else if (uiType == UITYPE_PLAY_RECORD) {
                    Logger.i(TAG, "setRemoveItemListener remove play_recode");
                    UserCPLLogic.getInstance().deletePlayRecord(tempCollectInfo.id, true);
                } else if (uiType == UITYPE_TRACEPLAY) {
                    Logger.i(TAG, "setRemoveItemListener remove traceplay");
                    UserCPLLogic.getInstance().delectTracePlay(tempCollectInfo.id, true);
                } else {
                    UITools.ShowCustomToast(mContext, ActivityAdapter.STR_MYMEDIA_DELET_FAILED);
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The three single-row codes go to delDataFromView and the three delete-all codes go
            // to delAllFromView; other codes are ignored.
            switch (msg.what) {
                case MSG_DEL_TRACEPLAY:
                    delDataFromView(msg);
                    break;
                case MSG_DEL_PLAYLIST:
                    delDataFromView(msg);
                    break;
                case MSG_DEL_COLLECTION:
                    delDataFromView(msg);
                    break;
                case MSG_DEL_PLAYLIST_ALL:
                    delAllFromView(msg);
                    break;
                case MSG_DEL_COLLECTION_ALL:
                    delAllFromView(msg);
                    break;
                case MSG_DEL_TRACEPLAY_ALL:
                    delAllFromView(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * initViews runs before the receiver is registered and casts the context to MyMediaActivity,
     * so the context must be one. A receiver for the user_cpl action is registered only for the
     * three known uiType values; for any other value delCollectionRecevier stays null and destroy
     * skips it.
     */
    public AccountScrollLayout(Context context, int uiType) {
        super(context);
        this.uiType = uiType;
        Logger.i(TAG, "uiType=" + uiType);
        this.mContext = context;
        initViews();
        if (uiType == UITYPE_COLLECT || uiType == UITYPE_TRACEPLAY
                || uiType == UITYPE_PLAY_RECORD) {
            Logger.i(TAG, "AccountScrollLayout registRecerver");
            delCollectionRecevier = new DelCollectionRecevier();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dalnorix.hunan.logic_event.user_cpl");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(delCollectionRecevier,filter);

        }
    }

    /**
     * Enables or disables the page buttons for the given page. The page count is computed the same
     * way as in getPageNumber. Example with 12 items (3 pages): page 0 disables prev and enables
     * next, and page 2 enables prev and disables next.
     */
    private void changeButton(int page) {
        int size = collectInfos.size();
        int pageNum = (size % PAGESIZE == 0) ? (size / PAGESIZE) : (size / PAGESIZE + 1);

        // Each closeButton call hands focus to the other button when the disabled one had it, so
        // focus does not stay on an unfocusable view.
        if (page == 0) {
            Logger.i(TAG, "关闭了上一页");
            closeButton(tv_prev, tv_next);
        } else {
            Logger.i(TAG, "打开了上一页");
            openButton(tv_prev);
        }

        if ((page + 1) < pageNum) {
            Logger.i(TAG, "打开了下一页");
            openButton(tv_next);
        } else {
            Logger.i(TAG, "关闭了下一页");
            closeButton(tv_next,tv_prev);
        }
        
    }

    /**
     * 检查页面的按钮是否可用
     * @return 当前焦点位置
     */
    private int checkPageButtonEnable() {
        int currentFocuse = 0;
        // PAGESIZE + 1 is 6, so a list of exactly 5 still counts as a single page.
        if (collectInfos.size() < PAGESIZE + 1) {// 删除后的页面数小于6个，不需要上下翻页
            tv_next.setBackgroundResource(R.drawable.bt_del_bg_enable);
            tv_next.setTextColor(0xff646464);
            tv_next.setFocusable(false);
        } else {
            if (tv_next.isFocusable()) {
                currentFocuse = 1;
            } else if (tv_prev.isFocusable()) {
                currentFocuse = 2;
            }
        }
        return currentFocuse;
    }

    /**
     * 关闭按钮
     * @param bt 按钮
     * @param neighbour 置于焦点的相邻按钮
     */
    private void closeButton(TextView bt, TextView neighbour) {
        if(bt.isFocused()){
            neighbour.setFocusable(true);
            neighbour.requestFocus();
        }
        bt.setBackgroundResource(R.drawable.bt_del_bg_enable);
        bt.setTextColor(0xff646464);
        bt.setFocusable(false);
    }

    /**
     * 删除后更新视图
     */
    private void delDataFromView() {
        Logger.i(TAG,"delDataFromView()");

        ((MyMediaActivity) mContext).dismissLoaddingDialog();
        // Same step-back rule as the Handler version: removing the only row of a later page moves
        // to the previous page before the redraw.
        if (lisCountView.getChildCount() == 1 && page > 0) { // 如果当前页只有一个元素，则转到上一页
            page--;
        }
        // After setCollectInfos rebuilds the page, the row at index i is the item that moved up
        // into the removed slot; if there is none, the previous row or the activity gets focus.
        for (int i = 0; i < lisCountView.getChildCount(); i++) {
            Logger.i(TAG, removeView.toString() + "  -->" + lisCountView.getChildAt(i) + "---->" + (removeView == lisCountView.getChildAt(i)));
            if (removeView != null && removeView == lisCountView.getChildAt(i)) {
                collectInfos.remove(removeView.getTag());
                setCollectInfos(collectInfos, page);
                AccountCollectItem ac = (AccountCollectItem) lisCountView.getChildAt(i);
                if (ac != null) {
                    ac.setSelection();
                    Logger.i(TAG, "ac.setSelection()");
                } else {
                    ac = (AccountCollectItem) lisCountView.getChildAt(i - 1);
                    if (ac != null) {
                        Logger.i(TAG, "ac.setSelection()-1");
                        ac.setSelection();
                    } else {
                        Logger.i(TAG, "setCollectInfos 没有内容，返回焦点" + i);
                        ((MyMediaActivity) mContext).returnFocus();
                    }
                }
                break;
            }
        }
        
        // The local store is told about the removal only after the view has been updated; an
        // unknown uiType shows the failure toast instead.
        if (uiType == UITYPE_COLLECT) {
            Logger.i(TAG, "setRemoveItemListener remove collection");
            UserCPLLogic.getInstance().delectCollect(tempCollectInfo.id, true);
        } else if (uiType == UITYPE_PLAY_RECORD) {
            Logger.i(TAG, "setRemoveItemListener remove play_recode");
            UserCPLLogic.getInstance().deletePlayRecord(tempCollectInfo.id, true);
        } else if (uiType == UITYPE_TRACEPLAY) {
            Logger.i(TAG, "setRemoveItemListener remove traceplay");
            UserCPLLogic.getInstance().delectTracePlay(tempCollectInfo.id,true);
        }else{
            UITools.ShowCustomToast(mContext, ActivityAdapter.STR_MYMEDIA_DELET_FAILED);

        }
        
    }

    /**
     * 初始化删除全部按钮
     */
    private void initDelAllButton() {
        LinearLayout.LayoutParams delParams = new LayoutParams(App.OperationHeight(160), App.OperationHeight(50));
        delParams.leftMargin = App.OperationHeight(840);
        delParams.topMargin = App.OperationHeight(15);
        delParams.bottomMargin = App.OperationHeight(15);

        tv_del_all = new HighLightTextView(mContext);
        tv_del_all.setText(ActivityAdapter.STR_MYMEDIA_CLEAR_ALL);
        tv_del_all.setId(2001);
        tv_del_all.setFocusable(true);
        tv_del_all.setBackgroundResource(R.drawable.bt_del_bg);
        tv_del_all.setGravity(Gravity.CENTER);
        item_ids = "";
        // Swaps the background between the selected and normal drawables as focus enters and
        // leaves.
        tv_del_all.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if (hasfocus) {
                    tv_del_all.setBackgroundResource(R.drawable.bt_del_bg_select);
                } else {
                    tv_del_all.setBackgroundResource(R.drawable.bt_del_bg);
                }

            }
        });
        // Every click opens the confirmation dialog. The request sent from showDialog covers every
        // entry in collectInfos, not just the rows marked as selected.
        tv_del_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int childCount = lisCountView.getChildCount();
                int n = childCount - 1;
                while (n >= 0 && !((AccountCollectItem) lisCountView.getChildAt(n)).isSelect()) {
                    n--;
                }
                showDialog(ActivityAdapter.STR_MYMEDIA_CLEAR_NOTICE);
            }
        });
        addView(tv_del_all, delParams);
    }

    /**
     * 初始化分页控制按钮
     */
    private void initPageButtons() {

        LinearLayout page_layout = new LinearLayout(mContext);
        page_layout.setOrientation(LinearLayout.HORIZONTAL);
        page_layout.setGravity(Gravity.CENTER);
        LayoutParams pageLp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        pageLp.height = App.OperationHeight(200);
        addView(page_layout, pageLp);

        tv_prev = new HighLightTextView(mContext);
        tv_prev.setFocusable(true);
        tv_prev.setSingleLine();
        tv_prev.setSingleLine(true);
        tv_prev.setId(2002);
        tv_prev.setGravity(Gravity.CENTER);
        tv_prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
        tv_prev.setText(ActivityAdapter.STR_MYMEDIA_PREV_PAGE);
        tv_prev.setFocusable(true);
        tv_prev.setBackgroundResource(defultbg);
        // Pointing the down target at itself keeps the DOWN key on this button.
        tv_prev.setNextFocusDownId(tv_prev.getId());

        tv_number = new HighLightTextView(mContext);
        tv_number.setFocusable(true);
        tv_number.setSingleLine();
        tv_number.setSingleLine(true);
        tv_number.setId(10000);
        tv_number.setGravity(Gravity.CENTER);
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
        tv_number.setTextColor(0xffffffff);
        tv_number.setFocusable(false);

        tv_next = new HighLightTextView(mContext);
        tv_next.setFocusable(true);
        tv_next.setSingleLine();
        tv_next.setSingleLine(true);
        tv_next.setId(2003);
        tv_next.setGravity(Gravity.CENTER);
        tv_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
        tv_next.setText(ActivityAdapter.STR_MYMEDIA_NEXT_PAGE);
        tv_next.setFocusable(true);
        tv_next.setNextFocusDownId(tv_next.getId());
        tv_next.setBackgroundResource(defultbg);

        // On focus loss the background shows whether the button is usable: the normal drawable
        // when it is still focusable, the greyed one after closeButton disabled it.
        tv_prev.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.bt_del_bg_select);
                } else {
                    if (v.isFocusable()) {
                        v.setBackgroundResource(R.drawable.bt_del_bg);
                    } else {
                        v.setBackgroundResource(R.drawable.bt_del_bg_enable);
                    }
                }
            }

        });
        tv_next.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Points UP from next at the page's last row. Rows use their index in
                    // collectInfos as their id, so on page 1 with 10 or more items the target id
                    // is 9.
                    View view = lisCountView.getChildAt(lisCountView.getChildCount() - 1);
                    if (view != null) {
                        tv_next.setNextFocusUpId(view.getId());
                    }
                    v.setBackgroundResource(R.drawable.bt_del_bg_select);
                } else {
                    if (v.isFocusable()) {
                        v.setBackgroundResource(R.drawable.bt_del_bg);
                    } else {
                        v.setBackgroundResource(R.drawable.bt_del_bg_enable);
                    }
                }
            }
        });
        // RIGHT from next stays on next; LEFT to prev is handled in dispatchKeyEvent.
        tv_next.setNextFocusRightId(tv_next.getId());
        LinearLayout.LayoutParams pageLp2 = new LinearLayout.LayoutParams(App.OperationHeight(100), App.OperationHeight(50));
        page_layout.addView(tv_prev, pageLp2);
        page_layout.addView(tv_number, pageLp2);
        page_layout.addView(tv_next, pageLp2);
        tv_prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on page 0. After stepping back to page 0, changeButton has disabled
                // prev, so focus moves to next when next is focusable.
                if (page != 0) {
                    page--;
                    setCollectInfos(collectInfos, page);
                    if (page != 0) {
                        v.requestFocus();
                    } else {
                        if(tv_next!=null&&tv_next.isFocusable()){
                            tv_next.requestFocus();
                        }
                    }
                }
            }
        });
        tv_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only while a later page exists. If the new page is the last one,
                // changeButton has disabled next, so focus falls back to prev.
                if (page < getPageNumber() - 1) { // 判断是否已经到到尾页
                    page++;
                    setCollectInfos(collectInfos, page);

                    View view = lisCountView.getChildAt(lisCountView.getChildCount() - 1);
                    if (v.isFocusable()) {
                        v.requestFocus();
                    } else {
                        if(tv_prev!=null&&tv_prev.isFocusable()){
                            tv_prev.requestFocus();
                        }
                    }
                    if (view != null) {
                        tv_next.setNextFocusUpId(view.getId());
                    }
                }
            }
        });
    }

    /**
     * 初始化全选按钮
     * @param layout
     */
    private void initSelectAllButton(LinearLayout layout) {

        LinearLayout bj_select_layout = new LinearLayout(mContext);
        bj_select_layout.setVisibility(View.INVISIBLE);
        bj_select_layout.setFocusable(false);

        LinearLayout.LayoutParams bj_sel_layout_params = new LinearLayout.LayoutParams(App.OperationWidth(100), App.OperationHeight(50));
        bj_sel_layout_params.leftMargin = App.OperationHeight(50);
        bj_select_layout.setOrientation(LinearLayout.HORIZONTAL);
        bj_select_layout.setGravity(Gravity.CENTER);

        iv_sel = new ImageView(mContext);
        LinearLayout.LayoutParams bj_sel_iv_params = new LinearLayout.LayoutParams(App.OperationHeight(20), App.OperationHeight(20));
        iv_sel.setBackgroundResource(R.drawable.sel_all);
        bj_select_layout.addView(iv_sel, bj_sel_iv_params);
        // The icon has four states, from focus times isSelAll: focused plus unselected, focused
        // plus selected, and the same two pairs without focus.
        bj_select_layout.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isSelAll == false) {// 方框
                        iv_sel.setBackgroundResource(R.drawable.sel_all_focuse);
                    } else {
                        iv_sel.setBackgroundResource(R.drawable.sel_all_click);
                    }
                } else {
                    if (isSelAll == false) {// 方框
                        iv_sel.setBackgroundResource(R.drawable.sel_all);
                    } else {
                        iv_sel.setBackgroundResource(R.drawable.sel_all_sel);
                    }
                }
            }
        });
        bj_select_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelAll == false) {
                    iv_sel.setBackgroundResource(R.drawable.sel_all_click);
                    isSelAll = true;
                    // 将所有效果都设为选中的效果
                    if (lisCountView != null) {
                        for (int i = 0; i < lisCountView.getChildCount(); i++) {
                            ((AccountCollectItem) lisCountView.getChildAt(i)).setSelect();
                        }
                    }

                } else {
                    iv_sel.setBackgroundResource(R.drawable.sel_all_focuse);
                    isSelAll = false;
                    // 将所有效果都设为未选中的效果
                    if (lisCountView != null) {
                        for (int i = 0; i < lisCountView.getChildCount(); i++) {
                            ((AccountCollectItem) lisCountView.getChildAt(i)).disSelect();
                        }
                    }
                }
            }
        });
        layout.addView(bj_select_layout, bj_sel_layout_params);

        selText = new TextView(mContext);
        selText.setGravity(Gravity.CENTER);
        selText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
        selText.setTextColor(Color.WHITE);
        selText.getPaint().setFakeBoldText(true);
        selText.setText("全选");
        LinearLayout.LayoutParams bj_sel_tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, App.OperationHeight(50));
        bj_sel_tv_params.leftMargin = App.OperationHeight(2);
        bj_select_layout.addView(selText, bj_sel_tv_params);
        bj_select_layout.setFocusable(true);
    }

    /**
     * 初始化title部分的页面
     */
    private void initTitleView() {
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, App.OperationHeight(60));

        LinearLayout layout = new LinearLayout(mContext);
        layout.setFocusable(false);
        layout.setBackgroundResource(R.drawable.user_manage_collect_sort_bg);
        LayoutParams headParams = new LayoutParams(App.OperationWidth(232), App.OperationHeight(60));

        initSelectAllButton(layout);

        TextView headerText00 = new TextView(mContext);
        headerText00.setGravity(Gravity.CENTER);
        headerText00.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
        headerText00.setTextColor(Color.WHITE);
        headerText00.getPaint().setFakeBoldText(true);
        headerText00.setText(ActivityAdapter.STR_MYMEDIA_NAME);

        layout.addView(headerText00,
                new LinearLayout.LayoutParams(App.OperationWidth(300), App.OperationHeight(50)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.OperationWidth(300), App.OperationHeight(50));

        TextView headerText01 = new TextView(mContext);
        headerText01.setGravity(Gravity.CENTER);
        headerText01.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
        headerText01.setTextColor(Color.WHITE);
        headerText01.getPaint().setFakeBoldText(true);
        if (uiType == UITYPE_COLLECT) {
            headerText01.setText(ActivityAdapter.STR_MYMEDIA_COLLECT_DATE);
        } else if (uiType == UITYPE_PLAY_RECORD) {
            headerText01.setText(ActivityAdapter.STR_MYMEDIA_PLAY_DATE);
        } else if (uiType == UITYPE_TRACEPLAY) {
            headerText01.setText(ActivityAdapter.STR_MYMEDIA_CATCH_DATE);
        }
        layout.addView(headerText01, params);

        TextView headerText02 = new TextView(mContext);
        LayoutParams p = new LayoutParams(App.OperationWidth(120), App.OperationHeight(50));
        headerText02.setGravity(Gravity.CENTER);
        headerText02.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
        headerText02.setTextColor(Color.WHITE);
        headerText02.getPaint().setFakeBoldText(true);
        headerText02.setText(ActivityAdapter.STR_MYMEDIA_OPERATION);
        layout.addView(headerText02, p);

        addView(layout, titleParams);

        // 定义 listView
        ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              App.OperationHeight(300));
        lisCountView = new LinearLayout(mContext) {
            @Override
            public void removeView(View view) {
                super.removeView(view);
            }
        };

        lisCountView.setOrientation(LinearLayout.VERTICAL);
        addView(lisCountView, listParams);
    }

    /**
     * 初始化页面元素
     */
    private void initViews() {
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);
        initDelAllButton();
        initTitleView();
        initPageButtons();
        ((MyMediaActivity) mContext).returnFocus();
    }

    /**
     * 处理翻页事件
     */
    private void processPage() {
        Logger.i(TAG, "processPage childCount:" + lisCountView.getChildCount());

        if (lisCountView.getChildCount() == 0) { // 如果页面没有内容，则返回返回上一个页面
            // Example: with 7 items and page 1, getPageNumber is 2, so page 1 is reloaded; with 5
            // items page 1 is out of range, so page drops to 0.
            if (page < getPageNumber()) {// 如果还有数据，则重新加载
                setCollectInfos(collectInfos, page);
            } else if (page > 0) {
                page--;
                setCollectInfos(collectInfos, page);
            } else {
                Logger.i(TAG, "processPage 没有内容，返回焦点");
                ((MyMediaActivity) mContext).returnFocus();
                ((MyMediaActivity) mContext).showEmptyTip(true);
                Logger.i(TAG, "processPage sendEmptyMessageDelayed count:" + lisCountView.getChildCount());
            }
        } else {
            setCollectInfos(collectInfos, page);
        }
    }

    /**
     * 销毁时，注销广播接收器
     */
    public void destroy() {
        if (delCollectionRecevier != null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(delCollectionRecevier);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if(tv_next.hasFocus()&&tv_prev.isFocusable()){
                            tv_prev.requestFocus();
                            return true;
                        }
                        break;
                }
                break;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.i(TAG, "keyCode==KeyEvent.KEYCODE_BACK) return focus");
            ((MyMediaActivity) mContext).returnFocus();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * @return 获取多少页
     */
    public int getPageNumber() {
        int pageNum = 0;
        int size = collectInfos.size();
        pageNum = (size % PAGESIZE == 0) ? (size / PAGESIZE) : (size / PAGESIZE + 1);
        Logger.i(TAG, "getPageNumber page:" + page + "  pageNum:" + pageNum);

        return pageNum;
    }

    /**
     * @return uitype, UITYPE_COLLECT, UITYPE_PLAY_RECORD, UITYPE_TRACEPLAY
     */
    public int getType() {
        return uiType;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if(gainFocus){
            if(lisCountView!=null&&lisCountView.getChildCount()>0){
                lisCountView.requestFocus();
            }
        }
    }

    /**
     * 处理keyEvent
     * @param keyCode
     */
    public void onKeyDown(int keyCode) {
        Logger.i(TAG, this + "keyCode=" + keyCode);
        if (DeviceInfo.isHMD() || DeviceInfo.isSWT() || DeviceInfo.isSDLT_HMD()) {

            switch (keyCode) {
                case 92:
                    if (page != 0) {
                        page--;
                        setCollectInfos(collectInfos, page);
                        View view = lisCountView.getChildAt(0);
                        // setCollectInfos has already dropped blank-name entries, and the target
                        // page is inside the page count, so row 0 exists here.
                        view.requestFocus();
                    }
                    break;
                case 93:
                    if (page < getPageNumber() - 1) {
                        page++;
                        setCollectInfos(collectInfos, page);
                        View view = lisCountView.getChildAt(0);
                        view.requestFocus();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开按钮
     * @param bt
     */
    public void openButton(TextView bt) {
        bt.setFocusable(true);
        if (bt.isFocused())
            bt.setBackgroundResource(R.drawable.bt_del_bg_select);
        else {
            bt.setBackgroundResource(R.drawable.bt_del_bg);
            bt.setTextColor(0xffd6d6d6);

        }
    }

    /**
     * 刷新列表中的收藏项
     * @param collecList
     */
    public void refreshItem(ArrayList<CollectListItem> collecList) {
        for (int j = 0; j < collecList.size(); j++) {
            for (int i = 0; i < lisCountView.getChildCount(); i++) {
                AccountCollectItem item = (AccountCollectItem) lisCountView.getChildAt(i);
                if (item.equals(collecList.get(j))) {
                    item.setCollectItem(collecList.get(j));
                }
            }
        }

    }

    /**
     * 设置收藏列表
     * @param collectInfos
     * @param page
     */
    public void setCollectInfos(List<CollectListItem> collectInfos, int page) {
        boolean firstFocusFlag = false;//当前页第一个焦点的标志，用来获得第一个子view对象
        this.collectInfos = collectInfos;
        lisCountView.removeAllViews();
        if (collectInfos != null && collectInfos.size() != 0) {
            // Walks backwards so that removing an index does not shift entries still to be
            // checked. Removing index 3 shifts only indices 4 and up, and those were already
            // checked.
            for (int i = collectInfos.size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(this.collectInfos.get(i).video_name) || this.collectInfos.get(i).video_name.equalsIgnoreCase("null")) {
                    Logger.i("AccountScrollLayout", "collectInfor content  is null, remove( " + i + ")");
                    this.collectInfos.remove(i);
                }
            }
            if (this.collectInfos.size() == 0) {
                ((MyMediaActivity) mContext).showEmptyTip(true);
            } else {
                Logger.i("AccountScrollLayout", "setCollectInfos  CollectInfos:" + collectInfos.toString() + "  page:" + page);
                // pagesize holds the page count from getPageNumber, used for the "n/total" text.
                int pagesize = getPageNumber();
                // Only a negative page is clamped. This changes the parameter, not the field page,
                // which the parameter hides.
                if (page < 0) {
                    page = 0;
                }
                // 检查按钮是否可用
                changeButton(page);

                setPageNum((page + 1) + "/" + pagesize);
                // Global indices of the page: page 2 covers 10..14, and the loop stops earlier
                // when the list is shorter.
                for (int i = page * PAGESIZE; i < page * PAGESIZE + PAGESIZE
                        && i < collectInfos.size(); i++) {
                    final CollectListItem collectInfo = collectInfos.get(i);
                    if (collectInfo != null) {
                        Logger.i("", " collectInfo.video_name=" + collectInfo.video_name);
                    } else {
                        Logger.i("", " collectInfo=" + collectInfo);
                    }
                    if (collectInfo != null && collectInfo.video_name != null && !collectInfo.video_name.equalsIgnoreCase("null") && !collectInfo.video_name.isEmpty()) {
                        collectItem = new AccountCollectItem(mContext);
                        collectItem.deleteText.setText(ActivityAdapter.STR_MYMEDIA_BUTTON_DEL);
                        // With focuseValue set, the row with that name takes focus; otherwise the
                        // first row of the page takes it and points UP at the clear-all button.
                        // With no focuseValue, only the row at global index 0 gets these settings,
                        // and without requestFocus.
                        if (focuseValue != null) {
                            if (collectInfo.video_name.equals(focuseValue)) {
                                focuseValue = collectInfo.video_name;
                                focuseItem = collectItem.nameText;
                                focuseItem.requestFocus();
                            } else if (i == page * PAGESIZE) {
                                focuseItem = collectItem.nameText;
                                focuseItem.requestFocus();
                                collectItem.setNextFocusUpId(2001);
                            }
                        } else if (i == 0) {
                            focuseItem = collectItem.nameText;
                            collectItem.setNextFocusUpId(2001);
                        }
                        // The row id is its global index, which next's UP target and the remove
                        // log use.
                        collectItem.setId(i);
                        collectItem.setCollectItem(collectInfo);
                        // The tag is the item itself; delete uses it to remove that exact object
                        // from collectInfos.
                        collectItem.setTag(collectInfo);
                        // Records the row and its item in the shared fields, shows the loading
                        // dialog and sends the delete for this uiType. The view and list are
                        // updated later, by the listener's onSuccess through delDataFromView.
                        collectItem.setRemoveItemListener(new AccountCollectItem.IRemoveItemListener() {

                            @Override
                            public void remove(View view) {
                                Logger.i(TAG, "RemoveItemListener  id:" + view.getId());
                                removeView = view;
                                tempCollectInfo = collectInfo;
                                ((MyMediaActivity) mContext).showLoaddingDialog();

                                if (uiType == UITYPE_COLLECT) {
                                    Logger.i(TAG, "setRemoveItemListener remove collection");
                                    ServerApiManager.i().APIDelCollectRecord(collectInfo.id,
                                            new SccmsApiDelCollectRecordTaskListener());
                                } else if (uiType == UITYPE_PLAY_RECORD) {
                                    Logger.i(TAG, "setRemoveItemListener remove play_recode");
                                    ServerApiManager.i().APIDelPlayRecord(collectInfo.id,
                                            new SccmsApiDelPlayRecordTaskListener());
                                } else if (uiType == UITYPE_TRACEPLAY) {
                                    Logger.i(TAG, "setRemoveItemListener remove play_recode");
                                    ServerApiManager.i().APIDelCatchVideoRecord(collectInfo.id,
                                            new SccmsApiDelCatchVideoRecordTaskListener());
                                }

                            }
                        });
                        // Remembers the row's name so later redraws refocus it. Nothing else
                        // happens unless an outer IShowDetailedListener is set. An item with
                        // online == 0 gets a notice dialog instead of showDetail.
                        collectItem.setShowDetailedListener(new AccountCollectItem.IShowDetailedListener() {

                            @Override
                            public void showDetailed(AccountCollectItem item) {
                                focuseValue = item.nameText.getText().toString();
                                if (showDetailedListener != null) {
                                    focuseItem = item.nameText;
                                    Logger.i(TAG, "collectInfo.online===" + collectInfo.online);

                                    if (collectInfo.online == 0) {
                                        CommDialog commDialog = new CommDialog(getContext(), R.style.dialogNoTitle);
                                        commDialog.setMessage(ActivityAdapter.STR_MYMEDIA_ISONLINE);
                                        commDialog.setType(1);
                                        commDialog.setTitle(ActivityAdapter.STR_UPGRADE_TITLE_NOTICE + "  " + ActivityAdapter.STR_MPLAYER_EXIT_NOTICE);

                                        commDialog.setNegativeButton(new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        commDialog.show();
                                    } else {
                                        showDetailedListener.showDetail(collectInfo);
                                    }
                                }
                            }
                        });

                        lisCountView.addView(collectItem);

                        // Only the first row built on each page receives setFristFocus.
                        if (!firstFocusFlag) {//设置每页的第一个焦点
                            collectItem.setFristFocus();
                            firstFocusFlag=true;
                        }
                    }
                }

                //如果只有一行数据
                if(lisCountView.getChildCount()==1){
                    tv_prev.setNextFocusUpId(1100);
                }else {
                    tv_prev.setNextFocusUpId(-1);
                }
                //如果tv_next不可用，则跳到tv_prev
                if(tv_next.isFocusable()){
                    tv_prev.setNextFocusRightId(tv_next.getId());
                }else{
                    tv_prev.setNextFocusRightId(tv_prev.getId());
                }

                /** 检查两个按钮是否可用*/
                int currentFocuse = checkPageButtonEnable();

                if(collectItem!=null){
                    collectItem.setLastFocus(currentFocuse);
                }
            }
        } else {
            Logger.i(TAG, "setCollectInfos 没有内容，返回焦点");
            ((MyMediaActivity) mContext).showEmptyTip(true);
            Logger.i(TAG, "processPage sendEmptyMessageDelayed count:" + lisCountView.getChildCount());
        }
    }


    /**
     * 设置页码
     * @param pageNum
     */
    public void setPageNum(String pageNum) {
        tv_number.setText(pageNum);
    }

    private IShowDetailedListener showDetailedListener;

    public void setShowDetailedListener(IShowDetailedListener showDetailedListener) {
        this.showDetailedListener = showDetailedListener;
    }

    public interface IShowDetailedListener {
        public void showDetail(CollectListItem collectInfo);
    }

    /**
     * 显示弹窗
     * @param content 提示内容
     */
    public void showDialog(String content) {
        final ExitDialog commDialog = new ExitDialog(mContext, R.style.dialogNoTitle);
        commDialog.setMessage(content);
        commDialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int which) {
                if (lisCountView != null) {
                    ((MyMediaActivity) mContext).showLoaddingDialog();
                    item_ids = "";
                    for (int i = collectInfos.size() - 1; i >= 0; i--) {
                        String id = collectInfos.get(i).id;
                        if (TextUtils.isEmpty(item_ids)) {
                            item_ids = id;
                        } else {
                            item_ids += "|" + id;
                        }

                    }
                    if (uiType == UITYPE_COLLECT) {
                        ServerApiManager.i().APIDelCollectRecord(item_ids,
                                new SccmsApiDelAllCollectRecordTaskListener());

                    } else if (uiType == UITYPE_TRACEPLAY) {
                        ServerApiManager.i().APIDelCatchVideoRecord(item_ids,
                                new SccmsApiDelAllCatchVideoRecordTaskListener());
                    } else {
                        ServerApiManager.i().APIDelPlayRecord(item_ids,
                                new SccmsApiDelAllPlayRecordTaskListener());
                    }

                    ((MyMediaActivity) mContext).returnFocus();
                }
            }
        });

        commDialog.show();
    }

    /**
     * Shows a message dialog whose positive button only dismisses it.
     */
    public void showNeelSelDialog(String content) {
        final ExitDialog commDialog = new ExitDialog(mContext, R.style.dialogNoTitle);
        commDialog.setMessage(content);
        commDialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                if (lisCountView != null) {
                    dialog.dismiss();
                }
            }
        });
        commDialog.show();
    }

    /**
     * Unregisters once and clears the field, so later calls, and destroy, skip unregistering.
     */
    public void unregisterReceiver() {
        if (delCollectionRecevier != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(delCollectionRecevier);
            delCollectionRecevier = null;
        }
    }

    /**
     * Acts on the "Cmd" extra of user_cpl broadcasts, and only on commands for this uiType. A
     * delete removes the first item whose video_id matches. An add builds a new item at the front
     * of the list. Either kind then redraws, keeping the page in range and following focuseValue.
     */
    class DelCollectionRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String cmdString = intent.getStringExtra("Cmd");
            Logger.i(TAG, "DelCollectionRecevier  onReceive  cmdString:" + cmdString);
            // 删除
            if ("com.dalnorix.hunan.cmd.notify_delete_collect".equals(cmdString) && uiType == 1 ||
                    "com.dalnorix.hunan.cmd.notify_delete_traceplay".equals(cmdString) && uiType == 3) {
                Logger.i(TAG, "DelCollectionRecevier  onReceive  cmdString is right del");

                String videoId = intent.getStringExtra("VideoId");

                if (collectInfos != null) {
                    boolean isDel = false;
                    if (collectInfos != null)
                        for (CollectListItem collectInfo : collectInfos) {
                            if (!TextUtils.isEmpty(collectInfo.video_id) && collectInfo.video_id.equals(videoId)) {
                                // The loop breaks right after removing, so the for-each iterator
                                // is never advanced over the changed list, which would throw
                                // ConcurrentModificationException.
                                collectInfos.remove(collectInfo);
                                isDel = true;
                                Logger.i(TAG, "delete item:" +
                                        collectInfo.video_id + "," + collectInfos.size());
                                break;
                            }
                        }
                    if (isDel) {
                        lisCountView.removeAllViews();
                        int pageNum = getPageNumber();
                        if (pageNum == 0) {
                            ((MyMediaActivity) mContext).returnFocus();
                            ((MyMediaActivity) mContext).showEmptyTip(true);
                        } else {
                            // Clamps page to the last page: with 10 items left (2 pages) and page
                            // 2, page becomes 1.
                            if (pageNum <= page) {
                                page = pageNum - 1;
                            }
                            // If the focused name is still present, page jumps to that row's page:
                            // index 7 gives page 7 / 5 = 1. Without focuseValue the clamped page
                            // is kept.
                            for (int i = 0; i < collectInfos.size(); i++) {
                                CollectListItem collectInfo = collectInfos.get(i);
                                if (focuseValue == null) {
                                    break;
                                } else {
                                    if (collectInfo.video_name.equals(focuseValue)) {
                                        page = i / PAGESIZE;
                                        break;
                                    }
                                }
                            }
                            setCollectInfos(collectInfos, page);
                        }

                    }
                }
            } else {
                // Trace-play add: the new item is added only when no entry has the same video_id.
                // Its add_time is the server time formatted as yyyy-MM-dd.
                if (cmdString != null && cmdString.equals("com.dalnorix.hunan.cmd.notify_add_traceplay") && uiType == 3) {
                    if (collectInfos != null) {
                        String id = intent.getStringExtra("CollectId");
                        String videoId = intent.getStringExtra("VideoId");
                        String videoName = intent.getStringExtra("VideoName");

                        CollectListItem collect = new CollectListItem();
                        collect.id = id;
                        collect.video_id = videoId;
                        collect.video_name = videoName;
                        collect.add_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
                                SystemTimeManager.getCurrentServerTime()));

                        boolean need_add = true;
                        for (int i = 0; i < collectInfos.size(); i++) {
                            Logger.i(TAG, "DelCollectionRecevier ==" + (collectInfos.get(i).video_id == videoId));
                            if (collectInfos.get(i).video_id.equals(videoId)) {
                                need_add = false;
                            }
                        }
                        Logger.i(TAG, "DelCollectionRecevier needAdd : " + need_add);

                        // 列表中没有相同的item时才增加
                        if (need_add) {
                            Logger.i(TAG, "DelCollectionRecevier collect : " + collect.toString());

                            // At exactly 30 entries the last one is dropped before the new one
                            // goes to the front, so the size stays at 30.
                            if (collectInfos.size() == 30) { // 如果超过最大数量，则先删除最后一个元素
                                collectInfos.remove(collectInfos.size() - 1);
                            }
                            collectInfos.add(0, collect);
                        }
                        if (collectInfos.size() == 0) {
                            ((MyMediaActivity) mContext).showEmptyTip(true);
                        } else {
                            ((MyMediaActivity) mContext).showEmptyTip(false);
                        }
                        Logger.i(TAG, "DelCollectionRecevier collectInfos : " + collectInfos.toString());
                        setCollectInfos(collectInfos, page);

                        Logger.i(TAG, "add item:" + videoId + "," + collectInfos.size());
                    }
                } else {
                    // Play-record add (uiType 2) or collect add (uiType 1). The id is read from
                    // PlayRecordId or CollectId to match the type. Entries with the same video_id
                    // are removed first, so the new item replaces them at the front.
                    if ((cmdString.equals("com.dalnorix.hunan.cmd.notify_add_play_record") && (uiType == 2)
                            || cmdString.equals("com.dalnorix.hunan.cmd.notify_add_collect") && (uiType == 1))
                            && collectInfos != null) {
                        // 将新增项放入列表
                        String id = null;
                        if (uiType == 2) {
                            id = intent.getStringExtra("PlayRecordId");
                        } else if (uiType == 1) {
                            id = intent.getStringExtra("CollectId");
                        }
                        String videoId = intent.getStringExtra("VideoId");
                        String videoName = intent.getStringExtra("VideoName");

                        CollectListItem collect = new CollectListItem();
                        collect.id = id;
                        collect.video_id = videoId;
                        collect.video_name = videoName;
                        collect.add_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
                                SystemTimeManager.getCurrentServerTime()));

                        // 先删除列表中相同的item，再增加
                        for (int i = 0; i < collectInfos.size(); i++) {
                            if (collectInfos.get(i).video_id.equals(videoId)) {
                                collectInfos.remove(i);
                            }
                        }

                        // Same cap as the trace-play add: at 30 entries the oldest entry at the
                        // end is dropped before inserting at index 0.
                        if (collectInfos.size() == 30) { // 如果超过最大数量，则先删除最后一个元素
                            collectInfos.remove(collectInfos.size() - 1);
                        }
                        collectInfos.add(0, collect);
                        if (collectInfos.size() == 0) {
                            ((MyMediaActivity) mContext).showEmptyTip(true);
                        } else {
                            ((MyMediaActivity) mContext).showEmptyTip(false);
                        }


                        // Same page clamp and focus-follow as the delete branch, then redraw.
                        int pageNum = getPageNumber();
                        if (pageNum == 0) {
                            ((MyMediaActivity) mContext).returnFocus();
                            ((MyMediaActivity) mContext).showEmptyTip(true);

                        } else {
                            if (pageNum <= page) {
                                page = pageNum - 1;
                            }
                            for (int i = 0; i < collectInfos.size(); i++) {
                                CollectListItem collectInfo = collectInfos.get(i);
                                if (focuseValue == null) {
                                    break;
                                } else {
                                    if (collectInfo.video_name.equals(focuseValue)) {
                                        page = i / PAGESIZE;
                                        break;
                                    }
                                }
                            }

                            setCollectInfos(collectInfos, page);

                            Logger.i(TAG, "add item:" + videoId + "," + collectInfos.size());
                        }
                    }
                }
            }
        }
    }

    /**
     * Single collection delete. onError only dismisses the loading dialog, with no toast, and
     * onSuccess updates the view and the local store through delDataFromView.
     */
    class SccmsApiDelCollectRecordTaskListener implements
            SccmsApiDelCollectRecordTask.ISccmsApiDelColllectRecordTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiDelCollectRecordTaskListener.onError() error:" + error);
            ((MyMediaActivity) mContext).dismissLoaddingDialog();

        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, String result) {
            Logger.i(TAG, "SccmsApiDelCollectRecordTaskListener.onSuccess() result:" + result);

            delDataFromView();
        }
    }

    /**
     * Collection delete-all. Same steps as delAllFromView on a 200 result, with no result-code
     * check: empty the list, update UserCPLLogic, redraw and reset the select-all state.
     */
    class SccmsApiDelAllCollectRecordTaskListener implements
            SccmsApiDelCollectRecordTask.ISccmsApiDelColllectRecordTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiDelAllCollectRecordTaskListener.onError() error:" + error);
            ((MyMediaActivity) mContext).dismissLoaddingDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, String result) {
            Logger.i(TAG, "SccmsApiDelAllCollectRecordTaskListener.onSuccess() result:" + result);

            ((MyMediaActivity) mContext).dismissLoaddingDialog();
            collectInfos.clear();
            UserCPLLogic.getInstance().deleteAllCollect(true);

            processPage();
            iv_sel.setBackgroundResource(R.drawable.sel_all);
            checkPageButtonEnable();
            isSelAll = false;
        }
    }

    /**
     * Single play-record delete. Unlike the collection and trace-play listeners, onError also
     * shows the failure toast.
     */
    class SccmsApiDelPlayRecordTaskListener implements
            SccmsApiDelPlayRecordTask.ISccmsApiDelPlayRecordTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiDelPlayRecordTaskListener.onError() error:" + error);
            ((MyMediaActivity) mContext).dismissLoaddingDialog();
            UITools.ShowCustomToast(mContext,ActivityAdapter.STR_MYMEDIA_DELET_FAILED);
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, String result) {
            Logger.i(TAG, "SccmsApiDelPlayRecordTaskListener.onSuccess() result:" + result);
            delDataFromView();
        }
    }

    /**
     * Play-record delete-all. onError shows the failure toast; onSuccess empties the list, clears
     * the local play records and redraws.
     */
    class SccmsApiDelAllPlayRecordTaskListener implements
            SccmsApiDelPlayRecordTask.ISccmsApiDelPlayRecordTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiDelAllPlayRecordTaskListener.onError() error:" + error);
            ((MyMediaActivity) mContext).dismissLoaddingDialog();
            UITools.ShowCustomToast(mContext,ActivityAdapter.STR_MYMEDIA_DELET_FAILED);
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, String result) {
            Logger.i(TAG, "SccmsApiDelAllPlayRecordTaskListener.onSuccess() result:" + result);

            ((MyMediaActivity) mContext).dismissLoaddingDialog();
            collectInfos.clear();
            UserCPLLogic.getInstance().deleteAllPlayRecord(true);

            processPage();
            iv_sel.setBackgroundResource(R.drawable.sel_all);
            checkPageButtonEnable();
            isSelAll = false;
        }
    }

    /**
     * Single trace-play delete. onError only dismisses the loading dialog; onSuccess goes through
     * delDataFromView.
     */
    class SccmsApiDelCatchVideoRecordTaskListener implements
            SccmsApiDelCatchVideoRecordTask.ISccmsApiDelCatchVideoRecordTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiDelCatchVideoRecordTaskListener.onError() error:" + error);
            ((MyMediaActivity) mContext).dismissLoaddingDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, String result) {
            Logger.i(TAG, "SccmsApiDelCatchVideoRecordTaskListener.onSuccess() result:" + result);
            delDataFromView();
        }
    }

    /**
     * Trace-play delete-all. onSuccess empties the list, clears the local trace-play records,
     * redraws and resets the select-all icon and flag.
     */
    class SccmsApiDelAllCatchVideoRecordTaskListener implements
            SccmsApiDelCatchVideoRecordTask.ISccmsApiDelCatchVideoRecordTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiDelAllCatchVideoRecordTaskListener.onError() error:" + error);
            ((MyMediaActivity) mContext).dismissLoaddingDialog();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, String result) {
            Logger.i(TAG, "SccmsApiDelAllCatchVideoRecordTaskListener.onSuccess() result:" + result);

            ((MyMediaActivity) mContext).dismissLoaddingDialog();
            collectInfos.clear();
            UserCPLLogic.getInstance().deleteAllTracePlay(true);

            processPage();
            iv_sel.setBackgroundResource(R.drawable.sel_all);
            checkPageButtonEnable();
            isSelAll = false;
        }
    }

}
