/*
 * Records the statistics of one playback in a single shared instance. setPlay_StartTime creates
 * the common record. The other setters add the URL, referrer, drag ranges, pauses and buffering
 * intervals to it, and each open event waits in a field until its end call appends it. The Fill
 * methods build per-mode video info and push it into the channel record (mtv) or the common
 * record. reportServer completes the record with data_type and starts the upload task only if the
 * result passes testReportData.
 */
package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.report.enums.BufferEnum;
import com.dalnorix.core.statistics.collectors.base.BaseDataCollector;
import com.dalnorix.core.statistics.data.common.PlayBuffer;
import com.dalnorix.core.statistics.data.common.PlayPause;
import com.dalnorix.core.statistics.data.common.PlayRange;
import com.dalnorix.core.statistics.data.common.ReportVideoCommonData;
import com.dalnorix.core.statistics.data.personal.ReportTV;
import com.dalnorix.core.statistics.data.personal.ReportVideoBack;
import com.dalnorix.core.statistics.data.personal.ReportVideoInfTimeShift;
import com.dalnorix.core.statistics.data.personal.ReportVideoInfVod;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only one instance exists, created through PlayVideoCollectorHolder. The private constructor
 * keeps callers on getInstance.
 */
public class PlayVideoDataCollector extends BaseDataCollector {

    private final static String TAG = "PlayVideoDataCollector";

    /**
     * Record for the current play. It is null before setPlay_StartTime, after clear, and after
     * setPlay_EndTime or setPlayBuffering_EndTime discard it; in that state most recorders log and
     * return.
     */
    private ReportVideoCommonData mvideodata = null;

    /**
     * Channel record built by init_Fill_ReportTV. FillVideoInf_Back and FillVideoInf_TimeShift
     * forward their info into it only when it is non-null, so init_Fill_ReportTV has to run first.
     */
    private ReportTV mtv = null;
    private ReportVideoInfTimeShift time_shift = null;
    private ReportVideoBack back = null;
    private ReportVideoInfVod vod = null;
    /**
     * Label passed to completeReport and used in the report log lines; setData_Type sets it.
     */
    private String data_type = "";

    /**
     * Open pause, range and buffer events. Each is set by its start call, then appended to
     * mvideodata and cleared by its end call; a second start call replaces a pending one.
     */
    private PlayPause playPause = null;
    private PlayRange playRange = null;
    private PlayBuffer playBuffer = null;

    /**
     * Last URL given to setPlay_Url, kept even when no record exists, so init_Fill_ReportTV can
     * derive the server host from it.
     */
    private String murl = null;

    private PlayVideoDataCollector() {

    }

    /**
     * Collapses runs in the buffer list. A type-3 entry absorbs each directly following type-2
     * entry with an equal buffer point, taking over that entry's end time. Example: [3@p, 2@p,
     * 2@p, 2@q] becomes [3@p ending where the second 2@p ended, 2@q].
     */
    private void _filterInvalidBufferPoints() {
        Logger.i(TAG, "_filterInvalidBufferPoints()");
        if (mvideodata == null) {
            return;
        }
        ArrayList<PlayBuffer> bufferList = mvideodata.getPlay_buffering();
        if (bufferList == null) {
            return;
        }
        for (int i = 0; i < bufferList.size(); i++) {
            PlayBuffer buffer = bufferList.get(i);
            if (buffer.getBuffer_type() != 3) {
                continue;
            }
            // merge following type-2 buffers at the same point into this one
            while (i + 1 < bufferList.size()) {
                // The index is not advanced after a removal, because the list shifts the next
                // candidate into slot i + 1.
                PlayBuffer nextBuffer = bufferList.get(i + 1);
                if (nextBuffer.getBuffer_type() != 2 ||
                        !nextBuffer.getBuffer_point().equals(buffer.getBuffer_point())) {
                    break;
                }
                Logger.i(TAG, "_filterInvalidBufferPoints() drop next buff info!!!");
                Logger.i(TAG, "_filterInvalidBufferPoints() drag buffer info: buffer point - " + buffer.getBuffer_point()
                        + ", " + buffer.getStart_time() + "/" + buffer.getEnd_time());
                Logger.i(TAG, "_filterInvalidBufferPoints() drop buffer info: buffer point - " + nextBuffer.getBuffer_point()
                        + ", " + nextBuffer.getStart_time() + "/" + nextBuffer.getEnd_time());
                buffer.fixEnd_time(nextBuffer.getEnd_time());
                bufferList.remove(i + 1);
                Logger.i(TAG, "_filterInvalidBufferPoints() fixed buffer info: buffer point - " + buffer.getBuffer_point()
                        + ", " + buffer.getStart_time() + "/" + buffer.getEnd_time());
            }
        }
    }

