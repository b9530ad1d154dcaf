/*
 * Callback through which a screen fills its title bar view group with the current user's info.
 */
package com.altavio.allchampion.util;

import android.view.ViewGroup;

import com.altavio.allchampion.entity.HomePageinfoResponse;

public interface UserTitleChangeListener {

    void bindUserInfo(ViewGroup  viewGroup, HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTOBean);
}
