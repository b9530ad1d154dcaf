/*
 * Gates app start on having user ticket info: if none is cached it requests a ticket from the
 * server using the cached accept key, otherwise it reports readiness at once. Every outcome path
 * cancels the inherited timeoutRunnable on handler and then, if a listener is set, calls either
 * onStartReady or the error display and report methods. Error events are also forwarded through
 * ErrorReporter. Failures from three start and passport endpoints also produce a player error
 * event, with one code for request errors and another for server errors.
 */
package com.cyvenor.video.brief;

import com.cyvenor.tv.adapter.userpay.brief.AdapterUserPayUtil;
import com.cyvenor.tv.adapter.userpay.brief.TickectInfoModel;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.callback.ReportCallback;
import com.cyvenor.tv.lib.reporter.coreplay.CorePlayReportTools;
import com.cyvenor.tv.login.AppStartPresenter;
import com.cyvenor.tv.video.PlayerIntentSender;
import com.cyvenor.tv.video.PlayerUtils;
import com.cyvenor.tv.video.request.TicketInfoRequest;
import com.cyvenor.tv.video.auth2.AcceptParameter;

public class BriefAppStartPresenter extends AppStartPresenter {
    @Override
    protected boolean shouldDelayStart() {
        // Runs the readiness check before returning true, so the start stays pending until
        // isPersonalReady reaches the listener.
        isPersonalReady();
        return true;
    }

    @Override
    protected void initAfterStart() {
    }

    @Override
    protected void registerCorePlayReport() {
        CorePlayReportTools.register("6");
    }

    public void isPersonalReady() {
        // No cached user info means a ticket must be fetched, and the request result arrives
        // asynchronously in the callbacks below.
        if (AdapterUserPayUtil.getInstance().getUserInfo() == null) {
            int accept = AdapterUserPayUtil.getInstance().getAcceptKey();
            AcceptParameter parameter = new AcceptParameter();
            // The int accept key is sent as its decimal string, for example 3 becomes "3".
            parameter.setAccept(accept + "");
            TicketInfoRequest request = new TicketInfoRequest(new NetworkCallback<TickectInfoModel>() {
                @Override
                public void onSuccess(NetworkResponse<TickectInfoModel> networkResponse) {
                    // Cancelling the timeout first keeps it from firing after a reply has arrived,
                    // whether or not the reply turns out to be usable.
                    handler.removeCallbacks(timeoutRunnable);
                    if (networkResponse.getResult() != null
                            && ("200".equals(networkResponse.getCode())
                                    || "0".equals(networkResponse.getCode()))) {
                        TickectInfoModel info = networkResponse.getResult();
                        // Readiness needs a non-null result, a code of "200" or "0", and a
                        // non-empty ticket; any other combination falls through to the server
                        // error below.
                        if (!StringUtils2.isStringEmpty(info.getTicket())) {
                            AdapterUserPayUtil.getInstance().updateUserInfo(networkResponse.getResult());
                            Logger.i("BriefAppStartPresenter", "ticketInfoRequest onSuccess isAccept : " + info.getIsAccept() + ", tickect = " + info.getTicket());
                            if (listener != null) {
                                listener.onStartReady();
                            }
                            return;
                        }
                    }
                    if (listener != null) {
                        // The server error carries the response code, which can be a success code
                        // when only the ticket was empty, together with a passport error message.
                        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
                        builder.errorCode(networkResponse.getCode());
                        builder.errorMessage(PlayerUtils.getPassportErrorCode());
                        ServerErrorObject errorObject = builder.build();
                        listener.showServerError(errorObject);
                        listener.reportServerError(errorObject);
                    }
                }

                @Override
                public void onFailure(ErrorObject errorObject, String s) {
                    Logger.e("BriefAppStartPresenter", "ticketInfoRequest failed : " + s);
                    handler.removeCallbacks(timeoutRunnable);
                    if (listener != null) {
                        listener.showRequestError(errorObject, s);
                        listener.reportError(errorObject);
                    }
                }
            }, parameter);
            request.execute();
        } else {
            handler.removeCallbacks(timeoutRunnable);
            Logger.i("BriefAppStartPresenter", "User information in memory, start play directly");
            if (listener != null) {
                listener.onStartReady();
            }
        }
    }

    @Override
    public void reportErrorEvent(final String eventName, final ErrorObject error, final ServerErrorObject serverError) {
        ErrorReporter.getInstance().reportNetworkError(eventName, error, serverError, new ReportCallback() {
            @Override
            public void onReport(String errorMsg) {
                // 数据上报
                String url = null;
                // The request error's URL is preferred; the server error's URL is used only when
                // no request error was given.
                if (error != null) {
                    url = UriUtils.getPathFromUrl(error.getRequestUrl());
                } else if (serverError != null) {
                    url = UriUtils.getPathFromUrl(serverError.getRequestUrl());
                }
                // Without a path there is nothing to match, so no player error event is sent.
                if (StringUtils2.isStringEmpty(url)) {
                    return;
                }
                if (url.contains("inott/start/encryptTalk")
                        || url.contains("inott/start/startAuth")
                        || url.contains("inott/passport/halfLogin")) {
                    // Request errors and server errors map to different codes, and the request
                    // error wins when both are present.
                    if (error != null) {
                        PlayerIntentSender.sendErrorEvent("20403", errorMsg);
                    } else if (serverError != null) {
                        PlayerIntentSender.sendErrorEvent("20407", errorMsg);
                    }
                }
            }
        });
    }
}
