package com.dalnorix.provider;

/**
 * The name the user centre's data provider is queried under; the provider itself is not in the
 * tree, so its queries end in onError.
 */
public class UserCenterProvider {
    public static final String TARGET_NAME = "user-center";
}
