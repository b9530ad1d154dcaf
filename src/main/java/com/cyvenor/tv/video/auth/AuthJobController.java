/*
 * Runs one AuthJob at a time and passes its outcome to an AuthJobListener. doAuth replaces authJob
 * with a new job and executes it, reauth re-sends through the current job, and reset drops the job
 * so that isIdle turns true. JobListener forwards completion only for the job still held in
 * authJob. It calls onAuthError for a failed job and onAuthSuccess for a non-null result.
 */
package com.cyvenor.tv.video.auth;

import android.content.Context;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.video.data.AuthDataBean;
import com.cyvenor.tv.video.data.PlayerData;

public class AuthJobController {
    private static final String TAG = "AuthJobController";

    private AuthJobListener listener;
    private Context context;
    private AuthJob authJob;

    /**
     * 构造函数
     */
    public AuthJobController(Context context, AuthJobListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 执行鉴权任务
     */
    public void doAuth(PlayerData data, PlayerInfo mPlayerInfo) {
        // Null data is ignored, and no listener callback follows.
        if (data == null) {
            Logger.e(TAG, "doAuth data is null -----");
            return;
        }
        Logger.i(TAG, "doAuth data : " + data.toString());
        // onJobDone ignores results from any job other than the current one, so a replaced
        // job's result does not reach the listener.
        authJob = new AuthJob(data, mPlayerInfo, new JobListener());
        authJob.execute();
    }

    /**
     * 鉴权错误重试
     */
    public void reauth(boolean isSwitchStatelib) {
        // Does nothing before the first doAuth or after reset.
        if (authJob != null) {
            authJob.reauth(isSwitchStatelib);
        }
    }

    /**
     * 鉴权任务是否处于空闲状态(等待执行)
     * 
     * @return true 等待执行, false
     */
    public boolean isIdle() {
        // Stays false after a job completes, because completion does not clear authJob; only reset
        // does.
        return authJob == null;
    }

    public void reset() {
        authJob = null;
    }

    public class JobListener implements JobCallback<Job<PlayerData, AuthDataBean>> {

        @Override
        public void onJobComplete(Job<PlayerData, AuthDataBean> job) {
            // After reset(), or once the job has been replaced, late results from it are ignored.
            if (isIdle() || job != authJob) {
                return;
            }

            // 状态 3 表示任务失败
            if (job.getState() == 3) {
                // Without a listener the failure is only logged.
                if (listener != null) {
                    JobError error = job.getError();
                    listener.onAuthError(error);
                } else {
                    Logger.e(TAG, "on AuthJob Failed:" + job);
                }
            } else {
                // A job that has not failed but has no result is only logged; the listener hears
                // nothing.
                if (job.getResult() != null) {
                    Logger.i(TAG, "onJobDone authModel : " + job.getResult().toString());
                    if (listener != null) {
                        listener.onAuthSuccess(job.getResult());
                    }
                } else {
                    Logger.d(TAG,
                            "onJobDone getResult is null error : " + job.getError());
                }
            }
        }
    }

    /**
     * 鉴权请求结果回调
     *
     */
    public interface AuthJobListener {
        /**
         * 鉴权成功回调
         */
        void onAuthSuccess(AuthDataBean authModel);

        /**
         * 鉴权失败回调
         */
        void onAuthError(JobError error);
    }

}
