package com.cyvenor.tv.sdk.usercenter.database.bean;

import com.j256.ormlite.table.DatabaseTable;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;

/**
 * The logged-in user as stored in the USER table, which SdkUserCenterDbProvider shares.
 */
@DatabaseTable(tableName = "USER")
public class AllUserInfoBean extends UserInfo {
}
