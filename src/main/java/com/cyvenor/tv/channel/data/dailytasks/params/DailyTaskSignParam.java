/*
 * Builds a sign-in's request parameters from a task id and the current ticket.
 */
package com.cyvenor.tv.channel.data.dailytasks.params;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * Parameters of a sign-in: the task and the signed-in user's ticket.
 */
public class DailyTaskSignParam extends MgtvParameterWrapper {
    private final String taskId;

    public DailyTaskSignParam(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public RequestParams combineParams() {
        put("taskId", taskId);
        // The ticket is read when the parameters are combined, not at construction, so it belongs
        // to whoever is signed in at that moment.
        put("ticket", UserPayManager.getInstance().getTicket());
        return super.combineParams();
    }
}
