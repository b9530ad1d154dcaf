package com.dalnorix.hunan.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.domain.Reservation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's programme reservations, kept on the device (in the app's preferences) across
 * restarts. Each one gets an id when added (and its time from its day and begin when it has
 * none); a change is told to the registered listeners.
 * Reservations whose time has come are dropped by checkExpiredReservation.
 */
public class ReservationService {
	private static final String TAG = ReservationService.class.getSimpleName();
	private static final String PREFS = "reservations";
	private static ReservationService instance;

	public interface ReservationRefrshListener {
		void onReservationRefrsh();
	}

	private final List<ReservationRefrshListener> listeners = new ArrayList<ReservationRefrshListener>();
	private ArrayList<Reservation> reservations;

	public static synchronized ReservationService getinstance() {
		if (instance == null) {
			instance = new ReservationService();
		}
		return instance;
	}

	/** The reminder time in ms of a programme starting at day+begin ("yyyyMMddHHmmss"); 0 if unreadable. */
	public static long time2Reservation(String dayAndBegin) {
		return time2Reservation(dayAndBegin, 0);
	}

	/** As time2Reservation(String), offsetSeconds later. */
	public static long time2Reservation(String dayAndBegin, int offsetSeconds) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss").parse(dayAndBegin).getTime() + offsetSeconds * 1000L;
		} catch (Exception e) {
			Logger.e(TAG, "time2Reservation " + dayAndBegin + ": " + e.getMessage());
			return 0;
		}
	}

	public synchronized List<Reservation> getAllReservation() {
		return new ArrayList<Reservation>(load());
	}

	public synchronized void addReservation(Reservation reservation) {
		long id = 1;
		for (Reservation r : load()) {
			id = Math.max(id, r.get_id() + 1);
		}
		reservation.set_id(id);
		if (reservation.getReservation_time() == 0) {
			String begin = reservation.getDay() + reservation.getBeginTime();
			// With time-shift reservations the reminder comes when the programme is over.
			reservation.setReservation_time(AppFuncCfg.FUNCTION_REPLAY_TIMESHIFT_RESERVTION
					? time2Reservation(begin, toInt(reservation.getTimeLen())
							+ (int) (GlobalEnv.getInstance().getReservationDelayNotifyTime() / 1000))
					: time2Reservation(begin));
		}
		reservations.add(reservation);
		save();
	}

	/** The reservation of a channel (by its id) at a reminder time, or null. */
	public synchronized Reservation findReservation(long reservationTime, String videoId) {
		for (Reservation r : load()) {
			if (r.getReservation_time() == reservationTime && videoId != null && videoId.equals(r.getVideoId())) {
				return r;
			}
		}
		return null;
	}

	public synchronized void removeReservation(long id) {
		for (Reservation r : load()) {
			if (r.get_id() == id) {
				reservations.remove(r);
				save();
				return;
			}
		}
	}

	public synchronized void clearnReservation() {
		load().clear();
		save();
	}

	/** Drops the reservations whose time is not after the server's clock. */
	public synchronized void checkExpiredReservation() {
		long now = SystemTimeManager.getCurrentServerTime();
		ArrayList<Reservation> kept = new ArrayList<Reservation>();
		for (Reservation r : load()) {
			if (r.getReservation_time() > now) {
				kept.add(r);
			}
		}
		if (kept.size() != reservations.size()) {
			reservations = kept;
			save();
		}
	}

	public void regisiteRefrshListener(ReservationRefrshListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisiteRefrshListener(ReservationRefrshListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private SharedPreferences prefs() {
		return App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private ArrayList<Reservation> load() {
		if (reservations == null) {
			ArrayList<Reservation> saved = new Gson().fromJson(prefs().getString(PREFS, "[]"),
					new TypeToken<ArrayList<Reservation>>() {
					}.getType());
			reservations = saved == null ? new ArrayList<Reservation>() : saved;
		}
		return reservations;
	}

	private void save() {
		prefs().edit().putString(PREFS, new Gson().toJson(reservations)).apply();
		List<ReservationRefrshListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<ReservationRefrshListener>(listeners);
		}
		for (ReservationRefrshListener listener : copy) {
			listener.onReservationRefrsh();
		}
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
