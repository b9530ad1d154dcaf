package com.cyvenor.nunai.hotfix.service;

import android.os.Handler;
import android.os.Looper;

import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.util.Utils;
import com.tencent.tinker.lib.f.b_2;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.a_2;

import java.io.File;

public class PatchResultService extends DefaultTinkerResultService
{
    private static final String TAG = "Tinker.PatchResultService";

    @Override
    public void onPatchResult(final a_2 result)
    {
        if (null == result) {
            com.tencent.tinker.lib.f.a_2.b(TAG, "PatchResultService received null result!!!!");
            return;
        }
        com.tencent.tinker.lib.f.a_2.d(TAG, "PatchResultService receive result: %s", result.toString());

        b_2.a(getApplicationContext());

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (result.a)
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
        if (result.a)
        {
            deleteRawPatchFile(new File(result.b));
            if (checkIfNeedKill(result))
            {
                if (Utils.isBackground())
                {
                    com.tencent.tinker.lib.f.a_2.d(TAG, "it is in background, just restart process");
                    restartProcess();
                }
                else
                {
                    //tinker wait screen to restart process
                    com.tencent.tinker.lib.f.a_2.d(TAG, "tinker wait screen to restart process");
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
                com.tencent.tinker.lib.f.a_2.d(TAG, "I have already install the newly patch version!");
            }
        }
    }

    private void restartProcess()
    {
        com.tencent.tinker.lib.f.a_2.d(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
