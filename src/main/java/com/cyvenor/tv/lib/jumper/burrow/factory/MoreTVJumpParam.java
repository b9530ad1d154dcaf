package com.cyvenor.tv.lib.jumper.burrow.factory;

/**
 * Parameters for the moretv.action.applaunch action: the URI's query parameters as extras.
 */
public class MoreTVJumpParam extends DefaultJumpParam {
}
