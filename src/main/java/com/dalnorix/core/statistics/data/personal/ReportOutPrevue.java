/*
 * Reports leaving a preview with an action, a clip id and a stay duration, as JSON fields stripped
 * of braces. getData puts the output of an optional DataPocket, supplied to the constructor, in
 * front of them.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出预览行为
 *
 */
public class ReportOutPrevue implements DataPocket{

	private String act = "";	//1-AD,2-clip
	private String clip_id = "";
	private String duration = "";//		停留时长
	
	private DataPocket mdatapocket = null ;
	
	public ReportOutPrevue(){}
	
	public ReportOutPrevue(DataPocket datapocket)
	{
		mdatapocket = datapocket ;
	}
	@Override
	public String getData() {
		
		if(mdatapocket != null)
		{
			// The prefix pocket is held by reference, so later changes to it show up in the next
			// getData call.
			return mdatapocket.getData() + toString() ;
		}
		return toString();
	}

	
	public String getAct() {
		return act;
	}

	public String getDuration() {
		return duration;
	}


	public void setAct(String act) {
		this.act = act;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	

	public String getClip_id() {
		return clip_id;
	}


	public void setClip_id(String clip_id) {
		this.clip_id = clip_id;
	}


	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("act", act);
			jsonObject.put("clip_id", clip_id);
			jsonObject.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// All three keys are always written, as empty strings when unset.
		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}

}
