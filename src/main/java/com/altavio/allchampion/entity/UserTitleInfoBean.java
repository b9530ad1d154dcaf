/*
 * Wraps a single UsersInfoDTOBean reference, stored and returned unchanged, so a caller sees the
 * same object it passed to the setter.
 */
package com.altavio.allchampion.entity;

public class UserTitleInfoBean {
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }

    public void setUsersInfoDTO(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO) {
        this.usersInfoDTO = usersInfoDTO;
    }


}
