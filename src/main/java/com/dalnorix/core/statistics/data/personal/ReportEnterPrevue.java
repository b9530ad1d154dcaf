/*
 * Reports entering a preview with an action and a second-level id, rendered as JSON fields without
 * braces. getData asks the optional DataPocket from the constructor for its data first. That text
 * is concatenated in front of this object's fragment, with no separator added.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入预览行为
 *
 */
public class ReportEnterPrevue implements DataPocket{

    private String act = "";
    private String sndlvl_id = "";

    private DataPocket mdatapocket = null ;

    public ReportEnterPrevue(){}

    public ReportEnterPrevue(DataPocket datapocket)
    {
        mdatapocket = datapocket ;
    }
    @Override
    public String getData() {

        if(mdatapocket != null)
        {
            // The wrapped pocket is queried on each call, so its current field values are used,
            // not those it had at construction.
            return mdatapocket.getData() + toString() ;
        }
        return toString();
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getSndlvl_id() {
        return sndlvl_id;
    }

    public void setSndlvl_id(String sndlvl_id) {
        this.sndlvl_id = sndlvl_id;
    }

    public String toString() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("act", act);
            jsonObject.put("sndlvl_id", sndlvl_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString().substring(1,
                jsonObject.toString().length() - 1);
    }

}
