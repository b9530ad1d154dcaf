/*
 * Drives a TV browse page for one channel: a left tag menu, a five-column video grid and a filter
 * pop window, fed by PiankuPresenter through the PiankuDataCallback methods. Startup reads the
 * channel, tag and filter string from the jump parameters and requests the tag list and the filter
 * config; applyMenuData waits for both, then picks the starting tag or restores the passed filter.
 * Tag choices are debounced through tagHandler before page one is requested, and onDataLoaded
 * rebuilds or extends the grid. The shared loadPending flag blocks the right key while a tag load
 * is pending, and viewing time per tag or filter is reported on switch, pause and resume.
 */
package com.cyvenor.tv.pianku;

import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.CollectReporter;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.pianku.adapter.PiankuVideoListAdapter;
import com.cyvenor.tv.pianku.adapter.TagMenuAdapter;
import com.cyvenor.tv.pianku.callback.FilterProvider;
import com.cyvenor.tv.pianku.callback.IndexCallback;
import com.cyvenor.tv.pianku.callback.LayerItemListener;
import com.cyvenor.tv.pianku.callback.PiankuDataCallback;
import com.cyvenor.tv.pianku.callback.ResultCallback;
import com.cyvenor.tv.pianku.callback.IndexListener;
import com.cyvenor.tv.pianku.callback.ValueCallback;
import com.cyvenor.tv.pianku.helper.FilterHelper;
import com.cyvenor.tv.pianku.helper.FocusManager;
import com.cyvenor.tv.pianku.http.bean.ChannelTagBean;
import com.cyvenor.tv.pianku.http.bean.FLayerItem;
import com.cyvenor.tv.pianku.http.bean.HitDoc;
import com.cyvenor.tv.pianku.http.bean.PiankuConfigBean;
import com.cyvenor.tv.pianku.http.bean.PiankuDataBean;
import com.cyvenor.tv.pianku.http.bean.Tag;
import com.cyvenor.tv.pianku.presenter.PiankuPresenter;
import com.cyvenor.tv.pianku.presenter.bean.FilterBean;
import com.cyvenor.tv.pianku.presenter.bean.FilterItem;
import com.cyvenor.tv.pianku.view.LargeBottomSpacingDecoration;
import com.cyvenor.tv.pianku.view.PiankuConfigTagPopWindow;
import com.cyvenor.tv.pianku.view.PiankuEnterView;
import com.cyvenor.tv.pianku.view.VideoRecyclerView;
import com.cyvenor.tv.pianku.voice.PiankuVoicePresenter;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PiankuJumpParams;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class PiankuActivity extends TVBaseActivity
        implements View.OnFocusChangeListener, FilterProvider, PiankuDataCallback, IndexCallback,
        VideoRecyclerView.FocusLostListener {
    private static final String TAG = "PiankuActivity";

    /**
     * Bundle key under which selectTag stores the Tag for tagHandler to read back.
     */
    private static final String BUNDLE_KEY_TAG = "bundle_tag_key";
    private PiankuPresenter presenter;
    private String channelId;
    private String tagId;// 传递过来的tagid
    private String filterData;// 传递过来的筛选条件
    /**
     * True while a filter from the jump parameters is applied; selectTag ignores tag choices until
     * onDataLoaded receives a first page and clears it.
     */
    private boolean filterApplied;// 筛选是否被应用
    private ChannelTagBean channelTagBean;
    private PiankuConfigBean filterConfig;
    private TagMenuAdapter tagMenuAdapter;
    private PiankuVideoListAdapter videoAdapter;
    private TvRecyclerView tagListView;
    private VideoRecyclerView videoListView;
    private BorderCheckHelper borderTipHelper;
    /**
     * Whether pages exist beyond the last one loaded; when false, the grid's bottom-border handler
     * shows the end-of-list bounce and toast.
     */
    private boolean hasMoreData;
    private PiankuConfigTagPopWindow tagConfigWindow;// 配置分类view

    private TextView filterResultTitle;
    private TextView filterResultDesc;
    private TextView filterResultUnit;
    private LinearLayout noDataLayout;
    private MgtvLoadingView loadingView;
    private PiankuEnterView searchEnterView;
    private PiankuEnterView filterEnterView;
    private FilterBean filterBean = new FilterBean();// 记录存储选择的item项
    /**
     * Holds "menu" or "filter_button"; loadFilterVideos uses "menu" to pick the previous tag id
     * for its report.
     */
    private String lastActionSource;// 上一次操作的缓存

    /**
     * Page id sent with every event report; parseJumpParams sets it to "B", the same literal used
     * for error reports.
     */
    private String pageId;
    // 来源的pagerId
    private String prevPageId;
    // 来源的TagId
    private String prevTagId;
    // tag是否切换加载中标志
    private boolean loadPending;
    /**
     * Tag whose load tagHandler last started; selectTag compares by reference to skip reselecting
     * it, and a first page arriving clears it.
     */
    private Tag currentTag;
    /**
     * Tag used for viewing-time reports; switchTag replaces it, and unlike currentTag it is not
     * cleared when data arrives.
     */
    private Tag selectedTag;
    /**
     * Start of the current viewing span in TimeUtils2 time; reports send the current time minus
     * this as the duration.
     */
    private long tagStartTime;
    // 上报是否为切换后的页面
    private boolean forceRefresh;

    // 1:筛选并展示视频；2：点击tag项展示视频
    private int loadType;

    /**
     * Last view that gained focus through onFocusChange, refocused when the filter window is
     * hidden.
     */
    private View lastFocusedView;

    /**
     * Receives the loaded tags, filter layers and videos through its update methods and is
     * released in onDestroy.
     */
    private PiankuVoicePresenter reporter;

    /**
     * Views are built before the presenter so its callbacks find their widgets; the voice
     * presenter is created last, and callbacks check it for null before use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.activity_pianku);
        initViews();
        initPresenter();
        reporter = PiankuVoicePresenter.create(this);
    }

    /**
     * Sets loadPending before the two requests, so the right key stays blocked until video data
     * arrives or an error dialog clears it. The tag list and filter config are requested back to
     * back without waiting; applyMenuData joins the two results.
     */
    private void initPresenter() {
        parseJumpParams();
        presenter = new PiankuPresenter();
        presenter.setView(this);
        loadPending = true;
        presenter.loadTagList(channelId);
        presenter.loadListConfig(channelId);
        borderTipHelper = new BorderCheckHelper();
    }

    /**
     * Reads channel, tag and filter string from the PiankuJumpParams; a missing params object or
     * an empty channel id calls finish(), and the empty channel id case also shows a long toast.
     */
    private void parseJumpParams() {
        PiankuJumpParams pageJumpParams = getJumpParams(PiankuJumpParams.class);
        if (pageJumpParams == null) {
            Logger.w(TAG, "jumpParams is null ! finish");
            finish();
            return;
        }
        channelId = pageJumpParams.getChannelId();
        tagId = pageJumpParams.getTagId();
        filterData = pageJumpParams.getFilterData();

        Logger.i(TAG, "mChannelId:" + channelId + ",mTagId=" + tagId + ",mEnterFilterStr:" + filterData);

        if (StringUtils2.isEmpty(channelId)) {
            GradientToast.makeToast(this, getString(R.string.pianku_jump_parameter_exception), Toast.LENGTH_LONG).show();
            Logger.w(TAG, "jumpParams channelId is null ! finish");
            finish();
            return;
        }

        pageId = "B";
    }

    private void initViews() {
        filterResultTitle = (TextView) findViewById(R.id.pianku_filter_result_title);
        filterResultDesc = (TextView) findViewById(R.id.pianku_filter_result_desc);
        filterResultUnit = (TextView) findViewById(R.id.pianku_filter_result_unit);
        // Half the scaled enter-view height becomes the offset of the focus background set on both
        // enter views; a scaled height of 80 px gives 40.
        int offset = DisplayUtils.toScaledHeight(this, R.dimen.pianku_enter_view_height) / 2;

        searchEnterView = (PiankuEnterView) findViewById(R.id.pianku_search_enter_view);
        searchEnterView.setOnFocusChangeListener(this);
        filterEnterView = (PiankuEnterView) findViewById(R.id.pianku_filter_enter_view);
        filterEnterView.setOnFocusChangeListener(this);
        // 设置自定义字体
        filterResultTitle.setTypeface(FocusUtils.getTypeface());

        // 初始化时，两者都不可点击，获取焦点
        setEnterViewsFocusable(false);

        ViewHelper2.setBackground(searchEnterView, ViewHelper2.createFocusDrawable(this, offset));
        ViewHelper2.setBackground(filterEnterView, ViewHelper2.createFocusDrawable(this, offset));

        tagListView = (TvRecyclerView) findViewById(R.id.pianku_tag_list_menu);
        TvLinearLayoutManager manager = new TvLinearLayoutManager(this);
        manager.setSelectedItemAtCentered(true);
        manager.fastScrollEnable(false);
        tagListView.setLayoutManager(manager);
        tagListView.setBorderListener(new BorderListener() {
            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onTopBorder() {
                return false;
            }

            @Override
            public boolean onRightBorder() {
                return false;
            }

            @Override
            public boolean onBottomBorder() {
                return true;
            }
        });
        tagMenuAdapter = new TagMenuAdapter(this);
        // Both selection and click go to selectTag, whose 500 ms debounce collapses rapid moves
        // through the list into one load.
        tagMenuAdapter.setItemSelectListener(new ValueCallback<Tag>() {
            @Override
            public void onValue(Tag tag) {
                selectTag(tag);
            }
        });
        tagMenuAdapter.setItemClickListener(new ResultCallback<Tag>() {
            @Override
            public void onResult(Tag tag) {
                selectTag(tag);
            }
        });
        // The activity listens to focus on tag items so lastFocusedView tracks them too.
        tagMenuAdapter.setFocusListener(this);

        tagListView.addItemDecoration(
                new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.tag_list_menu_item_space), false));

        tagListView.setAdapter(tagMenuAdapter);

        videoListView = (VideoRecyclerView) findViewById(R.id.rank_video_list_recycler_view);
        // Video grid with five columns per row; whether more pages exist is decided from the
        // adapter's page count in onDataLoaded.
        TvGridLayoutManager videoListGridLayoutManager = new TvGridLayoutManager(this, 5);
        videoListGridLayoutManager.setItemCentered(true);
        videoListGridLayoutManager.setFastScrollEnabled(false);
        videoListView.setLayoutManager(videoListGridLayoutManager);
        videoListView.addItemDecoration(new LargeBottomSpacingDecoration());
        videoListView.setFocusLostListener(this);
        videoListView.setVideoBorderListener(new VideoRecyclerView.VideoBorderListener() {
            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onTopBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return true;
            }

            // Returns true in every case; the bounce animation and toast run only when no further
            // page exists and no bounce is already running, so holding the down key at the last
            // row does not stack animations.
            @Override
            public boolean onBottomBorder() {
                if (borderTipHelper != null && !hasMoreData) {
                    View[] views = new View[]{videoListView.findFocus()};
                    if (!borderTipHelper.isAnimating()) {
                        borderTipHelper.startBottomBorderAnim(views);
                        GradientToast.makeToast(
                                PiankuActivity.this, getString(R.string.sdk_templateview_botttom_border_tips), Toast.LENGTH_SHORT,
                                R.drawable.sdk_templateview_toast_icon).show();
                    }
                }
                return true;
            }
        });

        noDataLayout = (LinearLayout) findViewById(R.id.pianku_result_no_data_layout);
        loadingView = (MgtvLoadingView) findViewById(R.id.pianku_loading_view);

        tagConfigWindow = (PiankuConfigTagPopWindow) findViewById(R.id.pianku_tag_config_window);
        // tag一级配置item被选择的回调
        tagConfigWindow.setOnItemSelectedListener(new ValueCallback<FilterItem>() {
            @Override
            public void onValue(FilterItem value) {
                // A chosen first-layer item closes the current viewing span: the first report
                // sends the time spent so far, the timer restarts, the item is added to
                // filterBean, a zero-duration report records the new filter state, and the filter
                // is applied.
                loadFilterVideos(TimeUtils2.getCurrentTime2() - tagStartTime);
                // 开始记录标签时间
                resetFilterStartTime();
                filterBean.addFilterItem(value);
                loadFilterVideos(0);
                presenter.applyFilter(filterBean);
            }
        });
        // 二级配置分类父级item的切换回调
        tagConfigWindow.setCategoryChangedListener(new LayerItemListener() {
            @Override
            public void onItemSelected(FLayerItem layerItem, int position) {
                // Changing the parent category replaces the first filter item at that position,
                // reapplies the filter and, for a non-null item, updates the window's second
                // layer.
                filterBean.updateFirstItem(layerItem, position);
                presenter.applyFilter(filterBean);
                if (layerItem != null) {
                    tagConfigWindow.updateLayer(layerItem);
                }
            }
        });

        // 控制筛选layout的显示和隐藏
        tagConfigWindow.setOnVisibilityChangedListener(new IndexListener() {
            // On VISIBLE, focus moves into the window after a delay; on any other value, debug
            // mode restores the tag list's descendant focus that onFilterButtonClick blocked,
            // FocusManager is released and focus returns to lastFocusedView.
            @Override
            public void onIndexPicked(int visibility) {
                // 条件筛选layout显示
                if (visibility == View.VISIBLE) {
                    FocusManager.getInstance().requestFocusDelayed(tagConfigWindow.getFocusTarget());
                } else {
                    // DEBUG模式下tagListview的焦点配置
                    if (GlobalConfig.getDebugMode()) {
                        tagListView.setFocusable(false);
                        tagListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                    FocusManager.getInstance().release();
                    if (lastFocusedView != null) {
                        lastFocusedView.requestFocus();
                    }
                }
            }
        });

        // The filter window is shown during setup; the Back key and toggleFilterWindow hide it
        // later.
        tagConfigWindow.show();

        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this);
        }
    }

    /**
     * Builds a new adapter for every first-page result instead of reusing the old one, and clears
     * the grid's remembered focus position so none from the old list is reused. A null list leaves
     * the grid unchanged.
     */
    private void initVideoList(List<HitDoc> docs, int totalHit, int currentPage) {
        if (docs == null) {
            return;
        }
        // Clearing currentTag lets selectTag accept the same tag again after its data is shown.
        if (currentPage == 1) {
            currentTag = null;
        }

        videoAdapter = new PiankuVideoListAdapter(this);
        videoAdapter.setItemListener(this);
        videoAdapter.loadData(docs, totalHit, currentPage);
        videoAdapter.setFocusListener(this);

        videoListView.clearLastFocusPosition();
        videoListView.setAdapter(videoAdapter);
    }

    /**
     * A bean with no tags leaves applyMenuData unrun, so only the enter views become focusable and
     * the tag menu stays empty.
     */
    @Override
    public void onChannelTagLoaded(ChannelTagBean bean) {
        if (bean != null && bean.getTags() != null && bean.getTags().size() > 0) {
            Logger.d(TAG, "setListMenuData bean:" + bean);
            channelTagBean = bean;
            applyMenuData();
            if (reporter != null) {
                reporter.updateTagVoice(bean.getTags());
            }
        } else {
            Logger.w("PiankuModule", "get tag data success,but tags error!" + bean);
            setEnterViewsFocusable(true);
        }
    }

    /**
     * The config is stored and handed to the filter window even when it has no items, but
     * applyMenuData only runs when items exist.
     */
    @Override
    public void onConfigLoaded(PiankuConfigBean bean) {
        Logger.d(TAG, "setFilterMenuData bean:" + bean);
        if (bean == null) {
            Logger.w("PiankuModule", "setFilterMenuData bean is null !");
            return;
        }
        if (reporter != null) {
            reporter.updateFirstLayer(bean);
        }
        filterConfig = bean;
        tagConfigWindow.setConfig(bean);
        if (bean.getItems() != null && bean.getItems().size() > 0) {
            applyMenuData();
        } else {
            Logger.w("PiankuModule", "setFilterMenuData item error !");
        }
    }

    /**
     * Called from both loaders; it returns until both filterConfig and channelTagBean are set, so
     * it works whichever arrives first. Without a jump filter, the first config item becomes the
     * default first filter item; with one, FilterHelper fills filterBean, and a non-empty result
     * is applied, restored into the window and marked with filterApplied.
     */
    private void applyMenuData() {
        // 当configModel和tags同时不为空配置左侧tag列表才生效
        if (filterConfig == null || channelTagBean == null) {
            return;
        }
        if (StringUtils2.isEmpty(filterData)) {
            filterApplied = false;
            // 获取子一级分类的第一项作为默认展示项
            if (filterConfig.getItems() != null && filterConfig.getItems().size() > 0) {
                filterBean.updateFirstItem(filterConfig.getItems().get(0), 0);
            }
        } else {
            FilterHelper.applyFilterSelection(filterData, filterConfig, filterBean);
            if (filterBean.getFilterItemList() != null && filterBean.getFilterItemList().size() > 0) {
                filterApplied = true;
                presenter.applyFilter(filterBean);
                tagConfigWindow.restoreFilter(filterBean);
            } else {
                filterApplied = false;
            }
        }
        // The passed tag id picks the selected row, falling back to row 0; focus then scrolls to
        // that row.
        List<Tag> tags = channelTagBean.getTags();
        int index = indexOfTag(tags, tagId);
        tagMenuAdapter.setItems(tags);
        tagMenuAdapter.setSelectedPosition(index);
        tagMenuAdapter.notifyDataSetChanged();
        setEnterViewsFocusable(true);

        FocusManager.getInstance().scrollAndFocus(
                (LinearLayoutManager) tagListView.getLayoutManager(), tagListView, tagMenuAdapter.getSelectedPosition());
    }

    private void setEnterViewsFocusable(boolean focusable) {
        searchEnterView.setFocusable(focusable);
        filterEnterView.setFocusable(focusable);
    }

    /**
     * Linear search by tag id returning the first match, or 0 when the id is empty or absent.
     * Example: tags with ids "7" and "9" and tagId "9" give 1; tagId "12" gives 0.
     */
    private int indexOfTag(List<Tag> tags, String tagId) {
        if (!StringUtils2.isEmpty(tagId)) {
            for (int index = 0; index < tags.size(); index++) {
                Tag tag = tags.get(index);
                if (tag != null && tagId.equals(tag.getTagId())) {
                    return index;
                }
            }
        }
        return 0;
    }

    @Override
    public ChannelTagBean getChannelTag() {
        return channelTagBean;
    }

    /**
     * Does nothing before the window exists; otherwise flips between hide and the animated show.
     */
    public void toggleFilterWindow() {
        if (tagConfigWindow == null) {
            return;
        }
        if (tagConfigWindow.isShowing()) {
            tagConfigWindow.hide();
        } else {
            tagConfigWindow.showWithAnimation();
        }
    }

    /**
     * Handles both new lists and appended pages: index 1 rebuilds the grid through initVideoList,
     * any other index appends to the current adapter if one exists. A null or empty result shows
     * the no-data layout with a count of 0 and leaves loadPending and hasMoreData unchanged.
     */
    @Override
    public void onDataLoaded(PiankuDataBean dataModel, int currentPage, int index) {
        Logger.d(TAG, "setVideoListData bean:" + dataModel);

        if (dataModel == null || dataModel.getHitDocs() == null || dataModel.getHitDocs().size() <= 0) {
            // 数据为空
            noDataLayout.setVisibility(View.VISIBLE);
            videoListView.setVisibility(View.INVISIBLE);
            filterResultUnit.setText(String.format(getString(R.string.filter_result_unit_text), 0));
        } else {
            noDataLayout.setVisibility(View.GONE);
            videoListView.setVisibility(View.VISIBLE);
            if (currentPage == 1) {// 首页数据返回后清除筛选标记
                filterApplied = false;
            }
            setResultCount(dataModel.getTotalHits());
            if (index == 1) {
                initVideoList(dataModel.getHitDocs(), dataModel.getTotalHits(), currentPage);
                if (reporter != null) {
                    reporter.updateHitDocVoice(dataModel.getHitDocs(), false);
                }
            } else if (videoAdapter != null) {
                videoAdapter.appendItems(dataModel.getHitDocs());
                if (reporter != null) {
                    reporter.updateHitDocVoice(dataModel.getHitDocs(), true);
                }
            }
            if (videoAdapter != null) {
                // Example: with 3 total pages, loading index 2 leaves hasMoreData true and index 3
                // sets it false.
                hasMoreData = videoAdapter.getTotalPages() > index;
            }
            // Clears the right-key block set by selectTag or initPresenter.
            loadPending = false;
            if (videoListView != null) {
                // Undoes the setHoverAbility(false, false) call made in selectTag while the load
                // was pending.
                videoListView.setHoverAbility(false, true);
            }
        }
    }

    /**
     * Debounces tag choices: any pending message is removed first, so only the last tag chosen
     * within 500 ms is loaded. A null tag, the tag already loading (same reference) or an active
     * jump filter cancels the pending load and unblocks the right key instead.
     */
    public void selectTag(Tag tag) {
        tagHandler.removeMessages(1);
        if (tag == null || tag == currentTag || filterApplied) {
            loadPending = false;
            return;
        }
        // Marks the load pending and assumes no further pages until onDataLoaded recomputes
        // hasMoreData.
        loadPending = true;
        hasMoreData = false;
        Message msg = tagHandler.obtainMessage(1);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_TAG, tag);
        msg.setData(bundle);
        tagHandler.sendMessageDelayed(msg, 500);
        if (videoListView != null) {
            videoListView.setHoverAbility(false, false);
        }
    }

    /**
     * Runs the delayed tag load: records currentTag, shows the tag's name and description in the
     * header, requests page 1, reports the switch, then clears the filter state in filterBean, the
     * presenter and the window. The tag id must parse as an int for loadTagData.
     */
    private Handler tagHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Tag tag = (Tag) message.getData().getSerializable(BUNDLE_KEY_TAG);
                    if (tag == null || StringUtils2.isEmpty(tag.getTagId())) {
                        Logger.e("PiankuModule", "tag bean is null or tagId is null !");
                        return;
                    }
                    currentTag = tag;

                    onTipShow(tag.getTagName());
                    onTipHide(tag.getDescription());

                    presenter.loadTagData(Integer.parseInt(tag.getTagId()), 1);

                    switchTag(tag);

                    filterBean.clear();
                    presenter.clearFilter();
                    tagConfigWindow.reset();
                    if (FlavorUtil.isCHFlavor()) {
                        CollectReporter.reportPlay(
                                channelTagBean == null ? null : channelTagBean.getChannelName(), tag.getTagName());
                    }
                    break;
            }
        }
    };

    /**
     * Writes the value as the header title, or empty text when it is null or empty.
     */
    @Override
    public void onTipShow(final String num) {

        if (StringUtils2.isEmpty(num)) {
            filterResultTitle.setText("");
        } else {
            filterResultTitle.setText(num);
        }
    }

    /**
     * Formats the value into the description string resource, or clears the description when it is
     * empty.
     */
    @Override
    public void onTipHide(final String num) {
        if (StringUtils2.isEmpty(num)) {
            filterResultDesc.setText("");
        } else {
            filterResultDesc.setText(String.format(getString(R.string.filter_result_desc_text), num));
        }
    }

    /**
     * A negative count hides the count view. Otherwise the formatted text is coloured orange
     * except its last character; a 6-character result colours characters 0 to 4.
     */
    private void setResultCount(int resultCount) {
        if (resultCount < 0) {
            filterResultUnit.setVisibility(View.INVISIBLE);
        } else {
            SpannableString string = new SpannableString(String.format(getString(R.string.filter_result_unit_text), resultCount));
            string.setSpan(new ForegroundColorSpan(ViewHelper2.getColor2(this, R.color.sdk_templeteview_orange)), 0,
                    string.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            filterResultUnit.setText(string);
            filterResultUnit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The error is tagged with prevPageId before reporting under page "B"; a null object is still
     * passed to the reporter.
     */
    @Override
    public void onError(ErrorObject errorObject) {
        if (errorObject != null) {
            errorObject.setFpn(prevPageId);
        }
        ErrorReporter.getInstance().reportNetworkError("B", errorObject, null);
    }

    @Override
    public void onServerError(ServerErrorObject serverErrorObject) {
        if (serverErrorObject != null) {
            serverErrorObject.setFpn(prevPageId);
        }
        ErrorReporter.getInstance().reportNetworkError("B", null, serverErrorObject);
    }

    /**
     * exceptionObject must not be null, as its error type and request URL are read directly; the
     * dialog text comes from the report code mapped from that type.
     */
    @Override
    public void onErrorMessage(ErrorObject exceptionObject, String path) {
        String errorCode = ReportCodes.getReportCode(exceptionObject.getErrorType());
        showErrorDialog(errorCode, ErrorDialogUtils2.getErrorMessage(errorCode), exceptionObject.getRequestUrl());
    }

    /**
     * 展示错误弹框
     *
     * @param errorCode 错误码
     * @param errorInfo 错误信息
     * @param serverUrl 服务器url
     */
    public void showErrorDialog(String errorCode, String errorInfo, String serverUrl) {
        // Each way out of the dialog, either button or cancel, finishes the activity; loadPending
        // is cleared first so keys are not blocked while it shows.
        loadPending = false;

        ErrorDialogHelper errorDialogHelper = new ErrorDialogHelper(this, errorCode, errorInfo);
        errorDialogHelper.setDialogListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                PiankuActivity.this.finish();
            }

            @Override
            public void onNegativeClick() {
                PiankuActivity.this.finish();
            }
        });

        errorDialogHelper.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PiankuActivity.this.finish();
            }
        });
        ErrorDialogHelper.ErrorJumpObject errorJumpObject = new ErrorDialogHelper.ErrorJumpObject();
        errorJumpObject.setServerUrl(serverUrl);
        errorDialogHelper.setJumpObject(errorJumpObject);
        errorDialogHelper.show();
    }

    /**
     * In debug mode the tag list's descendants are blocked from focus while the window is toggled;
     * the visibility listener restores them when the window hides.
     */
    public void onFilterButtonClick(View v) {
        if (v == null) {
            return;
        }
        if (GlobalConfig.getDebugMode()) {
            // DEBUG模式下关闭tag列表的焦点
            tagListView.setFocusable(false);
            tagListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        toggleFilterWindow();
        lastActionSource = "filter_button";
    }

    public void onSearchButtonClick(View v) {
        TvAppJumper.gotoSearch(new JumpParams2());
    }

    /**
     * Pending tag loads are dropped so tagHandler does not run after the activity is gone; the
     * shared FocusManager and the image memory cache are released too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tagHandler.removeCallbacksAndMessages(null);
        FocusManager.getInstance().release();
        ImageLoader2.getInstance().clearMemory2(this);
        if (reporter != null) {
            reporter.release();
        }
    }

    @Override
    public void onLoadStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadEnd() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Requests filter results with the presenter's current filter params, passing type through
     * unchanged.
     */
    @Override
    public void onIndexSelected(int type) {
        presenter.loadFilterData(presenter.getFilterParams(), type);
    }

    /**
     * Requests tag data for the presenter's current page, passing type through unchanged.
     */
    @Override
    public void onIndexChanged(int type) {
        presenter.loadTagData(presenter.getPage(), type);
    }

    /**
     * When the grid loses focus, focus goes to the selected tag row's view, looked up from the
     * layout manager.
     */
    @Override
    public void onFocusLost() {
        FocusManager.getInstance()
                .focusView(tagListView.getLayoutManager().findViewByPosition(tagMenuAdapter.getSelectedPosition()));
    }

    /**
     * Only gains are recorded, so lastFocusedView keeps the last view that held focus.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            lastFocusedView = view;
        }
    }

    @Override
    public FilterBean getFilterBean() {
        return filterBean;
    }

    /**
     * The right key is swallowed on both press and release while loadPending is set. On key down,
     * Back or Escape first closes an open filter window, and Menu toggles the window and marks the
     * action source as menu; everything else goes to the base class.
     */
    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // tag切换加载中时屏蔽右键
        if (loadPending && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ESCAPE:
                    case KeyEvent.KEYCODE_BACK:
                        // 筛选window显示时先隐藏
                        if (tagConfigWindow.isShowing()) {
                            tagConfigWindow.hide();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        toggleFilterWindow();
                        lastActionSource = "menu";
                        return true;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return super.handleKeyEvent(event);
    }


    /**
     * Starts a new viewing span: prevPageId and prevTagId are read from the device id and model
     * slots of DeviceInfoManager2, the timer restarts, and a zero-duration report is sent for
     * filter mode (loadType 1) or for the selected tag.
     */
    @Override
    protected void onResume() {
        super.onResume();

        prevPageId = DeviceInfoManager2.getInstance().getDeviceId();
        prevTagId = DeviceInfoManager2.getInstance().getDeviceModel();
        tagStartTime = TimeUtils2.getCurrentTime2();
        if (loadType == 1) {
            loadFilterVideos(0);
        } else {
            loadTagVideos(selectedTag, 0);
        }

        PiankuVoicePresenter.updateVoiceData();
    }

    /**
     * Ends the span with a report carrying the elapsed time, then writes prevPageId and prevTagId
     * back into the device id and model slots that onResume reads.
     */
    @Override
    protected void onPause() {
        if (loadType == 1) {
            loadFilterVideos(TimeUtils2.getCurrentTime2() - tagStartTime);
        } else {
            loadTagVideos(selectedTag, TimeUtils2.getCurrentTime2() - tagStartTime);
        }
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId(prevPageId);
        builder.withDeviceModel(prevTagId);
        setDeviceInfo(builder.build());
        super.onPause();
    }

    /**
     * Sends the elapsed time for the old tag, if any, then restarts the timer and sends a
     * zero-duration report for the new tag, so each tag's span is reported once with its length.
     */
    private void switchTag(Tag tag) {
        forceRefresh = true;
        if (selectedTag != null) {
            loadTagVideos(selectedTag, TimeUtils2.getCurrentTime2() - tagStartTime);
        }
        tagStartTime = TimeUtils2.getCurrentTime2();
        selectedTag = tag;
        loadTagVideos(selectedTag, 0);
    }

    /**
     * Reports a tag event and sets loadType to 2 so resume and pause report tag time. Only a
     * positive duration moves prevPageId and prevTagId to this page and tag. Example: leaving tag
     * "5" after 3000 ms reports 3000, then the next zero-duration report names page "B" and tag
     * "5" as its source.
     */
    private void loadTagVideos(Tag tag, long duration) {
        if (tag == null) {
            return;
        }
        loadType = 2;
        presenter.reportEvent(pageId, tag.getTagId(), prevPageId, prevTagId, duration, forceRefresh);
        if (duration > 0) {
            prevPageId = pageId;
            prevTagId = tag.getTagId();
        }
    }

    private void resetFilterStartTime() {
        forceRefresh = true;
        tagStartTime = TimeUtils2.getCurrentTime2();
    }

    /**
     * Reports the filter state: the second-level tag ids of the filter items are joined with
     * commas, skipping null items and empty ids, so ids "3", an empty id and "8" give "3,8". The
     * previous tag id is "0" unless the last action was the Menu key with a tag selected. With no
     * items it returns before loadType changes.
     */
    private void loadFilterVideos(long duration) {
        String prevTagId = "0";
        if ("menu".equals(lastActionSource) && selectedTag != null) {
            prevTagId = selectedTag.getTagId();
        }
        if (filterBean == null) {
            return;
        }
        List<FilterItem> items = filterBean.getFilterItemList();
        if (items == null || items.size() <= 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < items.size(); index++) {
            FilterItem filterItem = items.get(index);
            if (filterItem == null || filterItem.getItem() == null || StringUtils2.isEmpty(filterItem.getItem().getTagId())) {// 二级tag为空时忽略该item
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(filterItem.getItem().getTagId());
        }
        loadType = 1;
        // The local prevTagId shadows the field; only a positive duration copies it into the
        // field.
        presenter.reportEvent(pageId, sb.toString(), this.prevPageId, prevTagId, duration, forceRefresh);
        if (duration > 0) {
            this.prevPageId = pageId;
            this.prevTagId = prevTagId;
        }
    }

    /**
     * 上下滚动列表
     *
     * @param isUp 是否上滚
     * @return true表示已滚动
     */
    public boolean scrollVideoList(boolean isUp) {
        // Scrolls by one full grid height; returns false without scrolling when the grid is
        // hidden, as in the no-data state.
        if (videoListView != null && videoListView.getVisibility() == View.VISIBLE) {
            if (isUp) {
                videoListView.smoothScrollBy(0, -videoListView.getHeight());
            } else {
                videoListView.smoothScrollBy(0, videoListView.getHeight());
            }
            return true;
        }
        return false;
    }

    public PiankuConfigTagPopWindow getTagConfigWindow() {
        return tagConfigWindow;
    }

    /**
     * Focuses the filter entry, then runs its click handler so the window toggles as if it were
     * pressed.
     */
    public void focusFilterAndOpen() {
        if (filterEnterView != null) {
            filterEnterView.requestFocus();
            onFilterButtonClick(filterEnterView);
        }
    }

    /**
     * Focuses the search entry and opens search with empty jump parameters.
     */
    public void focusSearchAndOpen() {
        if (searchEnterView != null) {
            searchEnterView.requestFocus();
            onSearchButtonClick(searchEnterView);
        }
    }

    /**
     * Positions the tag list only when its layout manager is a TvLinearLayoutManager; otherwise
     * nothing happens.
     */
    public void scrollTagToPosition(int position) {
        if (tagListView != null && tagListView.getLayoutManager() instanceof TvLinearLayoutManager) {
            ((TvLinearLayoutManager) tagListView.getLayoutManager()).setPosition(position, tagListView);
        }
    }
}
