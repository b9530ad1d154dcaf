/*
 * Describes what the player is doing for a phone that remote-controls the box. Each field is a
 * named StringParams that callers fill in through its getter. toString joins the fields' own
 * strings in declaration order to form the reply.
 */
package com.dalnorix.core.domain;

import com.dalnorix.core.epgapi.StringParams;

/**
 * The player's state as the air control (a phone driving the box) asks for it: what plays, where,
 * and how long; toString() is its parameter string. NULL: nothing plays.
 */
public class AirControlPlayState {
	/**
	 * One shared instance whose only set value is state "not_play".
	 */
	public static final AirControlPlayState NULL = new AirControlPlayState();

	/**
	 * Each parameter is built with its wire key, so the key travels with the value when the state
	 * is rendered.
	 */
	private final StringParams state = new StringParams("state");
	private final StringParams now_pos = new StringParams("now_pos");
	private final StringParams type = new StringParams("type");
	private final StringParams video_index = new StringParams("video_index");
	private final StringParams video_index_name = new StringParams("video_index_name");
	private final StringParams time_len = new StringParams("time_len");
	private final StringParams video_id = new StringParams("video_id");
	private final StringParams video_type = new StringParams("video_type");
	private final StringParams video_name = new StringParams("video_name");

	public AirControlPlayState() {
		// A new state starts out reporting nothing playing until a caller sets it otherwise.
		state.setValue("not_play");
	}

	public StringParams getState() {
		return state;
	}

	public StringParams getNow_pos() {
		return now_pos;
	}

	public StringParams getType() {
		return type;
	}

	public StringParams getVideo_index() {
		return video_index;
	}

	public StringParams getVideo_index_name() {
		return video_index_name;
	}

	public StringParams getTime_len() {
		return time_len;
	}

	public StringParams getVideo_id() {
		return video_id;
	}

	public StringParams getVideo_type() {
		return video_type;
	}

	public StringParams getVideo_name() {
		return video_name;
	}

	@Override
	public String toString() {
		// The leading "" makes the + chain string concatenation of each parameter's toString, in a
		// fixed order from state through video_name.
		return "" + state + now_pos + type + video_index + video_index_name + time_len + video_id + video_type + video_name;
	}
}
