/*
 * Shows reservations as a paged list of at most five ReservationItem rows, with a clear-all button
 * above, a header row and a previous/counter/next bar below, all built in code. setReservations is
 * the single render path: it sorts and stores the list, rebuilds the rows of one page and enables
 * or greys out the paging buttons. The page buttons, page keys, row-removal callbacks and the
 * clear dialog change the page field first and then call it again. Focus return and the empty tip
 * go to the host through a cast, so the Context must be MyMediaActivityV2 or MyMediaActivity, as
 * chosen by AppFuncCfg.FUNCTION_NEW_FEATURE_41. The unfocused background in defultbg is shared by
 * the clear-all and paging buttons and flips as buttons open and close.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.MyMediaActivity;
import com.dalnorix.hunan.MyMediaActivityV2;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.domain.Reservation;
import com.dalnorix.hunan.service.ReservationService;
import com.dalnorix.hunan.uilogic.ActivityAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical container. setReservations must run once before any paging control is used, because
 * getPageNumber reads the reservations field, which stays null until then.
 */
public class ReservationsScrollLayout extends LinearLayout {

    private static final String TAG = "ReservationsScrollLayout";
    /**
     * Rows per page: page p shows indices p*5 through p*5+4, so page 2 of 12 entries shows only
     * indices 10 and 11.
     */
    private static final int PAGESIZE = 5;


    /**
     * Name label of the row built for list index 0, so it is set only when the first page is
     * rendered. It keeps pointing at that view after later renders replace the rows.
     */
    public View focuseItem;
    /**
     * Running counter for row view ids. It grows with every rendered row and is never reset, so
     * ids stay unique across re-renders.
     */
    private int id = 0;
    /**
     * Every row id handed out by setReservations is appended here, and nothing in this class
     * removes entries.
     */
    private LinkedList<Integer> idList = new LinkedList<Integer>();
    private Context mContext;
    /**
     * Select-all toggle state, which the select-all focus listener reads to pick among four icons.
     */
    public boolean isSelAll;
    private HighLightTextView del_all, tv_number, tv_prev, tv_next;
    private LinearLayout lisCountView;
    private ImageView iv_sel;
    private TextView selText;
    /**
     * Last row of the most recently rendered page. changeButton runs before new rows are built, so
     * when closeButton reads this field it still holds the previous render's row.
     */
    private ReservationItem lastItem;

    /**
     * Created empty in initViews and only iterated by delDataFromPad.
     */
    private ArrayList<ReservationItem> items;
    /**
     * Zero-based current page. setReservations never writes it, so callers update it before
     * passing it in as pagePos.
     */
    private int page = 0;
    /**
     * Sorted list being shown, held by reference from the last setReservations call, so clearing
     * it in showDialog also empties the caller's list.
     */
    private List<Reservation> reservations;

    /**
     * Unfocused background shared by del_all and the page buttons. openButton sets the normal
     * drawable and closeButton the disabled one, so del_all's unfocused look follows whichever
     * button change ran last.
     */
    private int defultbg = R.drawable.bt_del_bg;

