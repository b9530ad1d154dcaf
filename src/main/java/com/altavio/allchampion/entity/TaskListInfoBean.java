/*
 * Read-only holder for a task list page: the user's info block, a background image path and tasks,
 * each with an image, a name, a state, a link URL and an id.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class TaskListInfoBean {

    public static class ListBean {
        private String taskImg;

        public String getTaskImg() {
            return taskImg;
        }
        private String taskName;

        public String getTaskName() {
            return taskName;
        }
        /**
         * The only int field of a task; no meaning for its values is fixed here, and an absent
         * state reads as 0.
         */
        private int taskState;

        public int getTaskState() {
            return taskState;
        }
        private String linkUrl;

        public String getLinkUrl() {
            return linkUrl;
        }
        private String id;

        public String getId() {
            return id;
        }
    }
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
}