    /**
     * The instance is created once, when this first loads the holder class.
     */
    public static PlayVideoDataCollector getInstance(){
    	return PlayVideoCollectorHolder.collector;
    }
    
    private String getServerIPFromUrl(){
    	if(murl == null) return null;
    	
    	String server_ip = "127.0.0.1";
    	
    	if(murl != null){
        	Pattern p = Pattern.compile("^http[s]?://([^\\s]*?)[:,/]{1}");
        	Matcher m = p.matcher(murl);
        	// The result of find is not checked. On no match, group(1) throws
        	// IllegalStateException, which is swallowed, so the default value stays.
        	m.find();
        	int i = m.groupCount();
        	if(i > 0){
        		try{
        			server_ip = m.group(1);
        		} catch(IllegalStateException e) {
        		}
        		 
        	}
    	}

    	return server_ip;
    }

    /**
     * Lazily creates the back record, sets its is_recommend from the video info, and pushes it
     * into mtv when the channel record exists. The quality chain above sets nothing.
     */
    public void FillVideoInf_Back(PlayerIntentParams info){
		Logger.i(TAG, "FillVideoInf_Back()1 ");
		if("4k".equals(info.mediaQuality)){
			}else if("sd".equals(info.mediaQuality.toLowerCase())){
					}else if ("hd".equals(info.mediaQuality.toLowerCase())){
							}else if ("std".equals(info.mediaQuality.toLowerCase())){
									}
		
		if(back == null)
		{
			back = new ReportVideoBack();
		}
			Logger.i(TAG, "FillVideoInf_Back()2 ");
			back.setIs_recommend(info.nns_videoInfo.is_recommend);
			Logger.i(TAG, "FillVideoInf_Back()3 ");
		
		Logger.i(TAG,"back="+back);
		if(mtv!=null)
		{
			Logger.i(TAG,"================>>fillbacktomtv");
			mtv.FillVideoInfo(back);
		}else{
			Logger.i(TAG,"mtv=null");
		}
		Logger.i(TAG, "FillVideoInf_Back()4 ");
	}

