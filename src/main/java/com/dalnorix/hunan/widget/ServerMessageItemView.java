/*
 * Builds in code one row of a message list: an unread dot, bold title and right-aligned date in a
 * header, a one-line description below, and a hidden delete button, all inside one focusable
 * RelativeLayout. Clicking a closed row opens it: the description wraps fully, the dot hides, and
 * the delete button appears and takes focus; the click is then reported to the listener from
 * setListener. When the row or its delete button loses focus while open, hideDetailView collapses
 * it. Pressing delete hides the row and reports onDelete. Closed rows alternate two backgrounds by
 * the parity of mID.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnorix.core.domain.ServerMessage;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.ServerMessageSystemActivity;
import com.dalnorix.hunan.uilogic.ActivityAdapter;

public class ServerMessageItemView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    private static final String TAG = ServerMessageItemView.class.getSimpleName();
    private Context mContext = null;
    private RelativeLayout mLayout;
    private TextView mTitle;
    private TextView mDescription;
    private LinearLayout mContentLayout;
    private TextView mDate;
    private Button deleteButton;
    private ImageView mUnreadImg;

    private boolean isOpen;
    private boolean mSetBackgroundFlag = true;
    /**
     * Row position from setItemID; only its parity is used, to stripe backgrounds.
     */
    private int mID = 0;
    private boolean mIsRead = false;
    private boolean mIsFocus = false;
    private ServerMessage mMsgItem;

    /**
     * Per-instance counter, so in each row picLayout gets 1, mUnreadImg 2, mTitle 3, mDate 4,
     * mContentLayout 5 and deleteButton 6; mLayout gets none and keeps View.NO_ID.
     */
    int id = 1; // 给各个UI控件生成ID,用于设置Layout属性时使用

    public ServerMessageItemView(Context context, ServerMessage itemData) {
        super(context);
        mContext = context;
        // With a null message init returns at once, leaving an empty view whose child fields stay
        // null.
        mMsgItem = itemData;

        init();
    }

    /**
     * 隐藏展开后的详情讯息
     */
    private void hideDetailView(){
        // Undoes onItemClick: one ellipsized description line, delete button removed from layout,
        // striped background, closed state.
        if(mDescription!=null){
            mDescription.setEllipsize(TextUtils.TruncateAt.END);
            mDescription.setSingleLine(true);
        }

        if (deleteButton != null) {
            deleteButton.setVisibility(GONE);
        }
        setDefaultBackgroundImage();
        isOpen = false;
    }

    /**
     * 初始化
     */
    private void init() {
        if (mMsgItem == null) {
            return;
        }

        mLayout = new RelativeLayout(mContext);
        mLayout.setClickable(true);
        mLayout.setFocusable(true);
        mLayout.setOnClickListener(this);
        mLayout.setOnKeyListener(this);
        mLayout.setOnFocusChangeListener(this);
        mLayout.setPadding(App.Operation(25.0F), App.Operation(10.0F), App.Operation(78.0F), App.Operation(6.0F));
        setDefaultBackgroundImage();

        RelativeLayout picLayout = new RelativeLayout(mContext);
        picLayout.setId(id++);
        picLayout.setFocusable(false);
        picLayout.setFocusableInTouchMode(false);

        RelativeLayout.LayoutParams picLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        mUnreadImg = new ImageView(mContext);
        mUnreadImg.setImageResource(R.drawable.unread_flag);
        picLayoutParams.setMargins(App.Operation(-1.0F), App.Operation(11.0F), 0, 0);
        picLayout.addView(mUnreadImg, picLayoutParams);
        // getLayoutParams returns picLayoutParams, attached just above, so these overwrite its
        // WRAP_CONTENT size after addView.
        mUnreadImg.getLayoutParams().width = App.OperationWidth(16);
        mUnreadImg.getLayoutParams().height = App.OperationHeight(16);
        mUnreadImg.setId(id++);

        // INVISIBLE rather than GONE keeps the dot's space, so the title, placed right of it,
        // lines up on read and unread rows.
        if(!mMsgItem.getReadFlag()){ // 设置为未读
            mIsRead = false; // 未读
            mUnreadImg.setVisibility(VISIBLE);
        }else{
            mIsRead = true; // 已读
            mUnreadImg.setVisibility(INVISIBLE);
        }


        android.widget.RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitle = new TextView(mContext);
        mTitle.setTextColor(0x66ffffff);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(24));
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setPadding(App.Operation(8.0F), 0, 0, App.Operation(10.0F));
        mTitle.setId(id++);

        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, mUnreadImg.getId());
        mTitle.setText(mMsgItem.title);
        picLayout.addView(mTitle, titleLayoutParams);

        android.widget.RelativeLayout.LayoutParams dateLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDate = new TextView(mContext);
        mDate.setTextColor(0x99ffffff);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(23));
        mDate.setGravity(Gravity.CENTER_VERTICAL);
        mDate.setPadding(App.Operation(8.0F), App.Operation(5.0F), 0, 0);
        Logger.i(TAG,"mMsgItem.date="+mMsgItem.date);
        mDate.setText(mMsgItem.date);
        mDate.setId(id++);

        // The second addRule for the same verb replaces the first, so the date is pinned to
        // picLayout's right edge.
        dateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, mTitle.getId());
        dateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        picLayout.addView(mDate, dateLayoutParams);

        android.widget.RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayout.addView(picLayout, layoutParams3);

        // description
        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setFocusable(false);
        mContentLayout.setFocusableInTouchMode(false);
        // The description's containers are not focusable, so D-pad focus moves only between
        // mLayout and deleteButton.
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setFocusable(false);
        scrollView.setFocusableInTouchMode(false);
        mContentLayout.setId(id++);

        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mContentLayout.addView(scrollView, scrollParams);

        mDescription = new TextView(mContext);
        mDescription.setTextColor(0x99ffffff);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
        // Starts collapsed; onItemClick clears single-line to show the whole text.
        mDescription.setSingleLine(true);
        mDescription.setEllipsize(TextUtils.TruncateAt.END);
        mDescription.setGravity(Gravity.CENTER_VERTICAL);
        mDescription.setText(mMsgItem.content);
        mDescription.setPadding(App.Operation(30.0F), 0, 0, App.Operation(2.0F));

        RelativeLayout.LayoutParams descriptionLayoutParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView.addView(mDescription, descriptionLayoutParams);

        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        contentLayoutParams.addRule(RelativeLayout.BELOW, picLayout.getId());
        mLayout.addView(mContentLayout, contentLayoutParams);
        // delete button
        LinearLayout btnArea = new LinearLayout(mContext);
        btnArea.setOrientation(LinearLayout.HORIZONTAL);
        btnArea.setFocusable(false);
        btnArea.setFocusableInTouchMode(false);

        deleteButton = new Button(mContext);
        deleteButton.setId(id++);
        deleteButton.setText(ActivityAdapter.STR_MYMEDIA_BUTTON_DEL);
        deleteButton.setTextColor(0xffffffff);
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
        deleteButton.setOnKeyListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnFocusChangeListener(this);
        deleteButton.setWidth(App.Operation(128.0F));
        deleteButton.setHeight(App.Operation(47.0F));
        deleteButton.setBackgroundResource(R.drawable.msg_list_item_action_button);

        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnArea.addView(deleteButton, btnLayoutParams);

        RelativeLayout.LayoutParams buttonContainerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonContainerLayoutParams.addRule(RelativeLayout.BELOW, mContentLayout.getId());
        buttonContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mLayout.addView(btnArea, buttonContainerLayoutParams);

         // isOpen is still false during construction, so the button always starts GONE and the
         // closed row takes no height for it.
         if(!isOpen){
             deleteButton.setVisibility(GONE); // 设置成不可见往布局中一撑开
         } else {
             deleteButton.setVisibility(VISIBLE); // 设置成可见
         }

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mLayout, layoutParams1);
    }

    /**
     * 选中item时显示删除按钮
     */
    private void onItemClick() {

        // Opens the row; it runs only from a click on a closed row.
        if (mDescription != null) {
            mDescription.setVisibility(View.VISIBLE);
            mDescription.setSingleLine(false);
        }
        if (deleteButton != null) {
            deleteButton.setVisibility(View.VISIBLE);
            // requestFocus runs mLayout's focus-loss callback at once; isOpen is still false then,
            // so that callback only resets the background instead of collapsing the row, and
            // setOpenedBackgroundImage below then replaces it.
            deleteButton.requestFocus();
        }

        if(mUnreadImg != null && mUnreadImg.getVisibility() == VISIBLE){//设置成已读,隐藏ImageView
            mUnreadImg.setVisibility(INVISIBLE);
        }
        setOpenedBackgroundImage();
        // Set only after the focus move, so mLayout's focus loss above does not collapse the row
        // straight away.
        isOpen = true;
        // Only the local flag changes here; setItemRead updates the ServerMessage itself.
        mIsRead = true;

    }

    /**
     * item 被选中时的背景图片
     */
    private void setFocusedImage() {
        // Called only from mLayout's own focus callback, so mLayout exists.
        mLayout.setBackgroundResource(R.drawable.msg_list_item_focus_bg);
    }

    /**
     * item 被点击状态时 背景图
     */
    private void setOpenedBackgroundImage() {
        if (mLayout != null) {
            mLayout.setBackgroundResource(R.drawable.msg_scroll_open_bg);
        }
    }

    public ServerMessage getData() {
        return  mMsgItem;
    }

    /**
     * 获取item 的id
     */
    public int getItemID() {
        return mID;
    }

    /**
     * 获取消息的title
     */
    public String getMsgTitle() {
        return mMsgItem.title;
    }

    public boolean isFocus() {
        // Follows the last focus change of either mLayout or deleteButton: moving from the row to
        // its button gives false then true.
        return mIsFocus;
    }

    public boolean isRead() {
        return mIsRead;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // mLayout has no ID, so this compares View.NO_ID with itself; the button's counter ID
        // keeps the branches apart. An already open row ignores clicks.
        if (id == mLayout.getId()) { // 单击事件主要在对话框展开之前执行
            if (!isOpen) {
                onItemClick();
                if (lsr != null) {
                    // Called after onItemClick, so the listener sees the row already open.
                    lsr.onClick(this, mMsgItem);
                }
            }
        } else if (id == deleteButton.getId()) {
            // The row is only hidden with GONE here; what happens to it next is up to the
            // listener.
            this.setVisibility(GONE);

            if (lsr != null) {
                lsr.onDelete(this, mMsgItem);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        int id = v.getId();

        // Tracks focus of either the row or its delete button.
        if (hasFocus) {
            mIsFocus = true;
        } else {
            mIsFocus = false;
        }

        if (id == mLayout.getId()) {
            if (hasFocus) {
                setFocusedImage();
            } else {
                if (isOpen)// 当前item 失去焦点时，item自动收回
                {
                    hideDetailView();
                }
                // Needed when the row was closed, where hideDetailView does not run.
                setDefaultBackgroundImage();
            }
        } else if (id == deleteButton.getId()) {
            // Focus leaving the open row's delete button, to the row or elsewhere, closes the row.
            if (!hasFocus && isOpen) {// 当删除按钮失去焦点时，删除按钮隐藏
                hideDetailView();
            }
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key to default handling, such as D-pad focus moves and
        // click on Enter.
        return false;
    }

    /**
     * 设置默认背景色
     */
    public void setDefaultBackgroundImage() {
        // Even IDs (0, 2, …) get the default image and odd IDs (1, 3, …) the deep one.
        if (mLayout != null) {
            if (mID % 2 == 0) {
                mLayout.setBackgroundResource(R.drawable.msg_list_item_default_bg);
            } else {
                mLayout.setBackgroundResource(R.drawable.msg_list_item_default_deep_bg);
            }
        }
    }

    /**
     * 设置item 的id
     */
    public void setItemID(int id) {
        mID = id;
        // A new position can flip parity, but open or focused rows keep their own background until
        // they close or lose focus.
        if (!isOpen && !isFocus()) {
            setDefaultBackgroundImage();
        }
    }

    /**
     * 消息设为已读
     */
    public  void setItemRead(){
        // Updates the message's flag and hides the dot, but leaves mIsRead as it is.
        if(mMsgItem != null){
            mMsgItem.setReadFlag(true);
        }
        if(mUnreadImg != null && mUnreadImg.getVisibility() == VISIBLE){
            mUnreadImg.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置点击事件监听
     */
    public  void setListener(ServerMessageSystemActivity.ItemListener lsr){
        this.lsr = lsr;
    }

    /**
     * Null until setListener; onClick checks this, so rows still open and hide without a listener.
     */
    private  ServerMessageSystemActivity.ItemListener lsr;

}
