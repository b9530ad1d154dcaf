/*
 * Publishes the search screen's tab names and result names as voice commands and carries out
 * matching voice actions on a result panel or a voice panel. The command lists and the skip flag
 * are static, so they outlive one controller and are reset by the constructor and by release().
 * The update methods rebuild a list and push it at once, and refreshVoiceData re-pushes both
 * cached lists after clearing the voice data. Incoming voice callbacks check the container's
 * runtime type and call the matching panel method; any other container is ignored.
 */
package com.cyvenor.tv.search.controller;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;
import com.cyvenor.tv.sdk.search.bean.result.TabItemBean;
import com.cyvenor.tv.sdk.voice.base.SdkVoiceUtils;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.IPageOperationVoiceListener;
import com.cyvenor.tv.search.view.result.SearchResultPanel;
import com.cyvenor.tv.search.voicesearch.ui.SearchVoicePanel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Voice controller for search
 */
public class SearchVoiceController implements IPageOperationVoiceListener {
    private ScaleRelativeLayout container;
    private static List<String> resultVoiceUrls = new ArrayList<>();
    private static List<String> tabVoiceUrls = new ArrayList<>();
    private static boolean skipFirstUpdate = true;

    private SearchVoiceController(ScaleRelativeLayout container) {
        this.container = container;
        // Listener registration and release() both use the same page id "1009" that is embedded in
        // every generated command.
        VoiceServiceManager.registerVoiceListener("1009", this);
        VoiceServiceManager.clearVoiceData();
        resultVoiceUrls.clear();
        tabVoiceUrls.clear();
    }

    /**
     * create an instance
     */
    public static SearchVoiceController create(ScaleRelativeLayout container) {
        // Outside the CH flavor no controller exists, so callers receive null and must check for
        // it.
        if (FlavorUtil.isCHFlavor()) {
            return new SearchVoiceController(container);
        }

        return null;
    }

    /**
     * refresh voice data
     */
    public static void refreshVoiceData() {
        // The first call after loading the class, or after release(), only clears the flag; every
        // later call re-pushes the cached lists.
        if (skipFirstUpdate) {
            skipFirstUpdate = false;
            return;
        }

        VoiceServiceManager.clearVoiceData();
        // Tab commands go to slot "0" and result commands to slot "1". An empty list is not
        // pushed, and the voice data was just cleared.
        if (null != tabVoiceUrls && tabVoiceUrls.size() > 0) {
            VoiceServiceManager.updateUIController("0", tabVoiceUrls, true, false);
        }

        if (null != resultVoiceUrls && resultVoiceUrls.size() > 0) {
            VoiceServiceManager.updateUIController("1", resultVoiceUrls, true, false);
        }
    }

    /**
     * update tab voice data
     *
     * @param list tab's list
     */
    public void updateTabVoice(List<TabItemBean> list) {
        if (null == list) {
            return;
        }

        tabVoiceUrls.clear();
        try {
            // The command position is the list index, so a null bean leaves a gap rather than
            // shifting later positions.
            for (int i = 0; i < list.size(); i++) {
                TabItemBean bean = list.get(i);
                if (null != bean) {
                    tabVoiceUrls.add(SdkVoiceUtils.getInstance().appendSwitchTabVoiceUrl(String.valueOf(i), bean.getName(), "1009"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        VoiceServiceManager.updateUIController("0", tabVoiceUrls, true, false);
    }

    /**
     * update result voice
     *
     * @param list result list
     */
    public void updateResultVoice(List<ResultBean> list) {
        if (null == list) {
            return;
        }

        resultVoiceUrls.clear();
        try {
            for (int i = 0; i < list.size(); i++) {
                ResultBean bean = list.get(i);
                if (null != bean) {
                    resultVoiceUrls.add(SdkVoiceUtils.getInstance().appendVoiceUrl(0, i, bean.getName(), "1009"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        VoiceServiceManager.updateUIController("1", resultVoiceUrls, true, false);
    }

    @Override
    public boolean onSwitchTabByVoice(String position) {
        // switch tab
        if (false == StringUtils2.isNumeric(position)) {
            return false;
        }

        // Negative positions are rejected. A container of neither panel type still returns true,
        // with no tab selected.
        int index = Integer.parseInt(position);
        if (index < 0) {
            return false;
        }

        if (container instanceof SearchResultPanel) {
            ((SearchResultPanel) container).selectTabAt(index, true);
        } else if (container instanceof SearchVoicePanel) {
            ((SearchVoicePanel) container).selectTab(index, true);
        }

        return true;
    }

    @Override
    public boolean onJumpChannelByVoice(String channelId) {
        // click result
        int index = -1;
        try {
            // The argument is JSON whose "key_index" gives the item position; for example,
            // {"key_index":2} clicks item 2. Invalid JSON or a missing key makes the method return
            // false.
            JSONObject jsonObject = new JSONObject(channelId);
            index = jsonObject.getInt("key_index");
            if (container instanceof SearchResultPanel) {
                ((SearchResultPanel) container).clickItemAt(index, true);
            } else if (container instanceof SearchVoicePanel) {
                ((SearchVoicePanel) container).onResultItemClick(true, index);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onPageUpAndDown(boolean isDown) {
        // Scrolling is passed to the panel, and its result is returned; any other container
        // returns false.
        if (container instanceof SearchResultPanel) {
            return ((SearchResultPanel) container).scrollContent(isDown);
        } else if (container instanceof SearchVoicePanel) {
            return ((SearchVoicePanel) container).scrollResults(isDown);
        }

        return false;
    }

    @Override
    public boolean onPageVoiceStop() {
        // Always returns false here, without acting on the stop request.
        return false;
    }

    /**
     * release tab voice urls and result's
     */
    public void release() {
        container = null;
        // Resetting the static flag makes the next refreshVoiceData call after release() a no-op
        // again.
        skipFirstUpdate = true;
        VoiceServiceManager.unregisterVoiceListener("1009");

        resultVoiceUrls.clear();
        tabVoiceUrls.clear();
    }
}