    /**
     * Same flow as FillVideoInf_Back for the time-shift record, except that is_recommend is always
     * "0".
     */
    public void FillVideoInf_TimeShift(PlayerIntentParams info){

		if("4k".equals(info.mediaQuality)){
			}else if("sd".equals(info.mediaQuality.toLowerCase())){
					}else if ("hd".equals(info.mediaQuality.toLowerCase())){
							}else if ("std".equals(info.mediaQuality.toLowerCase())){
									}
		
		if(time_shift == null)
		{
			time_shift = new ReportVideoInfTimeShift();
		}
	
			time_shift.setIs_recommend("0");
		
		if(mtv!=null)
		{
	
			mtv.FillVideoInfo(time_shift);
			
			
		}
		
	}

    
    /**
     * Fills the on-demand record from the player params and pushes it into mvideodata if one
     * exists. The vod object is reused across calls, and every field set below is overwritten each
     * time.
     */
    public void FillVideoInfo_Vod(PlayerIntentParams info){
    	
    	Logger.i(TAG,"FillVideoInfo_Vod ->info.mediaQuality="+info.mediaQuality);
    	
    	
    	int media_assetid  = 0;
    	
		// The definition code comes from the quality. "4k" matches case-sensitively and gives 9;
		// "sd", "hd" and "std" match in any case and give 3, 2 and 1. Anything else leaves 0.
		if("4k".equals(info.mediaQuality))
		{
			media_assetid = 9;
		}
		else if("sd".equals(info.mediaQuality.toLowerCase()))
		{
			media_assetid = 3;
		}
		else if("hd".equals(info.mediaQuality.toLowerCase()))
		{
			media_assetid = 2;
		}
		else if("std".equals(info.mediaQuality.toLowerCase()))
		{
			media_assetid = 1;
		}

    
	    int index = info.nns_index;
	    
		if(vod == null)
		{
			vod = new ReportVideoInfVod();
		}
		// A fresh random session id is generated on every call, so each fill counts as a new
		// session.
		vod.setPlay_session(""+UUID.randomUUID());
		vod.setFstlvl_id(""+info.nns_videoInfo.view_type);
		vod.setSndlvl_id(""+info.nns_videoInfo.videoId);

	
        Logger.i(TAG,"info.nns_index="+info.nns_index);
        Logger.i(TAG,"info.nns_videoInfo.indexList="+info.nns_videoInfo.indexList);
        Logger.i(TAG,"info.nns_mediaIndexList="+info.nns_mediaIndexList);
        // This log dereferences nns_mediaIndexList, so that list must be non-null here.
        Logger.i(TAG,"info.nns_mediaIndexList-size="+info.nns_mediaIndexList.size());		

		
		
		if(null != info.nns_videoInfo.indexList)
		{
	        if(info.nns_videoInfo.indexList  != null && info.nns_videoInfo.indexList.size()>0)
	        {
	        	
	        	// The episode index is clamped to the last entry. Example: an indexList of size 3
	        	// with nns_index 5 uses index 2 for both the clip id and the file id.
	        	if(index >= info.nns_videoInfo.indexList.size())
	        	{
	        		index = info.nns_videoInfo.indexList.size() -1;
	        	}
	        	
	        	Logger.i(TAG,"index1="+index);
	        	if(null != info.nns_videoInfo.indexList.get(index).id)
	        	{
	            vod.setClip_id(""+info.nns_videoInfo.indexList.get(index).id);
	            }
	        }
	
	        if(info.nns_videoInfo.indexList.size()>0 && (info.nns_videoInfo.indexList.get(index)!=null))
	        {
	        	
	        	if(index >= info.nns_videoInfo.indexList.size())
	        	{
	        		index = info.nns_videoInfo.indexList.size() -1;
	        	}
	        	
	        	Logger.i(TAG,"index2="+index);
	        	
	        	// Scans the chosen episode's media entries for one whose type equals the
	        	// lowercased quality. If several match, the last one sets the file id; if none
	        	// match, the file id keeps any earlier value.
	        	for(int i=0;i<info.nns_videoInfo.indexList.get(index).mediaInfo.size();i++)
	        	{
	        		Logger.i(TAG,"info.nns_index i="+i);
	        		
	        		
		            	if(info.mediaQuality!=null)
		        		{
	        			Logger.i(TAG,"info.mediaQuality="+info.mediaQuality+",info.mediaQuality.toLowerCase()="+info.mediaQuality.toLowerCase());
	        			
		        		if(info.mediaQuality.toLowerCase().equals(info.nns_videoInfo.indexList.get(index).mediaInfo.get(i).type))
		        		{
		        			vod.setFile_id(""+info.nns_videoInfo.indexList.get(index).mediaInfo.get(i).media_id);
		        		}
		        		}
	    
	        	}
	        }
		}
		
		// vip_id is "-1" when there is no user info or the user has no vip id.
		if(null != GlobalLogic.getInstance().getUserInfo())
		{
			if(null != GlobalLogic.getInstance().getUserInfo().vip_id)
			{
				
				Logger.i(TAG,""+GlobalLogic.getInstance().getUserInfo().vip_id);
				
				
				vod.setVip_id(""+GlobalLogic.getInstance().getUserInfo().vip_id);
			}
			else
			{
			
				Logger.i(TAG,""+GlobalLogic.getInstance().getUserInfo().vip_id);
				
				vod.setVip_id("-1");
			}
		}
		else
		{
			Logger.i(TAG,"userinfo=null");
			vod.setVip_id("-1");
		}
			
		
			vod.setDefinition(""+media_assetid);   
		
			if(null != info.nns_videoInfo.timeLen)
			{
		
				vod.setEpg_time(""+info.nns_videoInfo.timeLen);
			}
	
			// Null flags fall back to fixed defaults: is_charge "0", is_recommend "0000",
			// is_trylook "0".
			if(null == info.nns_videoInfo.is_charge)
			{
				vod.setIs_charge("0");  
			}
			else
			{
				vod.setIs_charge(""+info.nns_videoInfo.is_charge); 
			}

			if(null != info.nns_videoInfo.is_recommend)
			{
				vod.setIs_recommend(""+info.nns_videoInfo.is_recommend);
			}
			else
			{
				vod.setIs_recommend("0000");
			}

			if(null == info.nns_videoInfo.is_trylook)
			{
				vod.setIs_trylook("0");  
			}
			else
			{
				vod.setIs_trylook(""+info.nns_videoInfo.is_trylook); 
			}

			vod.setTag("");
			
		Logger.i(TAG,"is_charge="+info.nns_videoInfo.is_charge+",is_recommend="+info.nns_videoInfo.is_recommend+",is_trylook="+info.nns_videoInfo.is_trylook);
		
		if(mvideodata !=null)
		{
			mvideodata.FillReportTV(vod);
		}
	}   
    
