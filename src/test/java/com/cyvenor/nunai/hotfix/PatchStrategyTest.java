/*
 * Checks how patch strategy JSON is parsed and how a patch is chosen from it for the running
 * Tinker base id, 1024 here. The shared setup installs Tinker with no patch loaded before each
 * test, and each test then parses the STRATEGY template and asks PatchVersionUtil for either the
 * newest patch or the rollback target.
 */
package com.cyvenor.nunai.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.cyvenor.nunai.hotfix.model.PatchBean;
import com.cyvenor.nunai.hotfix.model.PatchVersionUtil;
import com.cyvenor.nunai.hotfix.model.PatchsBean;
import com.cyvenor.nunai.hotfix.model.PatchsJsonParseUtil;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatchStrategyTest {

    /**
     * The %s fills rollBackToId; the list mixes three patches on base 1024, including a version
     * tie between p5 and p5b, with p9 on base 999 at a higher version.
     */
    private static final String STRATEGY = "{\"rollBackBaseId\":\"1024\",\"rollBackToId\":\"%s\",\"patchs\":["
            + "{\"basePatchId\":\"1024\",\"curPatchId\":\"p2\",\"version\":\"2\",\"md5\":\"m2\",\"downloadUrl\":\"u2\","
            + "\"releaseNotes\":[{\"picUrl\":\"a.png\",\"picMd5\":\"x\"}]},"
            + "{\"basePatchId\":\"1024\",\"curPatchId\":\"p5\",\"version\":\"5\",\"md5\":\"m5\",\"downloadUrl\":\"u5\"},"
            + "{\"basePatchId\":\"999\",\"curPatchId\":\"p9\",\"version\":\"9\",\"md5\":\"m9\",\"downloadUrl\":\"u9\"},"
            + "{\"basePatchId\":\"1024\",\"curPatchId\":\"p5b\",\"version\":\"5\",\"md5\":\"m5b\",\"downloadUrl\":\"u5b\"}]}";

    @Before
    public void installTinkerWithoutAPatch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent noPatch = new Intent().putExtra(ShareIntentUtil.INTENT_RETURN_CODE,
                ShareConstants.ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST);
        HotfixSdkManager.installDefaultTinker(new DefaultApplicationLike(app, ShareConstants.TINKER_ENABLE_ALL,
                false, 0, 0, noPatch));
    }

    @Test
    public void theNewestPatchOfTheRunningBaseIsChosenAndTheFirstOfATie() {
        assertEquals("1024", HotfixSdkManager.getTinkerId());
        PatchsBean strategy = PatchsJsonParseUtil.parseJsonStr(String.format(STRATEGY, ""));

        // Trace: p9 is dropped for its base 999 despite version 9, leaving p2 at 2 and both p5 and
        // p5b at 5; p5 wins because it comes first.
        PatchBean newest = PatchVersionUtil.getLasterPatchBean(strategy);

        assertEquals("p5", newest.curPatchId);
        assertEquals("u5", newest.downloadUrl);
        assertEquals("a.png", strategy.patchs.get(0).releaseNotes.get(0).picUrl);
    }

    @Test
    public void aRollbackNamesAPatchOfTheRunningBaseOnly() {
        assertEquals("p2", PatchVersionUtil.getPatchBeanByRollBackId(
                PatchsJsonParseUtil.parseJsonStr(String.format(STRATEGY, "p2"))).curPatchId);
        // p9 exists in the list but on base 999, so no rollback target is returned.
        assertNull(PatchVersionUtil.getPatchBeanByRollBackId(
                PatchsJsonParseUtil.parseJsonStr(String.format(STRATEGY, "p9"))));
        // Text that is not JSON yields null rather than an exception.
        assertNull(PatchsJsonParseUtil.parseJsonStr("not json"));
    }
}
