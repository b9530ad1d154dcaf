package com.dalnorix.behavior;

/**
 * The name under which UiManager registers this page's behavior; the behavior itself is not in the tree.
 */
public class CouponCardBehavior {
    public static final String NAME = "CouponCardBehavior";
}
