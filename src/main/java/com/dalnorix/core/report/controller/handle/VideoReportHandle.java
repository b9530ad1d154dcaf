/*
 * Records one playback session as a PlaybackTVReport that the player fills through calls in order:
 * setPlayStartTime creates the report, and every other set method logs and returns while it is
 * null. Pauses, play ranges and buffers are built in pending fields by a start call and added to
 * the report only by the matching end call, which then clears the field. setPlayEndTime and
 * setPlayBufferEndTime can discard the whole report by setting it to null. getParams merges
 * redundant buffer entries before the report goes to serialization.
 */
package com.dalnorix.core.report.controller.handle;

import android.content.Context;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.report.domain.BaseParams;
import com.dalnorix.core.report.domain.PlayBuffer;
import com.dalnorix.core.report.domain.PlayPause;
import com.dalnorix.core.report.domain.PlayRange;
import com.dalnorix.core.report.domain.PlaybackTVReport;
import com.dalnorix.core.report.enums.BufferEnum;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoReportHandle extends BaseReportHandle
{
	public static final String TAG = "ReportHandle";
	
	/**
	 * Null until setPlayStartTime, and set back to null when the data is judged invalid; the three
	 * fields below hold entries still waiting for their end call.
	 */
	private PlaybackTVReport report = null;
	private PlayPause playPause = null;
	private PlayRange playRange = null;
	private PlayBuffer playBuffer = null;
	
	/**
	 * 合并紧跟在类型 3 缓冲之后、缓冲点相同的类型 2 缓冲
	 */
	private void _filterInvalidBufferPoints()
	{
		Logger.i(TAG, "_filterInvalidBufferPoints()");
		if (report == null)
		{
			return;
		}
		ArrayList<PlayBuffer> play_buffering = report.getPlay_buffering();
		if (play_buffering == null)
		{
			return;
		}
		// Example: types [3 at P, 2 at P, 2 at P, 1] become [3 at P with the last end time, 1]; a
		// type 2 at another point stops the merging.
		for (int i = 0; i < play_buffering.size(); ++i)
		{
			PlayBuffer playBuffer = play_buffering.get(i);
			if (playBuffer.getBuffer_type() != 3)
			{
				continue;
			}
			// i is not advanced after a removal, so each new neighbour of the type 3 entry is
			// checked in turn.
			while ((i + 1) < play_buffering.size())
			{
				PlayBuffer nextBuffer = play_buffering.get(i + 1);
				if (nextBuffer.getBuffer_type() != 2)
				{
					break;
				}
				if (!nextBuffer.getBuffer_point().equals(playBuffer.getBuffer_point()))
				{
					break;
				}
				Logger.i(TAG, "_filterInvalidBufferPoints() drop next buff info!!!");
				Logger.i(TAG, "_filterInvalidBufferPoints() drag buffer info: buffer point - " +
						playBuffer.getBuffer_point() + ", " +
						playBuffer.getStart_time() + "/" + playBuffer.getEnd_time()
				);
				Logger.i(TAG, "_filterInvalidBufferPoints() drop buffer info: buffer point - " +
						nextBuffer.getBuffer_point() + ", " +
						nextBuffer.getStart_time() + "/" + nextBuffer.getEnd_time()
				);
				// The type 3 entry takes the end time of the dropped entry, so the merged span
				// covers both.
				playBuffer.fixEnd_time(nextBuffer.getEnd_time());
				play_buffering.remove(i + 1);
				Logger.i(TAG, "_filterInvalidBufferPoints() fixed buffer info: buffer point - " +
						playBuffer.getBuffer_point() + ", " +
						playBuffer.getStart_time() + "/" + playBuffer.getEnd_time()
				);
			}
		}
	}
	
	public VideoReportHandle(Context context) {
		super(context);
	}
	
	@Override
	public BaseParams getParams()
	{
		// The filter runs on every call, including the one from getJsonString; the result is null
		// when no report exists.
		_filterInvalidBufferPoints();
		return report;
	}
	
	/**
	 * 获取播放session号<br/>
	 *
	 * @return
	 */
	public String getPlaySession()
	{
		// Callers in this class reach this only after checking that report is non-null.
		return report.getPlay_session();
	}
	
	/**
	 * 视频id,形式为（”ATV#视频id”）,频道id,形式为（”LTV#频道id”）<br/>
	 * Vid的形式为：”ATV#视频id”，例ATV#1001表示为1001号视频<br/>
	 * Chid的形式为：”LTV#频道id”，例LTV#1001表示为1001号频道<br/>
	 */
	public void setChannelId(String id)
	{
		Logger.i(TAG, "setChannelId() id:" + id);
		if (report == null)
		{
			Logger.e(TAG, "getPlaySession() report is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		report.setChannel_id(id);
	}
	
	/**
	 * 节目播放偏移时间<br/>
	 */
	public void setOffsetTime(long offsetTime)
	{
		Logger.i(TAG, "setOffsetTime() offset_time:" + offsetTime);
		if (report == null)
		{
			Logger.e(TAG, "setOffsetTime() is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		report.setOffset_time(offsetTime);
	}
	
	/**
	 * 暂停结束时间,精确到时分秒<br/>
	 */
	public void setPauseEndTime()
	{
		Logger.i(TAG, "setPauseEndTime()");
		if (report == null)
		{
			Logger.e(TAG, "setPauseEndTime() report is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		// Only a pause opened by setPauseStartTime is completed; a second call finds playPause
		// null and does nothing.
		if (playPause == null || playPause.getStart_time() == null)
		{
			return;
		}
		if (playBuffer != null)
		{
		}
		// The pause is added once and then cleared, so it cannot be added twice.
		playPause.setEnd_time(Tools.getTimeString());
		report.addPlayPause(playPause);
		playPause = null;
	}
	
	/**
	 * 暂停起始时间,精确到时分秒<br/>
	 */
	public void setPauseStartTime(long pausePoint)
	{
		Logger.i(TAG, "setPauseStartTime() pause_point:" + pausePoint);
		if (report == null)
		{
			Logger.e(TAG, "setPauseStartTime() report is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		// A new pause replaces any pause still pending without adding it to the report.
		playPause = new PlayPause();
		playPause.setPause_point(pausePoint, getReportEnum());
		if (playBuffer != null)
		{
			if (playBuffer.getEnd_time() == null && playBuffer.getStart_time() != null)
			{
				// 当前正处于缓冲状态，暂停从缓冲开始时间算起
				playPause.setStart_time(playBuffer.getStart_time());
				// The open buffer is dropped without being added; its time is counted as part of
				// the pause instead.
				playBuffer = null;
			} else
			{
				playPause.setStart_time(Tools.getTimeString());
			}
		} else
		{
			playPause.setStart_time(Tools.getTimeString());
		}
	}
	
	/**
	 * 设置缓冲结束时间<br/>
	 */
	public void setPlayBufferEndTime()
	{
		Logger.i(TAG, "setPlayBufferEndTime()");
		if (report == null) {
			Logger.e(TAG, "setPlayBufferEndTime() report is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		// Without a start time and point there is nothing to close, so the report stays unchanged.
		if (playBuffer == null || playBuffer.getStart_time() == null || playBuffer.getBuffer_point() == null) {
			Logger.e(TAG, "setPlayBufferEndTime() playBuffer is null 请先调用 setPlayBufferStartTime 来初始化 playBuffer对象");
			return;
		}
		playBuffer.setEnd_time();
		long startTime = Tools.time2sec(playBuffer.getStart_time());
		// Start and end are compared after Tools.time2sec conversion, so two times that map to the
		// same value count as equal.
		long endTime = Tools.time2sec(playBuffer.getEnd_time());
		if (endTime == startTime && playBuffer.getBuffer_type() == BufferEnum.BUFFER_DRAG.getValue()) {
			// 起止时间相同的拖动缓冲标记为拖动异常
			playBuffer.setBuffer_type(BufferEnum.BUFFER_DRAG_EXCEPTION);
		} else if (endTime == startTime) {
			Logger.e(TAG, "setPlayBufferEndTime() 缓冲的开始时间 等于 缓冲的结束时间");
			// On devices other than these four, a buffer with equal start and end discards the
			// whole report, and later calls do nothing until setPlayStartTime.
			if (!DeviceInfo.isFJYD() && !DeviceInfo.isHMD() && !DeviceInfo.isJLLT() && !DeviceInfo.isSDLT()) {
				report = null;
				return;
			}
		}
		// A drag buffer re-typed as drag exception still gets added here.
		report.addPlayBuffer(playBuffer);
		Logger.e(TAG, "setPlayBufferEndTime() addPlayBuffer : size: " + report.getPlay_buffering().size());
		playBuffer = null;
	}
	
	/**
	 * 设置缓冲开始时间<br/>
	 */
	public void setPlayBufferStartTime(BufferEnum bufferEnum, long bufferPoint)
	{
		Logger.i(TAG, "setPlayBufferStartTime() bufferEnum:" + bufferEnum + ", buffer_point:" + bufferPoint);
		if (report == null)
		{
			Logger.e(TAG, "setPlayBufferStartTime() report is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		// A new buffer replaces any open one without adding it, and carries the current play
		// session.
		playBuffer = new PlayBuffer(bufferEnum, getPlaySession());
		playBuffer.setStart_time();
		playBuffer.setBuffer_point(bufferPoint, getReportEnum());
	}
	
	public void setPlayEndTime()
	{
		Logger.i(TAG, "setPlayEndTime()");
		if (report == null)
		{
			Logger.e(TAG, "setPlayEndTime() report is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		// If the end string equals the start string, the report is dropped and nothing from this
		// session can be reported.
		report.setPlay_end_time(Tools.getTimeString());
		
		// 播放结束时间等于播放开始时间时放弃上报
		if (report.getPlay_start_time().equals(report.getPlay_end_time()))
		{
			Logger.e(TAG, "setPlayEndTime() 播放器拉起时间大于播放器关闭时间，数据异常。。。停止上报");
			report = null;
		}
	}
	
	/**
	 * 播放范围的结束时间点<br/>
	 * <br/>
	 * 也即播放的结束位置<br/>
	 *
	 * @param endPoint
	 */
	public void setPlayRangeEndPoint(long endPoint)
	{
		Logger.i(TAG, "setPlayRangeEndPoint() end_point:" + endPoint);
		if (report == null)
		{
			Logger.e(TAG, "setPlayRangeEndPoint() is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		// Both the start point and start time must be set, meaning setPlayRangeStartPoint ran
		// since the last range was closed.
		if (playRange == null || playRange.getStart_point() == null || playRange.getStart_time() == null)
		{
			Logger.e(TAG, "setPlayRangeEndPoint() playRange is null 请先调用 setPlayRangeStartPoint 来初始化 playRange对象");
			return;
		}
		playRange.setEnd_point(endPoint, getReportEnum());
		report.addPlayRange(playRange);
		playRange = null;
	}
	
	/**
	 * 播放范围的起始时间点<br/>
	 * <br/>
	 * 也即播放的起始位置<br/>
	 *
	 * @param startPoint
	 */
	public void setPlayRangeStartPoint(long startPoint)
	{
		Logger.i(TAG, "setPlayRangeStartPoint() start_point:" + startPoint);
		if (report == null)
		{
			Logger.e(TAG, "setPlayRangeStartPoint() report is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		// The range is tied to the current session; a later call replaces a range not yet closed.
		playRange = new PlayRange(getPlaySession());
		playRange.setStart_point(startPoint, getReportEnum());
	}
	
	public void setPlayStartTime()
	{
		Logger.i(TAG, "setPlayStartTime()");
		// Each call starts a fresh session with its own report, but only report is replaced:
		// pending pause, range or buffer fields carry over.
		this.report = new PlaybackTVReport(mContext);
		Logger.i(TAG, "session: " + this.report.getPlay_session());
		report.setPlay_start_time(Tools.getTimeString());
	}
	
	public void setPlayUrl(String url)
	{
		Logger.i(TAG, "setPlayUrl() url:" + url);
		if (report == null)
		{
			Logger.e(TAG, "setPlayUrl() report is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		if (url == null)
		{
			Logger.e(TAG, "setPlayUrl() url is null 播放地址不能为空...");
			return;
		}
		
		try
		{
			report.setPlay_url(url);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		Pattern pattern = Pattern.compile("^http[s]?://([^\\s]*?)[:,/]{1}");
		Matcher matcher = pattern.matcher(url);
		matcher.find();
		String server_ip = "127.0.0.1";
		if (matcher.groupCount() > 0)
		{
			try
			{
				server_ip = matcher.group(1);
			} catch (IllegalStateException ex)
			{
				// 未匹配时保留默认地址
			}
		}
		report.setServer_ip(server_ip);
	}
	
	/**
	 * 开始时间<br/>
	 * <br/>
	 * 也即播放的起始位置<br/>
	 */
	public void setStartTime(long time)
	{
		Logger.i(TAG, "setStartTime() time:" + time);
		if (report == null)
		{
			Logger.e(TAG, "setStartTime() report is null 请先调用 setPlayStartTime 来初始化report对象");
			return;
		}
		report.setStart_time(time);
	}
	
	/**
	 * 更新当前的 Buffer 的数据
	 * 注: 必须调用
	 * 	   setPlayBufferStartTime(BufferEnum bufferEnum, long bufferPoint)
	 *     初始化一个 PlayBuffer 对象后才可以调用该方法进行更新
	 *
	 * @param bufferEnum
	 * @param bufferPoint
	 */
	public void updateCurrentPlayBuffer(BufferEnum bufferEnum, long bufferPoint)
	{
		Logger.i(TAG, "updateCurrentPlayBuffer() bufferEnum:" + bufferEnum + ", buffer_point:" + bufferPoint);
		// Works only while a buffer is open; after setPlayBufferEndTime or a pause clears it, the
		// call is ignored.
		if (playBuffer == null) {
			Logger.e(TAG, "updateCurrentPlayBuffer() playBuffer is null 本次更新无效");
			return;
		}
		// Overwrites the point and type of the open buffer, keeping its start time.
		playBuffer.setBuffer_point(bufferPoint, getReportEnum());
		playBuffer.setPlayBufferEnum(bufferEnum);
		Logger.i(TAG, "updateCurrentPlayBuffer() 更新 playBuffer 信息成功");
	}
}
