/*
 * Extends the heartbeat parameters with two more form fields for a start heartbeat: "m" always
 * carries "start", and "p" carries "open" or "first" depending on a preference call made in the
 * constructor. getEntity appends both fields to the multipart body that the parent builds.
 */
package com.dalnorix.core.domain;

import android.content.Context;

import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.hunan.service.SharePreseveService;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;

public class StartHeartbeatPrams extends HeartbeatPrams {
	private StringParams state = new StringParams("m");

	private StringParams activeState = new StringParams("p");

	public StartHeartbeatPrams(Context context) {
		super(context);
		state.setValue("start");
		// The preference call runs once per instance, so "p" is fixed for this object's lifetime:
		// true gives "open", false gives "first".
		activeState.setValue(SharePreseveService.WriteFristStartFlag(context) ? "open" : "first");
	}

	public StringParams getActiveState() {
		return activeState;
	}

	@Override
	public HttpEntity getEntity() {
		// The cast requires the parent to return a MultipartEntity; any other entity type throws
		// ClassCastException here.
		MultipartEntity entity = (MultipartEntity) super.getEntity();

		entity.addPart(state.getName(), state.getBody());
		entity.addPart(activeState.getName(), activeState.getBody());
		return entity;
	}

	public StringParams getState() {
		return state;
	}

	@Override
	public String toString() {
		return super.toString() + "StartHeartbeatPrams [state=" + state + ", activeState=" + activeState + "]";
	}
}
