package com.dalnorix.core.statistics.collectors;

import com.dalnorix.core.statistics.collectors.base.BaseDataCollectorJsonV2;
import com.dalnorix.core.statistics.data.common.ReportVideoCommonDataV2;
import com.dalnorix.core.statistics.reporter.HandleReport;
import com.dalnorix.core.utils.Logger;

/**
 * 视频播放统计数据采集器. <br/>
 * 
 */
public class PlayVideoDataCollectorV2 extends BaseDataCollectorJsonV2 {
	private String TAG = "PlayVideoDataCollectorV2";
	private ReportVideoCommonDataV2 mre = null;
	/**
	 * act and ra are kept on the collector, not in mre, and are passed to completeReport at report
	 * time. clean() does not reset them, so they carry over to later reports until set again.
	 */
	String act = "";
	String ra = "";

	private PlayVideoDataCollectorV2() {
		mre = new ReportVideoCommonDataV2();
	}

	/**
	 * Every caller gets this one instance, so values set by one caller go into the next report
	 * from any caller.
	 */
	public static PlayVideoDataCollectorV2 getInstance() {
		return EntranceCollectorHolder.collector;
	}

	/**
	 * Resets only the fields held in mre; act and ra keep their values.
	 */
	public void clean() {
		mre.clean();
	}

	/**
	 * Reads back from the shared record, so it returns the last value set until clean() runs.
	 */
	public String getCt() {
		return mre.getCt();
	}

	public String getEt() {
		return mre.getEt();
	}

	@Override
	public HandleReport getHandleReport() {
		return null;
	}

	@Override
	public void reportServer() {
		if (mre == null) {
			Logger.e(TAG, "上报数据为空");
			return;
		}

		// The payload is built from mre plus act and ra. If the check fails, nothing is sent and
		// every field keeps its value.
		boolean normal = testReportData(completeReport(mre, act, ra));

		if (normal) {
			Logger.i(TAG, "entrance：开启数据上报任务");
			startTask();
		} else {
			Logger.i(TAG, "entrance:json数据错误不上报");
		}

		return;

	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setAp(String ap) {
		this.mre.setAp(ap);
	}

	/**
	 * 广告的uuid 相当于adid
	 * 
	 * @param bg_uuid
	 */
	public void setBg_uuid(String bg_uuid) {
		this.mre.setBg_uuid(bg_uuid);
	}

	/**
	 * 直播bid
	 * 
	 * @param bid
	 */
	public void setBid(String bid) {
		this.mre.setBid(bid);
	}

	/**
	 * id
	 * 
	 * @param id
	 */
	public void setCid(String id) {
		this.mre.setCid(id);
	}

	/**
	 * 开始播放时间
	 * 
	 * @param ct
	 */
	public void setCt(String ct) {
		this.mre.setCt(ct);
	}

	/**
	 * 所采码率 {0 流畅，1 标清，2 高清，3 超清，4 1080P，5 720P} 清晰度 高清 超清 蓝光
	 * 
	 * @param def
	 */
	public void setDef(String def) {
		this.mre.setDef(def);
	}

	/**
	 * 结束播放时间
	 * 
	 * @param et
	 */
	public void setEt(String et) {
		this.mre.setEt(et);
	}

	/**
	 * 在播放列表的索引
	 * 
	 * @param idx
	 */
	public void setIdx(String idx) {
		this.mre.setIdx(idx);
	}

	/**
	 * 资源来源 {0 在线，1 本地}
	 * 
	 * @param isrc
	 */
	public void setIsrc(String isrc) {
		this.mre.setIsrc(isrc);
	}

	/**
	 * 试看
	 * 
	 * @param istry
	 */
	public void setIstry(String istry) {
		this.mre.setIstry(istry);
	}

	/**
	 * 运营平台lineId 电影频道媒资Id 点播的lineId 频道Id
	 * 
	 * @param oplid
	 */
	public void setOplid(String oplid) {
		this.mre.setOplid(oplid);
	}

	/**
	 * 运营平台videoId 专题id 点播的videoId 鑫云pid
	 * 
	 * @param ovid
	 */
	public void setOvid(String ovid) {
		this.mre.setOvid(ovid);
	}

	/**
	 * 计费方式
	 * 
	 * @param pay
	 */
	public void setPay(String pay) {
		this.mre.setPay(pay);
	}

	/**
	 * 点播的plid
	 * 
	 * @param plid
	 */
	public void setPlid(String plid) {
		this.mre.setPlid(plid);
	}

	/**
	 * 播放时间
	 * 
	 * @param pt
	 */
	public void setPt(String pt) {
		this.mre.setPt(pt);
	}

	/**
	 * url
	 * 
	 * @param purl
	 */
	public void setPurl(String purl) {
		this.mre.setPurl(purl);
	}

	/**
	 * App版本
	 * 
	 * @param pver
	 */
	public void setPver(String pver) {
		this.mre.setPver(pver);
	}

	/**
	 * 调用播放器的来源
	 * 
	 * @param ra
	 */
	public void setRa(String ra) {
		this.ra = ra;
	}

	/**
	 * 录播的频道id
	 * 
	 * @param recsrc
	 */
	public void setRcsrc(String recsrc) {
		this.mre.setRcsrc(recsrc);
	}

	/**
	 * 引用页面
	 * 
	 * @param ref
	 */
	public void setRef(String ref) {
		this.mre.setRef(ref);
	}

	/**
	 * VOD子产品媒资的lineId
	 * 
	 * @param supid
	 */
	public void setSoplid(String supid) {
		this.mre.setSoplid(supid);
	}

	/**
	 * VOD子产品媒资的videoId
	 * 
	 * @param sovid
	 */
	public void setSovid(String sovid) {
		this.mre.setSovid(sovid);
	}

	/**
	 * 视频的总时长
	 * 
	 * @param td
	 */
	public void setTd(String td) {
		this.mre.setTd(td);
	}

	/**
	 * tid
	 * 
	 * @param tid
	 */
	public void setTid(String tid) {
		this.mre.setTid(tid);
	}

	/**
	 * url
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.mre.setUrl(url);
	}

	/**
	 * vid
	 * 
	 * @param vid
	 */
	public void setVid(String vid) {
		this.mre.setVid(vid);
	}

	// 单例模式
	private static class EntranceCollectorHolder {
		/**
		 * Created when getInstance first loads this holder. JVM class initialization makes this
		 * happen once, even with concurrent callers.
		 */
		public static final PlayVideoDataCollectorV2 collector = new PlayVideoDataCollectorV2();
	}

}
