package com.cyvenor.tv.vod.player.controllers.job;

import com.cyvenor.tv.sdk.playerframework.player.job.Job;

/**
 * job callback
 *
 * @param <JobType>
 */
public interface JobCallback<JobType extends Job<?, ?>> extends com.cyvenor.tv.sdk.playerframework.player.job.JobCallback<JobType> {

    /**
     * job loading complete
     */
    void onComplete();
}
