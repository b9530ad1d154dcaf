/*
 * Shows a daily sign-in task screen built from the JSON in the "page_jump_params" extra, with a
 * row of awards, a calendar grid, a gradient title, a subtitle and a signed-day count. The sign-in
 * button takes one of three paths. If the task is not yet signed and the user is logged in, it
 * sends a sign request. If the task is not yet signed and the user is logged out, it opens
 * SignInLoginRemindActivity. If the task is already signed, it goes straight to SignResultActivity
 * with a local result. The shared dailyTask field is set by parseIntent, and the onClick, sign and
 * report code all read it. The destroyed flag lets late network callbacks skip work once the
 * activity is gone. Each jump to another screen starts it and then finishes this one.
 */
package com.cyvenor.tv.channel.activity;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.controller.DailyTaskController;
import com.cyvenor.tv.channel.data.dailytasks.adapter.DailyTaskAwardAdapter;
import com.cyvenor.tv.channel.data.dailytasks.adapter.DailyTaskCalenderAdapter;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskAwardBean;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskBean;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskSignResultBean;
import com.cyvenor.tv.channel.data.dailytasks.params.DailyTaskSignParam;
import com.cyvenor.tv.channel.data.dailytasks.request.DailyTaskSignRequest;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class DailyTaskActivity extends TVBaseActivity implements View.OnClickListener {
    private static final String TAG = "DailyTaskActivity";
    private RecyclerView awardsView;
    private Button exitButton;
    /**
     * Set in onDestroy and read by the sign callbacks, so a late response does not launch screens
     * from a dead activity.
     */
    private boolean destroyed = false;
    private View rootView;
    private RecyclerView calendarView;
    private DailyTaskCalenderAdapter calendarAdapter;
    private DailyTaskAwardAdapter awardAdapter;
    private TextView titleView;
    private TextView tipsView;
    private TextView signInDaysView;
    private Button signInButton;
    /**
     * Parsed from the intent and kept across onNewIntent when the new intent carries no
     * "page_jump_params" extra. parseIntent finishes the activity if this is still null.
     */
    private DailyTaskBean dailyTask;

    @Override
    public void onClick(View view) {
        // Only the already-signed path works without the network. It builds a state "3" result
        // locally, and jumpToSignResult forwards it because the state is not "1".
        if (view == this.signInButton) {
            if (!this.dailyTask.isTodaySigned()) {
                if (UserPayManager.getInstance().isLoggedIn()) {
                    requestSign();
                    return;
                } else {
                    jumpToLoginRemind();
                    return;
                }
            }
            jumpToSignResult(createSignedResult());
        } else if (view == this.exitButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.channel_daily_task_activity);
        GrayModeManager.getInstance().addActivity(this);
        ViewHelper2.releaseActivity(this);
        initViews();
        // Runs after initViews because bindData writes into the views found there.
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Re-parses and rebinds, recreating both adapters. If the new intent lacks the extra,
            // the previous dailyTask is bound again.
            parseIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 100010 whose data has should_refresh_page set to true fires the
        // task event. Missing data counts as false.
        if (resultCode == 100010) {
            if ((data != null ? data.getBooleanExtra("should_refresh_page", false) : false) == true) {
                reportTaskEvent();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }

    /**
     * Sends a page-view report for page "MT". It carries the device id, model and OS version, plus
     * the task id, which is null if no task has been parsed. The stay time is in the given
     * duration, and lot is "1" for a finishing report and "2" otherwise.
     */
    @Override
    protected void reportDuration(long duration, boolean isFinishReport) {
        super.reportDuration(duration, isFinishReport);
        String model = DeviceInfoManager2.getInstance().getDeviceModel();
        String osVersion = DeviceInfoManager2.getInstance().getOsVersion();
        String deviceId = DeviceInfoManager2.getInstance().getDeviceId();
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.fpn(deviceId);
        builder.setOsVersion(osVersion);
        builder.fpid(model);
        builder.cpn("MT");
        DailyTaskBean dailyTaskBean = this.dailyTask;
        builder.cpid(dailyTaskBean != null ? dailyTaskBean.getTaskId() : null);
        builder.staytime(String.valueOf(duration));
        builder.lot(isFinishReport ? "1" : "2");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }

    private void initViews() {
        this.rootView = findViewById(R.id.daily_task_root_ll);
        this.signInButton = (Button) findViewById(R.id.daily_task_sign_in_btn);
        this.exitButton = (Button) findViewById(R.id.daily_task_exit_btn);
        this.awardsView = (RecyclerView) findViewById(R.id.daily_task_awards);
        this.calendarView = (RecyclerView) findViewById(R.id.daily_task_calender);
        this.titleView = (TextView) findViewById(R.id.daily_task_title);
        this.tipsView = (TextView) findViewById(R.id.daily_task_tips);
        this.signInDaysView = (TextView) findViewById(R.id.daily_task_sign_in_days);
        this.signInButton.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
        this.awardsView.setFocusable(false);
        this.calendarView.setFocusable(false);
        // Draw award items in reverse order so earlier items overlap later ones
        this.awardsView.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                // For example, with 3 children, drawing positions 0, 1 and 2 map to children 2, 1
                // and 0. Child 0 is drawn last and ends up on top.
                return (childCount - 1) - i;
            }
        });
        // A click that reaches the root layout, outside the buttons, closes the screen.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyTaskActivity.this.finish();
            }
        });
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            String extra = intent.getStringExtra("page_jump_params");
            if (extra != null) {
                // Uses a fastjson TypeReference so the whole JSON string maps onto DailyTaskBean.
                this.dailyTask = (DailyTaskBean) JSON.parseObject(extra, new TypeReference<DailyTaskBean>() {
                }.getType());
            }
        }
        DailyTaskBean dailyTaskBean = this.dailyTask;
        // Covers a first launch with no extra or unparsable content. Nothing is bound, and the
        // activity closes.
        if (dailyTaskBean == null) {
            Logger.e(TAG, "mDailyTask is null, finish.");
            finish();
            return;
        }
        bindData(dailyTaskBean);
    }

    /**
     * Fills both lists and the texts from the task, then sets the button label from today's sign
     * state and gives the button focus.
     */
    private void bindData(DailyTaskBean dailyTask) {
        this.awardAdapter = new DailyTaskAwardAdapter(dailyTask.getAwardList());
        this.awardsView.setAdapter(this.awardAdapter);
        // Horizontal, so awards lay out in one row.
        this.awardsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.awardAdapter.notifyDataSetChanged();
        boolean isOneWeek = false;
        // A list of seven or fewer entries, including an empty list, counts as one week. A null
        // list does not. For example, 7 days give a 7-column single row, and 30 days give 11
        // columns in 3 rows.
        if (dailyTask.getCalenderList() != null && dailyTask.getCalenderList().size() <= 7) {
            isOneWeek = true;
        }
        this.calendarAdapter = new DailyTaskCalenderAdapter(dailyTask.getCalenderList(), isOneWeek);
        this.calendarView.setAdapter(this.calendarAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, isOneWeek ? 7 : 11);
        this.calendarView.setLayoutManager(gridLayoutManager);
        this.calendarAdapter.notifyDataSetChanged();
        if (!StringUtils2.isStringEmpty(dailyTask.getTitle())) {
            this.titleView.setText(dailyTask.getTitle());
        }
        float f = 0;
        int color = getResources().getColor(R.color.channel_daily_task_title_text_end_color);
        // A vertical gradient from white (-1 is opaque white) at the top to the end colour at one
        // text-size height. CLAMP keeps the end colour below that height.
        Shader shader = new LinearGradient(f, f, f, this.titleView.getTextSize(), new int[]{-1, color}, (float[]) null, Shader.TileMode.CLAMP);
        this.titleView.getPaint().setShader(shader);
        if (!StringUtils2.isStringEmpty(dailyTask.getSubTitle())) {
            this.tipsView.setText(dailyTask.getSubTitle());
        }
        if (!StringUtils2.isStringEmpty(dailyTask.getName())) {
            this.signInDaysView.setText(buildSignDaysText(dailyTask.getName(), dailyTask.getSignedDay()));
        }
        // Reads the field, not the parameter. Both are the same object when called from
        // parseIntent.
        if (this.dailyTask.isTodaySigned()) {
            this.signInButton.setText(getString(R.string.channel_daily_task_signed));
        } else {
            this.signInButton.setText(getString(R.string.channel_daily_task_sign_in));
        }
        // Focus goes to the sign-in button so a remote's OK key acts on it directly.
        this.signInButton.requestFocus();
    }

    private void jumpToLoginRemind() {
        Intent intent = new Intent(this, SignInLoginRemindActivity.class);
        DailyTaskBean dailyTaskBean = this.dailyTask;
        if (dailyTaskBean != null) {
            // The task type is sent under the "task_id" key. When present, the event is passed as
            // JSON under "task_event".
            intent.putExtra("task_id", dailyTaskBean.getTaskType());
            if (this.dailyTask.getEvent() != null) {
                intent.putExtra("task_event", JSON.toJSONString(this.dailyTask.getEvent()));
            }
        }
        startActivityForResult(intent, 100010);
        finish();
    }

    private void requestSign() {
        new DailyTaskSignRequest(new NetworkCallback<DailyTaskSignResultBean>() {
            @Override
            public void onSuccess(NetworkResponse<DailyTaskSignResultBean> networkResponse) {
                if (DailyTaskActivity.this.destroyed) {
                    return;
                }
                // Error code "1002" is handled before the generic check. It is logged as a ticket
                // verification failure and sends the user to the login reminder instead of a
                // result page.
                if (networkResponse != null && "1002".equals(networkResponse.getErrorCode())) {
                    Logger.e(DailyTaskActivity.TAG, "sign failed, TICKET_VERIFY_FAILED_WHEN_SIGN_IN.");
                    DailyTaskActivity.this.jumpToLoginRemind();
                } else if (!NetworkErrorHelper.checkAndReport("MT", networkResponse)) {
                    Logger.d(DailyTaskActivity.TAG, "DailyTaskSignRequest successes:" + networkResponse);
                    DailyTaskSignResultBean result = networkResponse.getResult();
                    if (DailyTaskActivity.this.isSignSuccess(result)) {
                        DailyTaskActivity.this.dailyTask.setTodaySigned(true);
                    }
                    // Runs for any parsed result, but recordSignDate stores the date only for
                    // states "1" and "3".
                    DailyTaskActivity.this.recordSignDate(result);
                    // The task event fires after a response passes the error check, whether or not
                    // the sign state counts as success.
                    DailyTaskActivity.this.reportTaskEvent();
                    DailyTaskActivity.this.jumpToSignResult(result);
                } else {
                    DailyTaskActivity.this.jumpToSignResult(DailyTaskActivity.this.createFailedResult());
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String requestString) {
                Logger.e(DailyTaskActivity.TAG, "DailyTaskSignRequest failed:" + requestString);
                // The error is reported before the destroyed check, so it is still reported after
                // the activity is gone.
                ChannelReportController.getInstance().reportCommonError("MT", errorObject, null);
                if (DailyTaskActivity.this.destroyed) {
                    return;
                }
                DailyTaskActivity.this.jumpToSignResult(DailyTaskActivity.this.createFailedResult());
            }
        }, new DailyTaskSignParam(this.dailyTask.getTaskId())).execute();
    }

    /**
     * Server states "1" and "2" both count as a successful sign and mark today as signed.
     */
    private boolean isSignSuccess(DailyTaskSignResultBean bean) {
        String state = bean.getState();
        return "1".equals(state) || "2".equals(state);
    }

    private DailyTaskSignResultBean createFailedResult() {
        DailyTaskSignResultBean dailyTaskSignResultBean = new DailyTaskSignResultBean();
        // State "99" stands for a failure built on the device. It is not "1", so jumpToSignResult
        // always forwards it.
        dailyTaskSignResultBean.setState("99");
        return dailyTaskSignResultBean;
    }

    private DailyTaskSignResultBean createSignedResult() {
        DailyTaskSignResultBean dailyTaskSignResultBean = new DailyTaskSignResultBean();
        dailyTaskSignResultBean.setState("3");
        return dailyTaskSignResultBean;
    }

    private void jumpToSignResult(DailyTaskSignResultBean bean) {
        // The result page opens unless the state is "1", there is no gift detail and the gift is
        // not sold out. For example, state "1" with a null gift detail and an available gift opens
        // nothing, and this screen stays open. State "2" always opens the result page.
        if (!TextUtils.equals(bean.getState(), "1") || bean.getGiftDetail() != null || bean.getGift() == DailyTaskSignResultBean.GIFT_STATE_SOLD_OUT) {
            // Enriches the gift detail with the task event's jump URL and with the gain way of the
            // first award whose gift flag matches.
            if (!(bean.getGiftDetail() == null || this.dailyTask == null || this.dailyTask.getEvent() == null)) {
                bean.getGiftDetail().setJumpUrl(this.dailyTask.getEvent().getJumpUrl());
                if (this.dailyTask.getAwardList() != null) {
                    String giftFlag = bean.getGiftDetail().getGiftFlag();
                    Iterator<DailyTaskAwardBean> iterator = this.dailyTask.getAwardList().iterator();
                    while (iterator.hasNext()) {
                        DailyTaskAwardBean gift = iterator.next();
                        if (TextUtils.equals(gift.getGiftFlag(), giftFlag)) {
                            bean.getGiftDetail().setGainWay(gift.getGainWay());
                            break;
                        }
                    }
                }
            }
            Intent intent = new Intent(this, SignResultActivity.class);
            // The result is serialized under the same key this screen reads its own input from.
            intent.putExtra("page_jump_params", JSON.toJSONString(bean));
            DailyTaskBean dailyTaskBean = this.dailyTask;
            if (dailyTaskBean != null) {
                intent.putExtra("task_id", dailyTaskBean.getTaskId());
                intent.putExtra("task_type", this.dailyTask.getTaskType());
            }
            startActivityForResult(intent, 100010);
            finish();
        }
    }

    /**
     * Passes the task's event to DailyTaskController. It reads dailyTask without a null check.
     */
    private void reportTaskEvent() {
        DailyTaskController.INSTANCE.onTaskEvent(this.dailyTask.getEvent());
    }

    /**
     * When logged out, only the task name is shown and coloured. When logged in, a formatted
     * string is built and the day count gets a second colour. That span starts 8 characters after
     * the name ends. For example, a 5-character name and signedDay 12 colour characters 13 to 15.
     * The offset relies on the formatted string having exactly that gap.
     */
    private SpannableString buildSignDaysText(String taskName, int signedDay) {
        boolean isLoggedIn = UserPayManager.getInstance().isLoggedIn();
        CharSequence text = taskName;
        if (isLoggedIn) {
            text = String.format(getString(R.string.channel_daily_task_sign_in_days), taskName, Integer.valueOf(signedDay));
        }
        SpannableString spannableString = new SpannableString(text);
        // EXCLUSIVE_INCLUSIVE lets text inserted at a span's end take the span's colour.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.channel_daily_task_name_text_color)), 0, taskName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (isLoggedIn) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.channel_daily_task_calender_bg_selected)), taskName.length() + 8, taskName.length() + 8 + String.valueOf(signedDay).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    private void recordSignDate(DailyTaskSignResultBean bean) {
        if (bean != null) {
            String state = bean.getState();
            if ("1".equals(state) || "3".equals(state)) {
                // Stores today's date, in yyyy.MM.dd form from TimeUtils2's clock, in the
                // "daily_task_sign_record" preferences under "last_sign_date". A later sign on the
                // same day overwrites it with the same value.
                SharedPreferenceUtils2.put("daily_task_sign_record", "last_sign_date", (Object) new SimpleDateFormat("yyyy.MM.dd").format(new Date(TimeUtils2.getCurrentTime2())));
            }
        }
    }
}
