/*
 * Shows the play history row: one HistoryCardView per history entry, then a HeadHorView entry that
 * opens the full history. The row length is the entry count plus one, capped by limit.
 * getItemViewType3 marks every position before the last as a card (54) and the last as the entry
 * (55). The display strings are read once in the constructor and used by buildTitleText and
 * buildRemainText while binding. A click jumps to playback or to the history page, reports through
 * the channel host, and then finishes the activity. HistoryDataObserver registers with
 * HistoryStore and pushes the local history list into a CardItem until it is released.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.voice.ChannelPageVoiceListener;
import com.cyvenor.tv.loft.channel.report.ChannelReportManager;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.manager.HistoryStore;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;
import com.cyvenor.tv.sdk.history.callback.HistoryObserver;
import com.cyvenor.tv.sdk.history.report.HistoryReportUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.templateview.adapter.OnReleaseListener;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.HeadHorView;
import com.cyvenor.tv.sdk.templateview.item.HistoryCardView;

import java.util.List;

public class WatchHistoryItemPresenter extends BaseChannelPresenter {
    private String hourText;
    private String minuteText;
    private String remainText;
    private int itemSpace;
    private String dayText;
    private String episodesText;
    private String periodsText;
    private ChannelPageVoiceListener historyLoader;

    private String allText;
    private String noLoginText;
    /**
     * Used only to tell instances apart in the release log line.
     */
    private double randomValue;

    public WatchHistoryItemPresenter(GridModuleAdapter adapter) {
        super(adapter);
        // With no context the constructor stops here, so every display string stays null and the
        // spacing stays 0.
        if (adapter.getContext() == null) {
            return;
        }
        randomValue = Math.random();
        listAdapter = adapter;
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_hor_item_space);
        hourText = listAdapter.getContext().getResources().getString(R.string.channel_home_hour);
        minuteText = listAdapter.getContext().getResources().getString(R.string.channel_home_minute);
        remainText = listAdapter.getContext().getResources().getString(R.string.channel_home_remain);
        dayText = listAdapter.getContext().getResources().getString(R.string.channel_home_history_suffix_di);
        episodesText = listAdapter.getContext().getResources().getString(R.string.channel_home_history_suffix_episodes);
        periodsText = listAdapter.getContext().getResources().getString(R.string.channel_home_history_suffix_periods);
        allText = listAdapter.getContext().getResources().getString(R.string.sdk_templateview_play_history_all);
        noLoginText = listAdapter.getContext().getResources().getString(R.string.sdk_templateview_play_history_no_login);
    }

    @Override
    public void updateData(List dataList) {
        super.updateData(dataList);
        if (listAdapter.getDataList() == null) {
            return;
        }
        if (historyLoader != null) {
            historyLoader.setHistoryList(PlayHistoryDataManager.getInstance().getLocalList());
            // The loader gets the fresh local list every time, but onPageEnter runs only when this
            // adapter's context is the activity that BaseActivity reports as current.
            if (listAdapter.getContext() != null && listAdapter.getContext() == BaseActivity.currentActivity()) {
                historyLoader.onPageEnter();
            }
        }
    }

    @Override
    public int getLayoutType() {
        return 37;
    }

    @Override
    public int getItemViewType3(int position) {
        // For example, 4 history items and no limit give a count of 5: positions 0 to 3 are cards
        // (54), position 4 is the entry (55), and any position beyond that gives -1.
        if (position < getItemCount2() - 1) {
            return 54;
        }
        if (position == getItemCount2() - 1) {
            return 55;
        } else {
            return -1;
        }
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder viewHolder = null;
        // Any view type other than 54, including 55, builds the entry view.
        if (viewType == 54) {
            HistoryCardView historyCardView = new HistoryCardView(parent.getContext());
            ViewHelper2.setViewEnabled(historyCardView, false);
            viewHolder = new SimpleViewHolder<>(historyCardView);
        } else {
            HeadHorView headHorView = new HeadHorView(parent.getContext());
            ViewHelper2.setViewEnabled(headHorView, false);
            viewHolder = new SimpleViewHolder<>(headHorView);
        }
        return viewHolder;
    }

    @Override
    public void bindHolder(SimpleViewHolder holder, int position, Object dataBean) {
        // Binding chooses its branch by the view's class, not by the view type.
        if (holder.itemView instanceof HistoryCardView) {
            if (!(dataBean instanceof PlayHistoryModel)) {
                return;
            }
            PlayHistoryModel historyModel = (PlayHistoryModel) dataBean;
            HistoryCardView historyCardView = (HistoryCardView) holder.itemView;
            historyCardView.setTitle(buildTitleText(historyModel));
            historyCardView.setRemainTimeText(buildRemainText(historyModel));
            if (historyModel.getDuration() > 0) {
                // Progress is watch time divided by duration, and anything below 1% shows as
                // empty: 30 s of 3600 s is about 0.008, which becomes 0. With a duration of 0 or
                // less, setWatchProgress is not called at all.
                float progress = (float) historyModel.getWatchTime() / historyModel.getDuration();
                if (progress < 0.01f) {
                    progress = 0;
                }
                historyCardView.setWatchProgress(progress);
            }

            String url = "";
            // The vertical image is used when present. Otherwise the same video type and P type
            // test as in buildTitleText chooses between getPImage and getVImage.
            if (!StringUtils2.isEmpty(historyModel.getVerImage())) {
                url = historyModel.getVerImage();
            } else {
                if (historyModel.getVideoType() == 1 && historyModel.getPType() != 2) {
                    url = historyModel.getPImage();
                } else {
                    url = historyModel.getVImage();
                }
            }
            ChannelUtils.loadImage(listAdapter, historyCardView, url);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump happens first. The host then gets the entry's seqid and vid with a
                    // 1-based position, which is bindHolder's position plus one.
                    ChannelJumpUtils.jumpByHistoryItem(historyModel, v.getContext(), "userPlay");
                    String vid = historyModel == null ? null : String.valueOf(historyModel.getVid());
                    String seqid = historyModel == null ? null : historyModel.getSeqid();
                    if (listAdapter.getChannelHost() != null) {
                        listAdapter.getChannelHost().requestPage(seqid, vid, position + 1);
                        listAdapter.getChannelHost().reportEvent(historyModel, listAdapter);
                    }

                    ChannelReportManager.INSTANCE.getReporter().setData("userPlay", null, null, HistoryReportUtils.buildReportParam(seqid));
                    // Finishing the activity comes last, after the jump and both reports.
                    ChannelUtils.finishActivity(listAdapter);
                }
            });
            ChannelUtils.bindElementView(historyCardView, listAdapter);
        } else if (holder.itemView instanceof HeadHorView) {
            HeadHorView headHorView = (HeadHorView) holder.itemView;
            headHorView.setTitle(UserPayManager.getInstance().isLoggedIn() ? allText : noLoginText);
            headHorView.setIcon(ViewHelper2.getDrawable2(listAdapter.getContext(), R.drawable.sdk_templateview_history_shape));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jump code 15 is used inside the channel whose code is "55", and 14
                    // everywhere else. The host request carries the current history seqid, an
                    // empty vid and position 0.
                    ChannelJumpUtils.jumpHistory(listAdapter.getContext(), isHistoryChannel() ? 15 : 14);
                    if (listAdapter.getChannelHost() != null) {
                        listAdapter.getChannelHost().requestPage(PlayHistoryDataManager.getInstance().getCurrentSeqid(), "", 0);

                    }
                    ChannelUtils.finishActivity(listAdapter);
                }
            });
        }
    }

    private String buildRemainText(PlayHistoryModel historyModel) {
        if (historyModel == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        text.append(remainText);
        final long watchTime = historyModel.getWatchTime();
        final long duration = historyModel.getDuration();
        long remainTime = 0;
        // The remaining time is duration minus watch time, or 0 when the video has been watched to
        // the end or past it.
        if (duration > watchTime) {
            remainTime = duration - watchTime;
        }
        remainTime = Math.max(remainTime, 60L); //小于1分钟时,至少显示剩余1分钟
        // Minutes are rounded before being split into hours: 3599 s gives 60 minutes, which is 1
        // hour and 0 minutes; 89 s gives 1 minute and 90 s gives 2.
        final long totalMinutes = Math.round(remainTime / 60.0D);
        final int hour = (int) (totalMinutes / 60L);
        // Hours appear only from 60 rounded minutes upward, while minutes always appear, even when
        // they are 0.
        if (hour >= 1) {
            text.append(hour).append(hourText);
        }
        text.append(totalMinutes % 60L).append(minuteText);
        return text.toString();
    }

    private String buildTitleText(PlayHistoryModel historyModel) {
        if (historyModel == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // The same video type and P type test as the image choice in bindHolder picks getPName
        // over getVName.
        if (historyModel.getVideoType() == 1 && historyModel.getPType() != 2) {
            text.append(historyModel.getPName());
        } else {
            text.append(historyModel.getVName());
        }
        String suffix = episodesText;
        String updateInfo = historyModel.getUpdateInfo();
        // Suffix rules: a null update info gives the episodes suffix. Info containing the periods
        // text gives periods, and this is checked before episodes, so info containing both gives
        // periods. Info containing neither gives periods when it has no digit and episodes when it
        // has one.
        if (updateInfo == null) {
            suffix = episodesText;
        } else if (updateInfo.contains(periodsText)) {
            suffix = periodsText;
        } else if (updateInfo.contains(episodesText)) {
            suffix = episodesText;
        } else {
            if (!StringUtils2.hasDigit(updateInfo)) {
                suffix = periodsText;
            } else {
                suffix = episodesText;
            }
        }
        // The number is added only for video type 1, P type 3, a show mode other than 3 and a
        // non-empty serial number. It is added as a space, the day text, the serial number and the
        // suffix; otherwise the title is just the name.
        if (!StringUtils2.isEmpty(historyModel.getSerialno()) && historyModel.getShowMode() != 3 && historyModel.getVideoType() == 1 && historyModel.getPType() == 3) {
            text.append(" ");
            text.append(dayText);
            text.append(historyModel.getSerialno());
            text.append(suffix);
        }
        return text.toString();
    }

    @Override
    public int getSpace() {
        return itemSpace;
    }

    /**
     * The limit caps the total, including the trailing entry. For example, 10 items with a max
     * of 6 give 6: 5 cards plus the entry.
     */
    @Override
    public int getItemCount2() {
        // With no data adapter the row is empty. An empty list still gives a count of 1, the entry
        // alone, and a limit of 0 or less means no cap.
        if (dataAdapter == null) {
            return 0;
        }
        // one extra slot for the trailing "all history" entry
        return limit > 0 ? Math.min(limit, dataAdapter.getItems().size() + 1) : dataAdapter.getItems().size() + 1;
    }

    @Override
    public void releaseHolder() {
        super.releaseHolder();
        Logger.log("WatchHistoryItemPresenter", randomValue + "release");
        // The loader's views are released and the reference is dropped, so later updateData calls
        // skip it.
        if (historyLoader != null) {
            historyLoader.releaseViews();
            historyLoader = null;
        }
    }

    private boolean isHistoryChannel() {
        // True only inside the channel whose code is "55", and false when there is no host.
        return listAdapter.getChannelHost() != null &&
                "55".equals(listAdapter.getChannelHost().getChannelCode());
    }

    /**
     * Keeps a CardItem in step with the local play history. Creating this object registers an
     * observer with HistoryStore. Each time that observer's refreshHistory runs, the card gets the
     * current local list through onDataChanged, and onRelease removes the observer.
     */
    public static class HistoryDataObserver implements OnReleaseListener {

        private HistoryObserver historyListener;
        private CardItem cardItem;

        public HistoryDataObserver(CardItem cardView) {
            // Two methods share the name refreshHistory: the anonymous observer's version delivers
            // the data, while this class's own version only registers the observer.
            historyListener = new HistoryObserver() {
                @Override
                protected void refreshHistory() {
                    if (cardItem == null) {
                        return;
                    }
                    List historyList = PlayHistoryDataManager.getInstance().getLocalList();
                    cardItem.onDataChanged(historyList);
                }
            };
            // The observer is registered only after cardItem is set, and the null check inside it
            // covers a null card passed in by the caller.
            cardItem = cardView;
            refreshHistory();
        }

        public void refreshHistory() {
            HistoryStore.getInstance().addObserver(historyListener);
        }

        @Override
        public void onRelease() {
            // Only the observer is removed; the card reference is kept.
            HistoryStore.getInstance().removeObserver(historyListener);
        }
    }
}
