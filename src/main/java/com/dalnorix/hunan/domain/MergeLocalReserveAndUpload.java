package com.dalnorix.hunan.domain;

import com.dalnorix.core.domain.PlayBillItem;

import java.util.LinkedHashMap;

/**
 * The catch-up reservations made on this box, with the play-bill programme each was made for,
 * kept to be merged with (and uploaded to) the user's reservations on the server.
 */
public class MergeLocalReserveAndUpload {
	private static MergeLocalReserveAndUpload instance;
	private final LinkedHashMap<Reservation, PlayBillItem> localReserves = new LinkedHashMap<Reservation, PlayBillItem>();

	public static synchronized MergeLocalReserveAndUpload getInstance() {
		if (instance == null) {
			instance = new MergeLocalReserveAndUpload();
		}
		return instance;
	}

	public synchronized void addLocalReplyReserve(PlayBillItem bill, Reservation reservation) {
		localReserves.put(reservation, bill);
	}
}