    @Override
    public void clear() {
    	// Drops the records and video info objects. Open pause, range and buffer events, the URL
    	// and data_type are kept.
    	mtv = null;
        mvideodata = null;
        back = null;
        time_shift = null;
        vod = null;
    }

    @Override
    public HandleReport getHandleReport() {
        return null;
    }

    /**
     * Lazily creates the channel record and sets channel id, start and offset time and the server
     * host. It then pushes the record into mvideodata when one exists. The channel name is only
     * logged.
     */
    public void init_Fill_ReportTV(String pchannel_id ,String pchannel_name ,long pstart_time , long poffset_time) {
        Logger.i(TAG, "init_Fill_ReportTV() pchannel_id=" + pchannel_id + ",pchannel_name=" + pchannel_name + ",pstart_time=" + pstart_time + ",poffset_time=" + poffset_time);

        if(mtv ==null)
        {
        	mtv = new ReportTV();
        }
        	mtv.setChannel_id(pchannel_id);
        	mtv.setStart_time(pstart_time);
        	mtv.setOffset_time(poffset_time);
        // The host is taken from murl, so setPlay_Url must be called before this for a real value.
        Logger.i(TAG, "setData_Type() setServer_ip:" + getServerIPFromUrl());
        	mtv.setServer_ip(getServerIPFromUrl());


        if(mvideodata !=null)
        {
		mvideodata.FillReportTV(mtv);
        }
    }


    @Override
    public void reportServer() {
        Logger.i(TAG, "reportServer()");
        // Nothing is reported when no play was started or the record was discarded.
        if(mvideodata == null) {
            Logger.e(TAG, "reportServer() mvideodata=null");
            return;
        }

        ReportCommonData json = completeReport(mvideodata, data_type);
        if(testReportData(json)){
            Logger.i(TAG, data_type + "：开启数据上报任务");
            startTask();
        }else{
            Logger.i(TAG, data_type + ":json数据错误不上报");
        }
    }

    public void setData_Type(String pdata_type) {
        Logger.i(TAG, "setData_Type() pdata_type:" + pdata_type);
        this.data_type = pdata_type;
    }

    //播放结束
    public void setPlay_EndTime() {
    	
    	 Logger.i(TAG, "setPlay_EndTime()");
         if(mvideodata == null) {
             Logger.e(TAG, "setPlay_EndTime() report is null 请先调用 setPlayStartTime 来初始化mvideodata对象");
             return;
         }
         // Stamps the end time. If it equals the start string, the whole record is dropped, so a
         // later reportServer logs and returns.
         mvideodata.setPlay_end_time(Tools.getTimeString());
         
         if(mvideodata.getPlay_start_time().equals(mvideodata.getPlay_end_time()))
         {
        	 Logger.e(TAG, "setPlay_EndTime() 播放器拉起时间大于播放器关闭时间，数据异常。。。停止上报");
        	                         mvideodata = null;
                         	
        	 
         }
    	
    }

