/*
 * Turns a clicked search result into a jump into the TV app. Results with data type 5 go to a live
 * jump keyed by live id. Every other result goes to a VOD jump built from its numeric part, pl and
 * clip ids and a mapped data type. Results without the needed id produce no jump.
 */
package com.cyvenor.tv.search.helper;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;
import com.cyvenor.tv.search.SearchConstants;

/**
 * Search结果的跳转处理
 */
public class SearchJumper {

    public static void jump(ResultBean resultBean) {
        if (resultBean == null) {
            return;
        }

        // Only data type 5 takes the live path; any other value, including unknown ones, is
        // treated as VOD.
        if (resultBean.getDataType() == 5) {
            jumpToLive(resultBean);
        } else {
            jumpToVod(resultBean);
        }
    }

    private static void jumpToVod(ResultBean resultBean) {
        // Needs at least one of the three ids to be non-empty; otherwise no jump is made.
        if (!hasPlayableId(resultBean)) {
            return;
        }
        int dataType = SearchConstants.resolveType(resultBean);
        VodJumpParams vodJumpParams = new VodJumpParams();
        String partId = resultBean.getPartId();
        String liderId = resultBean.getPlId();
        String clipId = resultBean.getClipId();

        // Each id is copied only when numeric, so a non-numeric id is skipped rather than failing
        // in Integer.valueOf. Example: partId "123" and clipId "abc" set only the part id to 123.
        if (StringUtils2.isNumeric(partId)) {
            vodJumpParams.setPartId(Integer.valueOf(partId));
        }
        if (StringUtils2.isNumeric(liderId)) {
            vodJumpParams.setPllid(Integer.valueOf(liderId));
        }
        if (StringUtils2.isNumeric(clipId)) {
            vodJumpParams.setClipId(Integer.valueOf(clipId));
        }

        // The resolved type is swapped for the jump parameters: 1 becomes 2 and 2 becomes 1. Any
        // other value leaves the parameter's data type unset.
        if (dataType == 1) {
            vodJumpParams.setDataType(2);
        } else if (dataType == 2) {
            vodJumpParams.setDataType(1);
        }
        vodJumpParams.setTitile(resultBean.getName());
        TvAppJumper.jumpVod(vodJumpParams);
    }

    private static boolean hasPlayableId(ResultBean resultBean) {
        if (resultBean == null) {
            return false;
        }
        // True when any one of clip, pl or part id is non-empty.
        return !StringUtils2.isStringEmpty(resultBean.getClipId())
                || !StringUtils2.isStringEmpty(resultBean.getPlId())
                || !StringUtils2.isStringEmpty(resultBean.getPartId());
    }

    private static void jumpToLive(ResultBean resultBean) {
        // A live jump needs a non-empty live id; otherwise it is dropped.
        if (resultBean == null || StringUtils2.isStringEmpty(resultBean.getLiveId())) {
            return;
        }

        LiveJumpParams liveJumpParams = new LiveJumpParams();
        liveJumpParams.setId(resultBean.getLiveId());
        liveJumpParams.setActivityLive(true);
        TvAppJumper.jumpLive(liveJumpParams);
    }

}