    /**
     * Adds the clear-all button as the first child. It must run before initTitleButton, which
     * reads del_all's id as the row container's up-focus target.
     */
    private void initDelAllButton() {
        del_all = new HighLightTextView(mContext);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(App.OperationHeight(160), App.OperationHeight(50));
        lParams.leftMargin = App.OperationHeight(840);
        lParams.topMargin = App.OperationHeight(15);
        lParams.bottomMargin = App.OperationHeight(15);

        del_all.setText(ActivityAdapter.STR_MYMEDIA_ITEM_DELE_ALL);
        del_all.setId(2001);
        del_all.setFocusable(true);
        del_all.setBackgroundResource(defultbg);
        del_all.setGravity(Gravity.CENTER);
        del_all.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    del_all.setBackgroundResource(R.drawable.bt_del_bg_select);
                } else {
                    del_all.setBackgroundResource(defultbg);
                }
            }
        });
        del_all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = lisCountView.getChildCount();
                boolean flag = false;
                for (int i = 0; i < count; i++) {
                    ReservationItem temp = (ReservationItem) lisCountView.getChildAt(i);
                    if (temp.isSelect()) {
                        flag = true;
                        break;
                    }
                }

                // Focus goes back to the host activity before the confirmation dialog opens. The
                // cast only works if the Context is the activity type chosen by the flag.
                if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                    ((MyMediaActivityV2) mContext).returnFocus();
                } else {
                    ((MyMediaActivity) mContext).returnFocus();
                }

                // The dialog's positive button wipes every reservation; see showDialog.
                showDialog(ActivityAdapter.STR_MYMEDIA_CLEAR_NOTICE);

            }


        });
        addView(del_all, lParams);

    }

    /**
     * Builds the bottom bar: previous button, page counter and next button, each 100 by 50 scaled
     * units, centered in a horizontal row.
     */
    private void initPageButton() {
        LinearLayout buttonCont = new LinearLayout(mContext);
        buttonCont.setOrientation(LinearLayout.HORIZONTAL);
        buttonCont.setGravity(Gravity.CENTER);
        buttonCont.setId(1234);
        addView(buttonCont, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, App.OperationHeight(200)));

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
        // Pressing down on prev targets prev itself, so D-pad down cannot leave the bar from here.
        tv_prev.setNextFocusDownId(tv_prev.getId());

        tv_number = new HighLightTextView(mContext);
        tv_number.setFocusable(true);
        tv_number.setSingleLine();
        tv_number.setSingleLine(true);
        // The counter gets id 10000 because the id counter is still zero at construction. It is
        // made unfocusable below, so left and right jump straight between prev and next.
        tv_number.setId(id + 10000);
        tv_number.setGravity(Gravity.CENTER);
        tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
        tv_number.setTextColor(Color.WHITE);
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
        tv_next.setBackgroundResource(defultbg);
        // As with prev, pressing down on next keeps focus on next.
        tv_next.setNextFocusDownId(tv_next.getId());

        // On losing focus, the background reflects whether the button is still usable. closeButton
        // moves focus away before clearing focusability, so this listener first sees the button as
        // focusable, and closeButton then overwrites the background with the disabled drawable.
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

        // Right from next stays on next, since it is the last control in the bar.
        tv_next.setNextFocusRightId(tv_next.getId());
        LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(App.OperationHeight(100), App.OperationHeight(50));
        buttonCont.addView(tv_prev, nParams);
        buttonCont.addView(tv_number, nParams);
        buttonCont.addView(tv_next, nParams);

        tv_prev.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    // Acts only when not on the first page. After the re-render, focus stays on
                    // prev while earlier pages remain. Example: going from page 1 to page 0 makes
                    // changeButton disable prev, so focus goes to next if next is enabled.
                    if (page != 0) {
                        page--;
                        setReservations(reservations, page);

                        if (page != 0) {
                            v.requestFocus();
                        } else {
                            if (tv_next != null && tv_next.isFocusable())
                                tv_next.requestFocus();
                        }
                    }
                }
            }
        });

        tv_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves forward only while a later page exists; with 12 entries pageNum is 3, so
                // page 2 is the last reachable. Afterwards focus stays on next unless the
                // re-render disabled it, in which case it goes to prev.
                int pageNum = getPageNumber();

                if (page < (pageNum - 1)) {
                    page++;
                    setReservations(reservations, page);
                }
                if (v.isFocusable()) {
                    v.requestFocus();
                } else {
                    if (tv_prev != null && tv_prev.isFocusable())
                        tv_prev.requestFocus();
                }
            }
        });
    }

    /**
     * Builds the select-all toggle (icon plus caption) into the header. It starts INVISIBLE, so it
     * takes up space in the row without being drawn.
     */
    private void initSelectAllButton(LinearLayout title_cont) {
        LinearLayout selAll = new LinearLayout(mContext);
        selAll.setVisibility(View.INVISIBLE);
        selAll.setFocusable(false);
        LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(

                App.OperationWidth(100), App.OperationHeight(50));
        sParams.leftMargin = App.OperationHeight(80);

        selAll.setOrientation(LinearLayout.HORIZONTAL);
        selAll.setGravity(Gravity.CENTER);
        title_cont.addView(selAll, sParams);

        iv_sel = new ImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(App.OperationHeight(20), App.OperationHeight(20));
        iv_sel.setBackgroundResource(R.drawable.sel_all);
        selAll.addView(iv_sel, lp);

        selAll.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Icon per state: focused and unselected uses sel_all_focuse, focused and selected
                // uses sel_all_click, and unfocused uses sel_all or sel_all_sel.
                if (hasFocus) {
                    if (!isSelAll) {
                        iv_sel.setBackgroundResource(R.drawable.sel_all_focuse);
                    } else {
                        iv_sel.setBackgroundResource(R.drawable.sel_all_click);
                    }
                } else {
                    if (!isSelAll) {
                        iv_sel.setBackgroundResource(R.drawable.sel_all);
                    } else {
                        iv_sel.setBackgroundResource(R.drawable.sel_all_sel);
                    }
                }
            }
        });

        selAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only rows currently in the container, meaning the visible page, are toggled.
                // Rows created by a later setReservations are new views that this loop never
                // touched.
                if (!isSelAll) {
                    iv_sel.setBackgroundResource(R.drawable.sel_all_click);
                    isSelAll = true;
                    if (lisCountView != null) {
                        int count = lisCountView.getChildCount();
                        for (int i = 0; i < count; i++) {
                            ReservationItem temp = (ReservationItem) lisCountView.getChildAt(i);
                            temp.setSelect();
                        }
                    }
                } else {
                    iv_sel.setBackgroundResource(R.drawable.sel_all_focuse);
                    isSelAll = false;
                    if (lisCountView != null) {
                        int count = lisCountView.getChildCount();
                        for (int i = 0; i < count; i++) {
                            ReservationItem temp = (ReservationItem) lisCountView.getChildAt(i);
                            temp.disSelect();
                        }
                    }
                }

            }
        });

        selText = new TextView(mContext);
        selText.setGravity(Gravity.CENTER);
        selText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
        selText.setTextColor(Color.WHITE);
        selText.getPaint().setFakeBoldText(true);
        selText.setText("全选");
        LinearLayout.LayoutParams selParams = new LinearLayout.LayoutParams(-2, App.OperationHeight(50));
        selParams.leftMargin = App.OperationHeight(2);
        selAll.addView(selText, selParams);
        selAll.setFocusable(true);
    }

    /**
     * Adds the header row and, below it, the row container. The container's up-focus target is
     * del_all's id, so del_all must already exist.
     */
    private void initTitleButton() {
        LinearLayout.LayoutParams lTParams = new LinearLayout.LayoutParams(

                LayoutParams.FILL_PARENT, App.OperationHeight(60));
        LinearLayout title_cont = new LinearLayout(mContext);
        title_cont.setFocusable(false);
        title_cont.setBackgroundResource(R.drawable.user_manage_collect_sort_bg);
        LinearLayout.LayoutParams lPlusParams = new LinearLayout.LayoutParams(

                App.OperationWidth(202), App.OperationHeight(60));

        // Added first, so the toggle sits left of the column captions.
        initSelectAllButton(title_cont);

        TextView startTV = new TextView(mContext);
        startTV.setGravity(Gravity.CENTER);
        startTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
        startTV.setTextColor(Color.WHITE);
        startTV.getPaint().setFakeBoldText(true);
        startTV.setText(ActivityAdapter.STR_MYMEDIA_PROGRAM_NAME);
        title_cont.addView(startTV, new LinearLayout.LayoutParams(

                App.OperationWidth(200), App.OperationHeight(50)));

        TextView proNameTV = new TextView(mContext);
        proNameTV.setGravity(Gravity.CENTER);
        proNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
        proNameTV.setTextColor(Color.WHITE);
        proNameTV.getPaint().setFakeBoldText(true);
        proNameTV.setText(ActivityAdapter.STR_MYMEDIA_CHANNEL_NAME);
        proNameTV.setPadding(App.Operation(120.0F), 0, 0, 0);
        LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(

                App.OperationWidth(300), App.OperationHeight(50));
        pParams.leftMargin = App.Operation(50.0F);
        title_cont.addView(proNameTV, pParams);

        TextView operation = new TextView(mContext);
        LinearLayout.LayoutParams lssParams = new LinearLayout.LayoutParams(

                App.OperationWidth(260), App.OperationHeight(50));
        operation.setGravity(Gravity.CENTER);
        operation.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
        operation.setTextColor(Color.WHITE);
        operation.getPaint().setFakeBoldText(true);
        operation.setText(ActivityAdapter.STR_MYMEDIA_OPERATION);
        title_cont.addView(operation, lssParams);

        ViewGroup.LayoutParams lssPlusParams = new ViewGroup.LayoutParams(

                LayoutParams.FILL_PARENT, App.OperationHeight(300));
        addView(title_cont, lTParams);

        // Holds only ReservationItem children; the select-all, clear-all and remove loops cast
        // every child to that type.
        lisCountView = new LinearLayout(mContext) {
            @Override
            public void removeView(View child) {
                super.removeView(child);

            }
        };
        lisCountView.setNextFocusUpId(del_all.getId());
        lisCountView.setOrientation(LinearLayout.VERTICAL);

        addView(lisCountView, lssPlusParams);

    }

    /**
     * These calls fix the child order: clear-all button, header, row container, then page bar.
     */
    private void initViews() {
        setFocusable(true);
        this.setOrientation(VERTICAL);
        items = new ArrayList<ReservationItem>();
        initDelAllButton();
        initTitleButton();
        initPageButton();

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT://焦点在下一页时按左键跳到上一页
                        // The event is consumed only when prev is enabled; otherwise the normal
                        // focus search handles the left key.
                        if (tv_next.hasFocus() && tv_prev.isFocusable()) {
                            tv_prev.requestFocus();
                            return true;
                        }
                        break;
                }
        }

        // Back is consumed for both its down and up events, so it never reaches the default
        // handling. Each of these events hands focus to the host activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Logger.i(TAG, "keyCode==KeyEvent.KEYCODE_BACK) return focus");
            if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                ((MyMediaActivityV2) mContext).returnFocus();
            } else {
                ((MyMediaActivity) mContext).returnFocus();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Ceiling of size / 5: 12 entries give 12 % 5 = 2, so 12 / 5 + 1 = 3; 10 entries give 2; an
     * empty list gives 0.
     */
    public int getPageNumber() {
        int pageNum = reservations.size();

        if (pageNum % PAGESIZE == 0) {
            pageNum = pageNum / PAGESIZE;
        } else {
            pageNum = pageNum / PAGESIZE + 1;
        }
        Logger.i(TAG, "getPageNumber page:" + page + "  pageNum:" + pageNum);
        return pageNum;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // When the wrapper itself gains focus, it passes focus into the row container if that
        // holds any rows, so D-pad entry lands on a row.
        if (gainFocus) {
            if (lisCountView != null && lisCountView.getChildCount() > 0) {
                lisCountView.requestFocus();
            }
        }
    }


    /**
     * Callback type that receives a Reservation; nothing in this class creates or calls one.
     */
    public static interface OrderDetailedListener {
        void showUserDetail(Reservation order);
    }

    /**
     * Not an override of View.onKeyDown, since the signature differs, so the host must call it.
     * Page up and page down are handled only when DeviceInfo.isHMD() or isSWT() is true, and they
     * focus the first row of the new page.
     */
    public void onKeyDown(int keyCode) {
        Logger.i(TAG, this + "keyCode=" + keyCode);

        if (DeviceInfo.isHMD() || DeviceInfo.isSWT()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_PAGE_UP:

                    if (page != 0) {
                        page--;
                        setReservations(reservations, page);
                        // The page before any later page is full, so child 0 exists after this
                        // re-render.
                        lisCountView.getChildAt(0).requestFocus();
                    }

                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:

                    int pageNum = getPageNumber();

                    if (page < (pageNum - 1)) {
                        page++;
                        setReservations(reservations, page);
                        lisCountView.getChildAt(0).requestFocus();
                    }
                    break;
            }
        }
    }

    /**
     * sType is not read. The constructor only builds views; data arrives later through
     * setReservations.
     */
    public ReservationsScrollLayout(Context app, int sType) {
        super(app);
        mContext = app;

        initViews();
    }

    /**
     * Returns the value handed to the last row's setLastFocus. With at most 5 entries it greys out
     * next, makes it unfocusable and returns 0. Otherwise it returns 1 if next is focusable, 2 if
     * only prev is, and 0 if neither. Example: 5 entries give 5 < 6 and return 0; 6 entries on
     * page 0, with next enabled, return 1.
     */
    private int checkPageButtonEnable() {
        int flag = 0;
        if (reservations.size() < (PAGESIZE + 1)) {
            tv_next.setBackgroundResource(R.drawable.bt_del_bg_enable);
            tv_next.setTextColor(0xff646464);
            tv_next.setFocusable(false);
        } else if (tv_next.isFocusable()) {
            flag = 1;
        } else if (tv_prev.isFocusable()) {
            flag = 2;
        }
        return flag;
    }

    /**
     * Disables the first argument. If that button held focus, the second argument is enabled first
     * and receives focus, so focus is never left on a disabled button. changeButton calls it both
     * as (prev, next) and as (next, prev).
     */
    private void closeButton(TextView prev, TextView next) {
        defultbg = R.drawable.bt_del_bg_enable;
        if (prev.isFocused()) {
            openButton(next);
            // Runs after openButton, so next is focusable when the flag is computed. lastItem must
            // be non-null whenever the closed button holds focus, which holds after any earlier
            // render that built rows.
            lastItem.setLastFocus(checkPageButtonEnable());
            next.requestFocus();
        }
        prev.setBackgroundResource(R.drawable.bt_del_bg_enable);
        prev.setTextColor(0xff646464);
        prev.setFocusable(false);
    }

    /**
     * Enables a button. A focused button gets the selected drawable and keeps its text colour; an
     * unfocused one gets the normal background and light text. It also resets the shared defultbg.
     */
    public void openButton(TextView button) {
        defultbg = R.drawable.bt_del_bg;
        if (button.isFocused()) {
            button.setBackgroundResource(R.drawable.bt_del_bg_select);
        } else {
            button.setBackgroundResource(defultbg);
            button.setTextColor(0xffd6d6d6);
        }
        button.setFocusable(true);
    }

    /**
     * Counts pages the same way as getPageNumber. Example with 12 entries: page 0 closes prev and
     * opens next because 1 < 3; page 2 opens prev and closes next because 3 < 3 is false. With no
     * entries, both buttons are closed.
     */
    private void changeButton(int page) {
        int count = reservations.size();
        int pageCount = 0;
        //计算页数
        if (count % PAGESIZE == 0) {
            pageCount = count / PAGESIZE;
        } else {
            pageCount = count / PAGESIZE + 1;
        }
        if (page == 0) {
            Logger.i(TAG, "关闭了上一页");
            closeButton(tv_prev, tv_next);
        } else {
            Logger.i(TAG, "打开了上一页");
            openButton(tv_prev);
        }
        if ((page + 1) < pageCount) {
            Logger.i(TAG, "打开了下一页");
            openButton(tv_next);
        } else {
            Logger.i(TAG, "关闭了下一页");
            closeButton(tv_next, tv_prev);
        }
    }

    /**
     * If the container is empty, it re-renders the current page while that page exists, otherwise
     * steps back one page, and shows the empty tip when already on page 0. A non-empty container
     * is simply re-rendered.
     */
    private void changePage() {
        if (lisCountView.getChildCount() == 0) {

            if (page < getPageNumber()) {
                setReservations(reservations, page);
            } else if (page > 0) {
                page--;
                setReservations(reservations, page);
            } else {
                if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                    ((MyMediaActivityV2) mContext).showEmptyTip(true);
                } else {
                    ((MyMediaActivity) mContext).showEmptyTip(true);
                }
            }
        } else {
            setReservations(reservations, page);
        }
    }

    /**
     * Sets the counter text, formatted by setReservations as "current/total".
     */
    public void setPageNum(String page) {
        tv_number.setText(page);
    }

    /**
     * Single render path: sorts and stores the list, updates the paging buttons and counter,
     * rebuilds the rows of pagePos and wires each row's removal callback.
     */
    public void setReservations(List<Reservation> reserves, int pagePos) {

        // The empty tip is shown, but rendering continues: old rows are cleared, both page buttons
        // are disabled and the counter reads "1/0".
        if (reserves == null || reserves.size() == 0) {
            if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                ((MyMediaActivityV2) mContext).showEmptyTip(true);
            } else {
                ((MyMediaActivity) mContext).showEmptyTip(true);
            }
        }

        if (reserves == null) {
            reserves = new ArrayList<Reservation>();
        }
        // Sorts in place by Reservation's natural ordering, so the caller's list is reordered too.
        Collections.sort(reserves);
        this.reservations = reserves;
        lisCountView.removeAllViews();
        boolean isfirst = true;
        int pageNum = getPageNumber();

        changeButton(pagePos);

        // The counter is one-based: page 0 of 12 entries shows "1/3".
        pagePos += 1;
        setPageNum(pagePos + "/" + pageNum);
        pagePos -= 1;

        ReservationItem Lastitem = null;

        // Stops early at the end of the list; page 2 of 12 entries runs i = 10 and 11, then
        // breaks.
        for (int i = pagePos * PAGESIZE; i < (pagePos * PAGESIZE) + PAGESIZE; i++) {
            if (i >= reservations.size()) {
                break;
            }

            Reservation item = reservations.get(i);
            ReservationItem comView = new ReservationItem(mContext);
            comView.setCollectItem(item);
            // Tests the global index, so only rendering the first page sets focuseItem.
            if (i == 0) {
                focuseItem = comView.getNameText();
            }
            comView.setId(id);
            idList.add(id);
            id++;
            // Right from a row stays on that row.
            comView.setNextFocusRightId(comView.getId());
            comView.setURemoveItemListener(new ReservationItem.IRemoveItemListener() {

                // Finds the removed row's position i, deletes the reservation whose id is stored
                // as the Long tag on its name label, and re-renders the current page. It then
                // focuses the row now at i, else the row at i - 1, else hands focus back to the
                // host.
                @Override
                public void remove(View comView) {
                    for (int i = 0; i < lisCountView.getChildCount(); i++) {
                        View view = lisCountView.getChildAt(i);
                        if (comView.equals(view)) {
                            //删除
                            TextView nameTv = ((ReservationItem) comView).getNameText();
                            // The name label's tag must be a Long reservation id, or this cast
                            // throws.
                            Long nameId = (Long) nameTv.getTag();
                            ReservationService.getinstance().removeReservation(nameId);
                            setReservations(reservations, page);
                            Logger.i(TAG, "setReservations lisCountView.size=" + lisCountView.getChildCount());
                            if (lisCountView.getChildCount() != 0) {
                                //获取同一位置的节点
                                ReservationItem temp = (ReservationItem) lisCountView.getChildAt(i);
                                if (temp != null) {//空例外处理
                                    // The static mIsPlayBack flag on ReservationItem chooses which
                                    // focus method each row receives.
                                    if (ReservationItem.mIsPlayBack) {
                                        temp.requestFocusOnNameLayout();
                                    } else {
                                        temp.setSelection();
                                    }
                                } else {
                                    temp = (ReservationItem) lisCountView.getChildAt(i - 1);
                                    if (temp != null) {//空例外处理
                                        if (ReservationItem.mIsPlayBack) {
                                            temp.requestFocusOnNameLayout();
                                        } else {
                                            temp.setSelection();
                                        }
                                    } else {
                                        if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                                            ((MyMediaActivityV2) mContext).returnFocus();
                                        } else {
                                            ((MyMediaActivity) mContext).returnFocus();
                                        }
                                    }
                                }
                            } else {
                                // The page came out empty. It re-renders in place while the page
                                // index is still valid; otherwise it steps back one page and
                                // focuses row i there.
                                if (page < getPageNumber()) {
                                    setReservations(reservations, page);
                                } else if (page > 0) {
                                    page--;
                                    setReservations(reservations, page);
                                    ReservationItem temp = (ReservationItem) lisCountView.getChildAt(i);
                                    if (ReservationItem.mIsPlayBack) {
                                        temp.requestFocusOnNameLayout();
                                    } else {
                                        temp.setSelection();
                                    }
                                } else {
                                    // No page has entries left, so only the empty tip remains.
                                    Logger.i(TAG, "setReservations changePad");
                                    if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                                        ((MyMediaActivityV2) mContext).showEmptyTip(true);
                                    } else {
                                        ((MyMediaActivity) mContext).showEmptyTip(true);
                                    }
                                }
                            }

                            break;
                        }
                    }
                    Log.e("Account", "删除了View");
                }
            });
            lisCountView.addView(comView);

            // Only the first row of each rendered page gets setFristFocus.
            if (isfirst) {
                comView.setFristFocus();
                isfirst = false;
            }

            //记录本页最后一项
            Lastitem = comView;
        }
        // With exactly one row, up from prev targets the fixed id 11000. Otherwise it is set to -1
        // (View.NO_ID), which leaves up to the default focus search.
        if (lisCountView.getChildCount() == 1) {
            tv_prev.setNextFocusUpId(11000);
        } else {
            tv_prev.setNextFocusUpId(-1);
        }
        // Right from prev reaches next only when next is enabled; otherwise it stays on prev.
        if (tv_next.isFocusable()) {
            tv_prev.setNextFocusRightId(tv_next.getId());
        } else {
            tv_prev.setNextFocusRightId(tv_prev.getId());
        }

        // Computed after changeButton, so button focusability is current. The row is kept in
        // lastItem for closeButton to use on the next render.
        int flag = checkPageButtonEnable();
        if (Lastitem != null) {
            Logger.d(TAG, "设置了最后一行  canChangePage" + flag);
            Lastitem.setLastFocus(flag);
            lastItem = Lastitem;
        }

    }

    /**
     * Confirming empties the in-memory list and the service store, then renders page 0, which
     * shows the empty tip and disables both page buttons.
     */
    public void showDialog(String text) {
        ExitDialog dialog = new ExitDialog(mContext, R.style.dialogNoTitle);
        dialog.setMessage(text);
        dialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (lisCountView != null) {
                    reservations.clear();
                    ReservationService.getinstance().clearnReservation();
                    setReservations(reservations, 0);
                }
            }

            private void delDataFromPad() {
                // Removes from the row container each view held in items.
                for (int i = 0; i < items.size(); i++) {
                    View view = items.get(i);
                    lisCountView.removeView(view);
                }
            }
        });
        dialog.show();
    }

    /**
     * Confirming only dismisses the dialog; no data changes.
     */
    public void showNeelSelDialog(String text) {
        ExitDialog dialog = new ExitDialog(mContext, R.style.dialogNoTitle);
        dialog.setMessage(text);
        dialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (lisCountView != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
