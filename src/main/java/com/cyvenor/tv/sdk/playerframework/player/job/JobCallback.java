/*
 * Receives a job after it succeeds, fails, or is run after cancellation.
 */
package com.cyvenor.tv.sdk.playerframework.player.job;

public interface JobCallback<JobType extends Job<?, ?>> {
  void onJobComplete(JobType job);
}
