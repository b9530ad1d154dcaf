package com.dalnorix.behavior;

/**
 * The name under which UiManager registers this page's behavior; the behavior itself is not in the tree.
 */
public class LoginBehavior {
    public static final String NAME = "LoginBehavior";
}
