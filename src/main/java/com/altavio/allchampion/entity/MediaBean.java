/*
 * Read-only holder for a level or medal page: the user's info block, a background image, the
 * user's level classification and level groups. Each LevelInfosBean has its own levelName and a
 * list of entries, and each entry is again an image path with a levelName.
 */
package com.altavio.allchampion.entity;

import java.util.List;

/**
 * A different type from NormalGameMainBean.MediaBean, which has the same simple name, so imports
 * must pick the right one.
 */
public class MediaBean {

    /**
     * levelName appears both on the group and on each entry, and nothing here keeps the two equal.
     */
    public static class LevelInfosBean {

        public static class ListBean {
            private String imgPath;

            public String getImgPath() {
                return imgPath;
            }
            private String levelName;

            public String getLevelName() {
                return levelName;
            }
        }
        private String levelName;

        public String getLevelName() {
            return levelName;
        }
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }
    private List<LevelInfosBean> levelInfos;

    public List<LevelInfosBean> getLevelInfos() {
        return levelInfos;
    }
    private String myLevelClassify;

    public String getMyLevelClassify() {
        return myLevelClassify;
    }
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }
}
