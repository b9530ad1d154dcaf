/*
 * Gathers an image path, two String values, a FirstListBean list and a UsersInfoDTOBean into one
 * Serializable object; each accessor reads or replaces its field directly, with no copying or
 * checks.
 */
package com.altavio.allchampion.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds only if the list, its elements and usersInfoDTO are serializable at
 * runtime; with no serialVersionUID declared, changing the fields changes the derived one and
 * older serialized forms no longer read.
 */
public class SubmitGameBean implements Serializable {
    private String bgImgPath;
    private List<HomePageinfoResponse.HomePageBean.FirstListBean> bootomList;
    private String totalRightNum;
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;
    private String winGold;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }

    public void setUsersInfoDTO(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO) {
        this.usersInfoDTO = usersInfoDTO;
    }

    public String getBgImgPath() {
        return bgImgPath;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }

    public String getWinGold() {
        return winGold;
    }

    public void setWinGold(String winGold) {
        this.winGold = winGold;
    }

    public String getTotalRightNum() {
        return totalRightNum;
    }

    public void setTotalRightNum(String totalRightNum) {
        this.totalRightNum = totalRightNum;
    }

    public List<HomePageinfoResponse.HomePageBean.FirstListBean> getBootomList() {
        return bootomList;
    }

    public void setBootomList(List<HomePageinfoResponse.HomePageBean.FirstListBean> bootomList) {
        this.bootomList = bootomList;
    }
}