    //播放开始
    public void setPlay_StartTime() {
        // Always starts a new record, discarding any previous one, including its ranges, pauses
        // and buffers.
        mvideodata = new ReportVideoCommonData();
        mvideodata.setPlay_start_time(Tools.getTimeString());
		Logger.i(TAG, "setPlay_StartTime() mvideodata ==null is"+(mvideodata==null));
    }
    

    //播放地址
    public void setPlay_Url(String purl) {
        Logger.i(TAG, "setPlay_Url() url:" + purl);
        // murl is stored before the record check so the server host stays available. A null URL
        // also sets murl to null, which makes getServerIPFromUrl return null.
        murl = purl;
        if(mvideodata == null) {
            Logger.e(TAG, "setPlayUrl() report is null 请先调用 setPlayStartTime 来初始化report对象");
            return; 
        }
        if(purl==null){
            Logger.e(TAG, "setPlayUrl() url is null 播放地址不能为空...");
            return;
        }
        try {
	        mvideodata.setPlay_url(purl);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    //播放拖动开始
    public void setPlayRange_StartPoint(long point) {
        Logger.i(TAG, "setPlayRange_StartPoint() start_point:" + point);
        if(mvideodata == null) {
            Logger.e(TAG, "setPlayRange_StartPoint() report is null 请先调用 setPlayStartTime 来初始化mvideodata对象");
            return;
        }
        // Each drag gets a random id. A range left open by an earlier start is replaced and never
        // reported.
        playRange = new PlayRange("" + UUID.randomUUID());
        playRange.setStart_point(point, 0);
    }


    //播放拖动结束
    public void setPlayRange_EndPoint(long point) {
        Logger.i(TAG, "setPlayRange_EndPoint() end_point:" + point);
        if(mvideodata == null) {
            Logger.e(TAG, "setPlayRange_EndPoint() is null 请先调用 setPlayStartTime 来初始化mvideodata对象");
            return;
        }
        // An end without a matching start is ignored, so only complete ranges reach the record.
        if(playRange == null || playRange.getStart_point() == null || playRange.getStart_time() == null){
            Logger.e(TAG, "setPlayRange_EndPoint() playRange is null 请先调用 setPlayRangeStartPoint 来初始化 playRange对象");
            return;
        }
        playRange.setEnd_point(point, 0);
        mvideodata.addPlayRange(playRange);
        playRange = null;
    }


    //设置播放暂停开始
    public void setPlayPause_StartTime(long pause_poinit) {
        Logger.i(TAG, "setPlayPause_StartTime() pause_point:" + pause_poinit);
        if(mvideodata == null) {
            Logger.e(TAG, "setPlayPause_StartTime() report is null 请先调用 setPlayStartTime 来初始化mvideodata对象");
            return;
        }
        playPause = new PlayPause();
        playPause.setPause_point(pause_poinit);
        // If a buffer is still open (started, not ended), the pause takes the buffer's start time
        // and the buffer is discarded. A buffering that turns into a pause is then recorded as one
        // pause from the buffer's start.
        if(playBuffer != null) {
            if(playBuffer.getEnd_time() == null && playBuffer.getStart_time() != null){
                playPause.setStart_time(playBuffer.getStart_time());
                playBuffer = null;
            }
            else{
                playPause.setStart_time(Tools.getTimeString());
            }
        }
        else{
            playPause.setStart_time(Tools.getTimeString());
        }
     }


    //设置播放暂停结束
    public void setPlayPause_EndTime() {
        Logger.i(TAG, "setPlayPause_EndTime()");
        if (mvideodata == null) {
            Logger.e(TAG, "setPlayPause_EndTime() report is null 请先调用 setPlayStartTime 来初始化mvideodata对象");
            return;
        }
        // An end without a started pause is ignored.
        if (playPause == null || playPause.getStart_time() == null)
            return;
        if (playBuffer != null) {
        }
        playPause.setEnd_time(Tools.getTimeString());
        mvideodata.addPlayPause(playPause);
        playPause = null;
    }

    //设置播放暂停次数

    public void setPlayPause_Times(String play_pause_times){
    	// Has no record check, so setPlay_StartTime must come first.
    	mvideodata.setPlay_pause_times(play_pause_times);
    }
    
    //开始播放缓冲
    public void setPlayBuffering_StartTime(BufferEnum bufferEnum, long buffer_point) {
        Logger.i(TAG, "setPlayBuffering_StartTime() bufferEnum:" + bufferEnum + ", buffer_point:" + buffer_point);
        if(mvideodata == null) {
            Logger.e(TAG, "setPlayBuffering_StartTime() mvideodata is null 请先调用 setPlayStartTime 来初始化mvideodata对象");
            return;
        }
        String buffer_id = "" + UUID.randomUUID();
        // Starts a new open buffer with a random id and the current time, replacing any buffer
        // still open.
        playBuffer = new PlayBuffer(bufferEnum.getValue(), buffer_id);
        playBuffer.setStart_time();
        playBuffer.setBuffer_point(buffer_point, 0);
    }
    
    //更新当前缓冲的缓冲点与类型
    public void updateCurrentPlayBuffer(BufferEnum bufferEnum , long buffer_point){
    	Logger.i(TAG, "updateCurrentPlayBuffer() bufferEnum:" + bufferEnum + ", buffer_point:" + buffer_point);
    	// Changes only an open buffer; with none open, the update is logged and dropped.
    	if(playBuffer==null){
    		Logger.e(TAG, "updateCurrentPlayBuffer() playBuffer is null 本次更新无效");
    		return;
        }
    	playBuffer.setBuffer_point(buffer_point, 0);
    	playBuffer.setPlayBufferEnum(bufferEnum.getValue());
    	Logger.i(TAG, "updateCurrentPlayBuffer() 更新 playBuffer 信息成功");
    }
    
    //结束播放缓冲
    public void setPlayBuffering_EndTime() {
        Logger.i(TAG, "setPlayBuffering_EndTime()");
        if(mvideodata == null) {
            Logger.e(TAG, "setPlayBuffering_EndTime() report is null 请先调用 setPlayStartTime 来初始化report对象");
            return;
        }
        if(playBuffer == null ||  playBuffer.getStart_time() == null || playBuffer.getBuffer_point() == null){
            Logger.e(TAG, "setPlayBuffering_EndTime() playBuffer is null 请先调用 setPlayBufferStartTime 来初始化 playBuffer对象");
            return;
        }

        playBuffer.setEnd_time();
        // Start and end are compared in whole seconds. A drag buffer that lasted under a second is
        // kept but retyped as BUFFER_DRAG_EXCEPTION.
        long buffer_start = Tools.time2sec(playBuffer.getStart_time());
        long buffer_end = Tools.time2sec(playBuffer.getEnd_time());
        if((buffer_end == buffer_start) && (playBuffer.getBuffer_type() == BufferEnum.BUFFER_DRAG.getValue())){
            playBuffer.setBuffer_type(BufferEnum.BUFFER_DRAG_EXCEPTION.getValue());
        }
        else if(buffer_end == buffer_start){
            Logger.e(TAG, "setPlayBufferEndTime() 缓冲的开始时间 等于 缓冲的结束时间");
            // For a buffer of any other type that lasted under a second, the whole record is
            // discarded unless one of these four DeviceInfo checks is true. On that return the
            // open buffer is not cleared.
            if(!(DeviceInfo.isFJYD() || DeviceInfo.isHMD() || DeviceInfo.isJLLT() || DeviceInfo.isSDLT())) {
                mvideodata = null;
                return;
            }
        }
        mvideodata.addPlayBuffer(playBuffer);
        Logger.e(TAG, "setPlayBufferEndTime() addPlayBuffer : size: " + mvideodata.getPlay_buffering().size());
        playBuffer = null;
    }

    public void setRef(String ref) {
        // referrer
        if (mvideodata != null) {
            mvideodata.setRef(ref);
        }
		Logger.i(TAG, "setPlay_StartTime() mvideodata ==null is"+(mvideodata==null));
    }

    /**
     * Holds the single instance, built when this class is first loaded by getInstance.
     */
    private static class PlayVideoCollectorHolder{
    	public final static PlayVideoDataCollector collector = new PlayVideoDataCollector();
    }
}
