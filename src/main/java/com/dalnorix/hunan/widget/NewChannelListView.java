/*
 * Shows channels as a scrolling, paged grid where each page is a category and one channel may sit
 * on several pages. addItem splits the channel's detail into category ids, creates any missing
 * page and adds the channel to each, while channelItemList keeps one entry per added grid item in
 * the same order. The drawing listener places a logo and title per item and, for timeshift-capable
 * channels on two device types, paints a background and timeshift button into a bitmap. Selecting
 * one copy of a channel marks every copy with the same id through multi-select.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.ChannelItemInfoV2;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.widget.gridview.ContentProperties;
import com.dalnorix.hunan.widget.gridview.NewCustomGridView;
import com.dalnorix.hunan.widget.gridview.PagerProperties;
import com.dalnorix.hunan.widget.gridview.Properties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NewChannelListView extends NewCustomGridView {

    private PagerProperties pagerProperties;
    private ContentProperties contentProperties;
    /**
     * Category ids in the order their pages were added, so an id's index here is its page index.
     */
    private List<String> categoryList = new ArrayList<String>();
    private Comparator<Object> itemComparator;
    /**
     * These four bitmaps are decoded once per view and reused by the drawing listener on every
     * item draw.
     */
    private final Bitmap overlayForFocus = BitmapFactory.decodeResource(getResources(),
            R.drawable.timeshift_channel_list_focus_background);
    private final Bitmap overlayForSelect = BitmapFactory.decodeResource(getResources(),
            R.drawable.timeshift_channel_list_selected_background);
    private final Bitmap timeshiftForFocus = BitmapFactory.decodeResource(getResources(),
            R.drawable.grid_item_timeshift_focus);
    private final Bitmap timeshiftForNormal = BitmapFactory.decodeResource(getResources(),
            R.drawable.grid_item_timeshift_normal);

    /**
     * Parallel to the grid's list of all items: entry n is the ChannelItemInfoV2 behind all-items
     * position n, which setSelectedItem relies on.
     */
    private List<ChannelItemInfoV2> channelItemList = new ArrayList<ChannelItemInfoV2>();
    private int channelWidth;
    private int channelHeight;
    private int titleOffset;

    public NewChannelListView(Context context) {
        super(context);
        init();
    }

    public NewChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewChannelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        pagerProperties = new PagerProperties();
        contentProperties = new ContentProperties();

        pagerProperties.setPagerType(PagerProperties.PagerType.SCROLL);
        setPagerProperties(pagerProperties);
        setContentProperties(contentProperties);
        // When DeviceInfo.isJianPuZhai() is true the list uses a plain colour background and
        // 400-wide items instead of the background image and 257-wide items.
        if (DeviceInfo.isJianPuZhai()) {
            setBackgroundResource(R.color.menu_item_background_normal);
        } else {
            setBackgroundImage(
                    BitmapFactory.decodeResource(getResources(), R.drawable.timeshift_channel_list_background));
        }

        pagerProperties.setItemHeight(App.Operation(72f));
        if (DeviceInfo.isJianPuZhai()) {
            pagerProperties.setItemWidth(App.Operation(400f));
        } else {
            pagerProperties.setItemWidth(App.Operation(257f));
        }
        pagerProperties.setItemTextSize(App.Operation(30f));
        pagerProperties.setItemTextColor(0xb2ffffff);
        pagerProperties.setMarginTop(App.Operation(10f));
        pagerProperties.setIndicatorLeft(
                BitmapFactory.decodeResource(getResources(), R.drawable.timeshit_channel_list_left_arrow));
        pagerProperties.setIndicatorRight(
                BitmapFactory.decodeResource(getResources(), R.drawable.timeshift_channel_list_right_arrow));

        contentProperties.setItemHeight(App.Operation(57f));
        if (DeviceInfo.isJianPuZhai()) {
            contentProperties.setItemWidth(App.Operation(400f));
        } else {
            contentProperties.setItemWidth(App.Operation(257f));
        }
        contentProperties.setItemTextColor(0x99ffffff);
        contentProperties.setItemFocusedTextColor(0xFFFFFFFF);
        contentProperties.setItemSelectedTextColor(0xFFFFFFFF);
        contentProperties.setDetailTextColor(0xb2ffffff);
        contentProperties.setDetailFocusedTextColor(0xFFFFFFFF);
        contentProperties.setDetailSelectedTextColor(0xFFFFFFFF);

        contentProperties.setItemTextSize(App.Operation(22f));
        contentProperties.setDetailTextSize(App.Operation(22f));
        contentProperties.setTextAlign(Paint.Align.LEFT);
        contentProperties.setItemMarginTop(App.Operation(8f));
        contentProperties.setMarginTop(App.Operation(10f));
        contentProperties.setMarginBottom(App.Operation(15f));
        contentProperties.setTextPadding(App.Operation(10f));

        contentProperties
                .setItemType(Properties.ItemType.TITLE_WITH_DETAIL_ON_LEFT);
        // Multi-select lets several grid positions show as selected together, which
        // setSelectedItem needs when one channel appears in more than one category.
        contentProperties.setMultiSelect(true);
        contentProperties.setItemDrawingListener(new Properties.OnItemDrawingListener() {

            @Override
            public void onItemDraw(Rect drawRect, Rect itemsRect, Rect textRect, Rect bitmapRect, Rect detailRect, Paint.Align lampAlignType, int realColumns, int realRows, int spanWidth, int spanHeight, Properties.BitmapHolder bitmap, Bitmap originalBitmap, SpannableStringBuilder text, SpannableStringBuilder detail, int index, Properties.BooleanHolder hasLamp, Properties.BooleanHolder textTruncatedByLamp, Object data) {
                // Puts the logo box 50 in from the item's left edge, 44 wide and vertically
                // centred, and starts the text 10 past it; with a left edge at 0 and App.Operation
                // returning its input, the logo spans 50 to 94 and the text starts at 104.
                bitmapRect.left = drawRect.left + App.Operation(50f);
                bitmapRect.right = bitmapRect.left + App.Operation(44f);
                bitmapRect.offsetTo(bitmapRect.left, drawRect.centerY() - bitmapRect.height() / 2);

                textRect.offsetTo(bitmapRect.right + App.Operation(10f), drawRect.centerY() - textRect.height() / 2);

                ChannelItemInfoV2 channelItem = (ChannelItemInfoV2) data;

                // A per-item bitmap is composed only for channels whose capability includes TSTV
                // on the two device types checked; capability must be non-null here.
                if (channelItem.capability.contains("TSTV") &&
                        (DeviceInfo.isJianPuZhai() || DeviceInfo.isHLZH_SC())) {
                    // 回看
                    Bitmap bg = null;
                    Bitmap btn;
                    // For any item that is not focused, the selected item's data must be non-null
                    // because its name is compared; here channels match by name, while
                    // setSelectedItem matches by id.
                    ChannelItemInfoV2 selectedItem = (ChannelItemInfoV2) getSelectedItemData();
                    // Focus wins over selection: the focused item gets the focus overlay, a
                    // selected item the selected overlay, both with the focused button, and any
                    // other item no overlay and the normal button.
                    if (index == getFocusedItemPosition()) {
                        bg = overlayForFocus;
                        btn = timeshiftForFocus;
                    } else if (channelItem.name.equalsIgnoreCase(selectedItem.name)) {
                        bg = overlayForSelect;
                        btn = timeshiftForFocus;
                    } else {
                        btn = timeshiftForNormal;
                    }

                    // 焦点或选择背景
                    Bitmap result = Bitmap.createBitmap(drawRect.width(), drawRect.height(), btn.getConfig());

                    // The composed bitmap is the full item size and takes the button's pixel
                    // config, and the canvas draws straight into it.
                    Canvas canvas = new Canvas(result);

                    if (bg != null) {
                        // The overlay is stretched over the whole item area, since a null source
                        // rectangle takes the entire bitmap.
                        Rect bgRect = new Rect(0, 0, drawRect.width(), drawRect.height());
                        bgRect.top = App.Operation(0f);
                        bgRect.bottom = drawRect.height();
                        canvas.drawBitmap(bg, null, bgRect, null);
                    }

                    // 回看按钮
                    int x = drawRect.width() - btn.getWidth() - App.Operation(40f);
                    // The button sits 5 down from the top with its right edge 40 in from the
                    // item's right edge; a 257-wide item and a 40-wide button give x = 257 - 40 -
                    // 40 = 177.
                    int y = App.Operation(5f);
                    canvas.drawBitmap(btn, x, y, null);

                    // 回看按钮与编号重叠，编号向左偏移空出间隔
                    if (textRect.right > x) {
                        // Clips the text to end 8 before the button and sets the truncated flag
                        // when that holder is given.
                        textRect.right = x - App.Operation(8f);
                        if (textTruncatedByLamp != null) {
                            textTruncatedByLamp.setValue(true);
                        }
                    }

                    // Hands the composed bitmap back to the grid through the holder.
                    bitmap.setValue(result);
                } else {
                    // Without a timeshift button the text still stops 45 short of the item's right
                    // edge.
                    int xLimit = drawRect.width() - App.Operation(45f);
                    if (textRect.right > xLimit) {
                        textRect.right = xLimit;
                        if (textTruncatedByLamp != null) {
                            textTruncatedByLamp.setValue(true);
                        }
                    }
                }
            }
        });

        contentProperties.setIndicatorBottom(BitmapFactory.decodeResource(
                getResources(), R.drawable.timeshift_channel_list_bottom_arrow));
        contentProperties.setIndicatorTop(BitmapFactory
                .decodeResource(getResources(), R.drawable.timeshift_channel_list_top_arrow));
        contentProperties.setItemSelectedBackground(
                BitmapFactory.decodeResource(getResources(), R.drawable.timeshift_channel_list_selected_background));
        contentProperties.setItemFocusedBackground(
                BitmapFactory.decodeResource(getResources(), R.drawable.timeshift_channel_list_focus_background));
        // The cast requires episode_scroll_bar to be a nine-patch drawable.
        NinePatchDrawable b = (NinePatchDrawable) getResources().getDrawable(R.drawable.episode_scroll_bar);
        contentProperties.setVerticalScrollBarImage(b);

        contentProperties.setVerticalScrollBarEnabled(true);

        contentProperties.setVerticalScrollIndicatorEnabled(true);
    }

    public void setItemGrid(int column, int row, int width, int height,
                            int titleOffset, int lineHeight) {
        channelWidth = width;
        channelHeight = height;
        this.titleOffset = titleOffset;
        invalidate();
    }

    public void setComparator(Comparator<Object> mComparator) {
        itemComparator = mComparator;
    }

    public Comparator<Object> getItemComparator() {
        return itemComparator;
    }

    public void changeToAllCategory() {
        setSelectedPage(1);
    }

    public Object getItemData(int index) {
        return getItemFromAll(index);
    }

    /**
     * Reads the category id of whatever getItem(0) returns, which must be a ChannelItemInfoV2 for
     * the cast to succeed.
     */
    public String getCurrentCategoryId() {
        return ((ChannelItemInfoV2) getItem(0)).categoryId;
    }

    /**
     * Adds to categoryList and the grid's pages together, keeping their indices matched.
     */
    public void addCategory(String title) {
        categoryList.add(title);
        addPage(title);
    }

    public void addItem(int index, String id, String logo, String title,
                        String detail, ChannelItemInfoV2 item) {
        // The bar is escaped because split takes a regular expression; a detail of a|b gives ids a
        // and b, so the channel becomes two grid items, one per page, with two entries in
        // channelItemList. detail must be non-null.
        String[] categoryIds = detail.split("\\|");
        for (String categoryId : categoryIds) {
            if (!categoryList.contains(categoryId)) {
                addCategory(categoryId);
            }
            // The page index passed is the category's position in categoryList, which matches the
            // order its page was added.
            this.addItem(title, id, categoryList.indexOf(categoryId), item);
            channelItemList.add(item);
        }

        // channelItemList gets one entry per category added, in step with the grid's all items.
    }

    /**
     * index is a position among all items, not within a page. After selecting it, every all-items
     * position holding a channel with the same id is collected, e.g. a channel placed at 3 and 10
     * through two categories gives [3, 10], and all are passed to setMultipleSelection; index must
     * lie within channelItemList.
     */
    @Override
    public void setSelectedItem(int index) {
        this.setSelectedItemInAll(index);

        List<Integer> positions = new ArrayList<Integer>();
        ChannelItemInfoV2 item = channelItemList.get(index);
        int posInAll = 0;
        for (ChannelItemInfoV2 itemInfo : channelItemList) {
            if (itemInfo.id.equals(item.id)) {
                // 所有列表中的ID和当前选择的一样，说明同个频道，可以同步选中状态
                positions.add(posInAll);
            }
            ++posInAll;
        }

        setMultipleSelection(positions);
    }

    public void setSelectedItem(Comparable<Object> item) {

    }

    public int findItem(Comparable<Object> item) {
        return -1;
    }

    public void removeAllItems() {
        clearData();
        clearFocus();
    }

    public int getSelectedItem() {
        return this.getSelectedItemPosition();
    }

    public void enableLoopFocus(boolean enabled) {
        contentProperties.setLoopFocusEnabled(enabled);
    }

    /**
     * Turns the page-local index into an all-items position, tells the caller's listener first,
     * and then calls setSelectedItem so every copy of that channel is marked.
     */
    public void setOnItemClickedListener(
            final ChannelListView.OnItemClickedListener channelOnItemClickedListener) {
        setOnItemSelectedItemListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                int posInAll = getItemPositionInAllItems(index);
                channelOnItemClickedListener.onItemClicked(posInAll, getItem(index));
                setSelectedItem(posInAll);
            }

            @Override
            public void onPageSelected(int focusedPageIndex) {
            }
        });
    }

    public void hideCategory(boolean isShow) {

    }

    public void setCategoryDisplayEnabled(boolean isShow) {

    }

    public void setCategoryBackground(int res) {

    }

    public void setCategoryLeftArrow(int res) {

    }

    public void setCategoryRightArrow(int res) {

    }
}
