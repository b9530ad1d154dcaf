/*
 * Login prompt for a sign-in task. The button registers a one-shot user observer and then opens
 * the login screen. When user info updates, the observer unregisters itself, passes the stored
 * task event to DailyTaskController and closes the screen after a short delay. The task id and
 * event come from intent extras. Whenever the screen closes with a task id set, the controller
 * shows that task again.
 */
package com.cyvenor.tv.channel.activity;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.activity.tv.state.SignInType;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.controller.DailyTaskController;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskEventBean;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.Observable;

/**
 * 签到未登录 提醒页面
 */

public class SignInLoginRemindActivity extends TVBaseActivity {

    private Button signInButton;
    private View cancelIcon;
    private TextView titleView;
    private View rootView;

    /**
     * Read from the "task_id" extra; finish passes it to showTask.
     */
    private SignInType taskId;

    /**
     * Parsed from the "task_event" JSON extra; it stays null when the extra is empty and is passed
     * on as it is.
     */
    private DailyTaskEventBean.Event dailyTaskEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_daily_task_login_notify);
        GrayModeManager.getInstance().addActivity(this);
        ViewHelper2.releaseActivity(this);
        signInButton = (Button) findViewById(R.id.daily_task_sign_in_btn);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registered before the login jump so it is already in place when login updates
                // the user info.
                UserPayManager.getInstance().addUserObserver(new BaseObserver() {
                    @Override
                    public void onUpdate(Observable o, Object arg) {
                        onUserInfoUpdate(o, (UserInfo) arg);
                    }

                    public void onUserInfoUpdate(Observable o, UserInfo info) {
                        // Removing itself first makes the observer act on one update only.
                        UserPayManager.getInstance().removeUserObserver(this);
                        DailyTaskController.INSTANCE.onTaskEvent(dailyTaskEvent);
                        //延迟处理
                        MainHandler.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may already be closing, for example from a root tap;
                                // skipping here avoids a second finish, which would call showTask
                                // again.
                                if (isFinishing()) {
                                    return;
                                }
                                finish();
                            }
                        }, 130);
                    }
                });
                ChannelJumpUtils.jumpLogin(SignInLoginRemindActivity.this);
            }
        });
        // The cancel icon is shown only in debug mode; in other builds the root tap still closes
        // the screen.
        if(GlobalConfig.getDebugMode()){
            cancelIcon = findViewById(R.id.channel_daily_task_cancel_icon);
            cancelIcon.setVisibility(View.VISIBLE);
            cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   finish();
                }
            });
        }

        //设置标题渐变
        titleView = (TextView) findViewById(R.id.daily_task_login_remind_title);
        int titleTextEndColor = getResources().getColor(R.color.channel_daily_task_title_text_end_color);
        // Vertical gradient from white at the top of the text to the end color at text-size
        // height; CLAMP keeps the end color below that.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, titleView.getTextSize(), new int[]{
                Color.WHITE, titleTextEndColor}, null, Shader.TileMode.CLAMP);
        titleView.getPaint().setShader(linearGradient);

        if (getIntent() != null) {
            taskId = (SignInType) getIntent().getSerializableExtra("task_id");
            String jsonEvent = getIntent().getStringExtra("task_event");
            if (!StringUtils2.isEmpty(jsonEvent)){
                dailyTaskEvent = JSON.parseObject(jsonEvent, DailyTaskEventBean.Event.class);
            }
        }

        rootView = findViewById(R.id.daily_task_login_remind_root_sf);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Every close path (root tap, cancel icon, after login) goes through here, so the task is
        // shown again whenever an id was passed.
        if (taskId != null) {
            DailyTaskController.INSTANCE.showTask(taskId);
        }
        super.finish();
    }
}
