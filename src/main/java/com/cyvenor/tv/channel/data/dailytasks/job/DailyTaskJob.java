/*
 * Fetches one event's task from the getTask API as soon as the job is constructed, sending the
 * event's confKey, and passes the outcome to the caller's Callback. On success the task is tied to
 * its event. It takes the confKey as its id when the server sent none, and is typed as a channel
 * or an app sign-in from the event's process mode. A missing response or result is turned into a
 * failure instead of a success with null.
 */
package com.cyvenor.tv.channel.data.dailytasks.job;

import com.cyvenor.tv.base.core.activity.tv.state.SignInType;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskBean;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskEventBean;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * Loads the task of one daily task event (its title, awards, calendar and today's state) as soon
 * as it is made. The task keeps the event it came from; a "channel_sign" event is a channel's
 * sign-in, any other the app's.
 */
public class DailyTaskJob {

    /**
     * Failures report -1 as errorCode whenever no result or status code is available.
     */
    public interface Callback {
        void onSuccess(DailyTaskBean data);

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * The request starts at once and has no handle for cancelling it. Both event and callback are
     * used without null checks, so both must be non-null.
     */
    public DailyTaskJob(final DailyTaskEventBean.Event event, final Callback callback) {
        new TaskRequest(new NetworkCallback<DailyTaskBean>() {
            @Override
            public void onSuccess(NetworkResponse<DailyTaskBean> response) {
                // A null response and a response with no result both fail with -1; the message
                // comes from the response when there is one.
                DailyTaskBean task = response == null ? null : response.getResult();
                if (task == null) {
                    callback.onFailed(-1, response == null ? "no response" : response.getErrorMsg());
                    return;
                }
                task.setEvent(event);
                // Only a null id is replaced by confKey; any id the server sent is kept.
                if (task.getTaskId() == null) {
                    task.setTaskId(event.getConfKey());
                }
                // The literal's equals handles a null mode; null and every mode other than
                // "channel_sign" give AppSignIn.
                task.setTaskType("channel_sign".equals(event.getFrontProcessMode())
                        ? SignInType.ChannelSignIn : SignInType.AppSignIn);
                callback.onSuccess(task);
            }

            @Override
            public void onFailure(ErrorObject errorObject, String reason) {
                // A null error object maps to -1, and the reason is passed on unchanged.
                callback.onFailed(errorObject == null ? -1 : errorObject.getStatusCode(), reason);
            }
        }, new TaskParams(event.getConfKey())).execute();
    }

    private static class TaskParams extends MgtvParameterWrapper {
        private final String confKey;

        TaskParams(String confKey) {
            this.confKey = confKey;
        }

        /**
         * Puts the event's confKey, then returns what the base wrapper combines.
         */
        @Override
        public RequestParams combineParams() {
            put("confKey", confKey);
            return super.combineParams();
        }
    }

    private static class TaskRequest extends MgtvRequestWrapper<DailyTaskBean> {

        TaskRequest(NetworkCallback<DailyTaskBean> callback, RequestParams params) {
            super(callback, params);
        }

        @Override
        public String getApiName() {
            return "tvapp/dailyTask/getTask";
        }

        @Override
        public String getApiType() {
            return "in_ott_api_addr";
        }
    }
}
