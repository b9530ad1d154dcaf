/*
 * Handles the result of a Tinker patch run once the patch service reports it. It stops the
 * separate patch service process. It then forwards success or failure to HotfixSdkManager on the
 * main thread. On success it deletes the raw patch file. When the inherited
 * checkIfNeedKill(result) returns true, it also ends this process: at once via the main thread if
 * the app is in the background, otherwise after the screen turns off.
 */
package com.cyvenor.nunai.hotfix.service;

import android.os.Handler;
import android.os.Looper;

import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.util.Utils;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

public class PatchResultService extends DefaultTinkerResultService
{
    private static final String TAG = "Tinker.PatchResultService";

    @Override
    public void onPatchResult(final PatchResult result)
    {
        // A null result is only logged, so nothing is reported and no file is removed.
        if (null == result) {
            TinkerLog.e(TAG, "PatchResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "PatchResultService receive result: %s", result.toString());

        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // Runnables posted here run on the main looper in posting order, so the success or failure
        // callback runs before a later restartProcess post.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (result.isSuccess)
                {
                    HotfixSdkManager.getInstance().onApplySuccess(result);
                }
                else
                {
                    HotfixSdkManager.getInstance().onApplyFailure(result.toString());
                }
            }
        });

        // on success, delete the raw patch file and restart the process if needed
        if (result.isSuccess)
        {
            // deleteRawPatchFile and checkIfNeedKill are inherited from
            // DefaultTinkerResultService.
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            if (checkIfNeedKill(result))
            {
                if (Utils.isBackground())
                {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            restartProcess();
                        }
                    });
                }
                else
                {
                    //tinker wait screen to restart process
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    new Utils.ScreenState(getApplicationContext(), new Utils.ScreenState.IOnScreenOff()
                    {
                        @Override
                        public void onScreenOff()
                        {
                            restartProcess();
                        }
                    });
                }
            }
            else
            {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
    }

    /**
     * Ends the current process through killProcess(myPid()); it does not check the background
     * state itself, so the caller decides when it runs.
     */
    private void restartProcess()
    {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
