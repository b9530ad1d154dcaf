/*
 * Checks two ways a video's details reach the screen under Robolectric. In the first,
 * VodJumpHelper.showVodPlayerDetail opens a dialog whose non-empty texts are gathered depth-first
 * from its decor view and compared in tree order. In the second, VodPlayerDetailActivity is
 * started from a JSON-serialized JumpParams2 intent, and the children of its detail root are
 * searched for the update text and the play count so that their horizontal positions can be
 * compared. Each test points AppContext at the Robolectric application before it touches the code
 * under test.
 */
package com.cyvenor.tv.vod.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.vod.activity.VodPlayerDetailActivity;
import com.cyvenor.tv.vod.util.VodJumpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The play page's video detail: a clip shows its clip name, where its updates stand and its detail
 * lines, the update rule's bare label left out; the detail page sets the play count right of the
 * update text, prefix and all.
 */
@RunWith(RobolectricTestRunner.class)
public class VodDetailDialogTest {

    @Test
    public void aClipShowsItsNameUpdateAndDetailLines() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VideoInfoDataModel video = new VideoInfoDataModel();
        video.setVideoId("9001");
        video.setVideoName("第3集");
        video.setClipId("500");
        video.setClipName("山海情");
        video.setUpdateInfo("第12集");
        // The rule label is read from the app's own string resource rather than written as a
        // literal, so this detail entry is exactly that label; the assertion below expects this
        // middle entry to be absent from the dialog.
        String rule = page.getString(com.cyvenor.tv.vod.R.string.vod_play_update_rule_origin);
        video.setDetail(Arrays.asList("导演：孔笙", rule, "主演：黄轩"));

        VodJumpHelper.showVodPlayerDetail(page, video);

        // Returns the most recently shown dialog, so the call above must have shown one; if it did
        // not, dialog is null and the next line throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        // collectTexts walks the tree from the decor view, so the expected list follows view order
        // in the layout tree, not positions on screen.
        collectTexts(dialog.getWindow().getDecorView(), texts);
        // The expected first entry is the clip name, not the video name. Next comes the update
        // prefix joined to the update info. The two detail lines follow, with the rule label that
        // sat between them left out.
        assertEquals("[山海情, 更新至: 第12集, 导演：孔笙, 主演：黄轩]", texts.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w960dp-h540dp-land-tvdpi")
    public void theDetailPagePutsThePlayCountRightOfTheWholeUpdateText() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        VideoInfoDataModel video = new VideoInfoDataModel();
        video.setVideoId("9001");
        video.setVideoName("第3集");
        video.setUpdateInfo("第12集");
        video.setPlay("1.2亿次播放");
        VideoInfoModel info = new VideoInfoModel();
        info.setData(video);
        JumpParams2 params = new JumpParams2();
        params.setObj(info);
        // The params travel as a fastjson string under PAGE_JUMP_PARAMS, with the VideoInfoModel
        // that wraps the video set as the params' object.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerDetailActivity.class)
                .putExtra(JumpParams2.PAGE_JUMP_PARAMS, JSON.toJSONString(params));
        ViewGroup details = Robolectric.buildActivity(VodPlayerDetailActivity.class, intent).setup().get()
                .findViewById(com.cyvenor.tv.vod.R.id.vod_player_detail_root);
        TextView update = null;
        TextView play = null;
        // Every child of the root is cast to TextView, so a non-text child fails the test here. A
        // later match replaces an earlier one. If no child matches, update or play stays null and
        // the measurement below throws.
        for (int i = 0; i < details.getChildCount(); i++) {
            TextView text = (TextView) details.getChildAt(i);
            update = text.getText().toString().equals("更新至: 第12集") ? text : update;
            play = text.getText().toString().equals("1.2亿次播放") ? text : play;
        }
        // The end of the drawn update text is the view's left edge plus the measured width of its
        // whole string, prefix included, rather than the view's own width. For example, a left of
        // 100 and a text width of 180 give 280, so the play count must start right of x=280.
        float updateEnd = update.getLeft() + update.getPaint().measureText(update.getText().toString());
        // The failure message prints both positions.
        assertTrue(play.getLeft() + " after " + updateEnd, play.getLeft() > updateEnd);
    }

    /**
     * Pre-order recursion: a TextView's own text is added before its children are visited, empty
     * texts are skipped, and a ViewGroup's children are visited in index order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
