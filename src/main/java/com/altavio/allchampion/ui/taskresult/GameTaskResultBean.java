/*
 * Holds the game reward data bound by the result screen. It carries a background image path, the
 * user info for the title bar, and three progress entries for today, the week and the month.
 */
package com.altavio.allchampion.ui.taskresult;

import com.altavio.allchampion.entity.HomePageinfoResponse;

public class GameTaskResultBean {
    private String bgImgPath;
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;
    private WeekDayBean weekDay;
    private WeekDayBean monthDay;
    private WeekDayBean today;

    public String getBgImgPath() {
        return bgImgPath;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }

    public void setUsersInfoDTO(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO) {
        this.usersInfoDTO = usersInfoDTO;
    }

    public WeekDayBean getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(WeekDayBean weekDay) {
        this.weekDay = weekDay;
    }

    public WeekDayBean getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(WeekDayBean monthDay) {
        this.monthDay = monthDay;
    }

    public WeekDayBean getToday() {
        return today;
    }

    public void setToday(WeekDayBean today) {
        this.today = today;
    }

    /**
     * Holds one period's progress. customerVal and finishVal are shown as customerVal/finishVal,
     * isCanReceive decides whether a claim is sent, and taskConfigInfosId identifies the reward in
     * the claim request. All three periods use this type.
     */
    public static class WeekDayBean {
        private int customerVal;

        public String getTaskConfigInfosId() {
            return taskConfigInfosId;
        }

        public void setTaskConfigInfosId(String taskConfigInfosId) {
            this.taskConfigInfosId = taskConfigInfosId;
        }

        private String taskConfigInfosId;

        public int getFinishVal() {
            return finishVal;
        }

        public void setFinishVal(int finishVal) {
            this.finishVal = finishVal;
        }

        /**
         * When this is false, the presenter shows a toast instead of sending a claim; the activity
         * also uses it to choose the button drawable.
         */
        public boolean isIsCanReceive() {
            return isCanReceive;
        }

        public void setIsCanReceive(boolean canReceive) {
            isCanReceive = canReceive;
        }

        private int finishVal;
        private boolean isCanReceive;

        public int getCustomerVal() {
            return customerVal;
        }

        public void setCustomerVal(int customerVal) {
            this.customerVal = customerVal;
        }
    }
}
