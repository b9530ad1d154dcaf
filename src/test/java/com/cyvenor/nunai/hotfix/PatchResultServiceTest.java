/*
 * Drives PatchResultService with a failed patch result and checks both outputs: the
 * HotfixListener's apply-failure callback and the event map sent to the IHotFixReporter. The
 * static application fields and the reporter delegate are set up first, then Tinker is installed
 * with a load result that says no patch directory exists, and only then are the listener and
 * reporter attached to the HotfixSdkManager singleton. After onPatchResult the main looper is
 * idled, so callbacks the service posts there run before the asserts.
 */
package com.cyvenor.nunai.hotfix;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.cyvenor.nunai.hotfix.app.ApplicationHelper;
import com.cyvenor.nunai.hotfix.model.UpdateNotes;
import com.cyvenor.nunai.hotfix.reporter.HotFixReportDelegate;
import com.cyvenor.nunai.hotfix.reporter.IHotFixReporter;
import com.cyvenor.nunai.hotfix.service.PatchResultService;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PatchResultServiceTest {

    @Test
    public void aFailedPatchReachesTheListenerAndIsReportedAsAFailedLoad() {
        Application app = RuntimeEnvironment.getApplication();
        // Both static fields are filled before anything else in the test touches the hotfix code.
        ApplicationHelper.application = app;
        ApplicationHelper.context = app;
        HotFixReportDelegate.getInstance().init(app);
        // What Tinker's loader hands on when no patch is installed yet.
        Intent loadResult = new Intent().putExtra(ShareIntentUtil.INTENT_RETURN_CODE,
                ShareConstants.ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST);
        HotfixSdkManager.installDefaultTinker(new DefaultApplicationLike(app, ShareConstants.TINKER_ENABLE_ALL,
                false, 0, 0, loadResult));

        final List<String> failures = new ArrayList<>();
        HotfixSdkManager.getInstance().setHotFixListener(new HotfixListener() {
            public void onDownloadSuccess(String newPatchPath) { }
            public void onDownloadFailure(String msg) { }
            public void onPatchStart() { }
            public void onApplySuccess(UpdateNotes notes) { }
            public void onApplyFailure(String msg) { failures.add(msg); }
            public void onPatchRollback() { }
        });
        final Map<String, String> loadEvent = new HashMap<>();
        HotfixSdkManager.getInstance().setHotfixReporter(new IHotFixReporter() {
            // Merges every reported event map, so a later event could overwrite the "res" entry
            // checked below.
            public void onEventReport(String eventId, Map<String, String> eventMap) { loadEvent.putAll(eventMap); }
            public void onErrorReport(String exceptionId, String exception) { }
            public void onErrorReport(String exceptionId, Map<String, String> exceptionMap) { }
        });

        PatchResult result = new PatchResult();
        result.isSuccess = false;
        // A path with no file behind it.
        result.rawPatchFilePath = "/nowhere/patch.apk";
        // setupService creates the service, and the call goes straight to onPatchResult without
        // any intent dispatch.
        Robolectric.setupService(PatchResultService.class).onPatchResult(result);
        ShadowLooper.idleMainLooper();

        assertEquals(1, failures.size());
        assertEquals("1", loadEvent.get("res"));
    }
}
