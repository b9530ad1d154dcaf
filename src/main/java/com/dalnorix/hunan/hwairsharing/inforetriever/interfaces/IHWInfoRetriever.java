package com.dalnorix.hunan.hwairsharing.inforetriever.interfaces;

/**
 * @Description: IHWInfoRetriever interface 接口 「信息获取者」
 * */

public interface IHWInfoRetriever {

	/**
	 * @Description: 需要往这个接口获取信息的字符串
	 * */
	public String getFilter();

	/**
	 * @Description: 返回封装的数据
	 * */
	public String getInfo();

	/**
	 * @Description: 获取下一个「信息获取者」
	 * */
	public IHWInfoRetriever getNextRetriever();

	/**
	 * @Description: info对象
	 * */
	public void setData(Object info);

	/**
	 * @Description: 设置下一个「信息获取者」
	 * */
	public void setNextRetriever(IHWInfoRetriever retriever);
}
