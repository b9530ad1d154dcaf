/*
 * Holds one daily sign-in task as read from the server: its ids and texts, how many days are
 * signed, whether today is signed, the award and calendar lists, and an event. The bean does no
 * checking. Lists and objects are null when absent, the count is 0 and the flags are false.
 */
package com.cyvenor.tv.channel.data.dailytasks.bean;

import com.cyvenor.tv.base.core.activity.tv.state.SignInType;
import java.util.List;

/**
 * One daily sign-in task: its awards, its calendar and whether today is signed.
 */
public class DailyTaskBean {
    private String taskId;
    private SignInType taskType;
    private String title;
    private String name;
    private String subTitle;
    /**
     * This count and todaySigned are separate fields, and nothing here keeps them consistent with
     * each other or with the award list.
     */
    private int signedDay;
    private boolean todaySigned;
    private boolean checkUserMac;
    /**
     * The lists are stored and returned as given, so changes made through a getter's list change
     * this bean.
     */
    private List<DailyTaskAwardBean> awardList;
    private List<DailyTaskCalenderBean> calenderList;
    /**
     * The type is the Event type nested in DailyTaskEventBean.
     */
    private DailyTaskEventBean.Event event;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public SignInType getTaskType() {
        return taskType;
    }

    public void setTaskType(SignInType taskType) {
        this.taskType = taskType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSignedDay() {
        return signedDay;
    }

    public void setSignedDay(int signedDay) {
        this.signedDay = signedDay;
    }

    public boolean isTodaySigned() {
        return todaySigned;
    }

    public void setTodaySigned(boolean todaySigned) {
        this.todaySigned = todaySigned;
    }

    public boolean isCheckUserMac() {
        return checkUserMac;
    }

    public void setCheckUserMac(boolean checkUserMac) {
        this.checkUserMac = checkUserMac;
    }

    public List<DailyTaskAwardBean> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<DailyTaskAwardBean> awardList) {
        this.awardList = awardList;
    }

    public List<DailyTaskCalenderBean> getCalenderList() {
        return calenderList;
    }

    public void setCalenderList(List<DailyTaskCalenderBean> calenderList) {
        this.calenderList = calenderList;
    }

    public DailyTaskEventBean.Event getEvent() {
        return event;
    }

    public void setEvent(DailyTaskEventBean.Event event) {
        this.event = event;
    }
}
