/*
 * Builds a list of per-day schedules during a SAX parse. A program element sets three ts values,
 * and each later day element starts a PlayBillStruct that copies them. Each item element is
 * appended to the current day, and the day's end tag adds that day to the list. Read the result
 * with getPlayBillList once parsing is done.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillStruct;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetLiveBillHander extends DefaultHandler {
	/**
	 * Created on the first parse and cleared, not replaced, on later ones, so a list returned
	 * earlier empties when this handler is reused.
	 */
	private ArrayList<PlayBillStruct> playBillList;
	private PlayBillItem pBill;
	private PlayBillStruct pBillInfo;
	/**
	 * Copied into a day only when its start tag is seen, so a program element affects only the
	 * days that follow it; with no program element they stay 0.
	 */
	private int tsLimitMin = 0;
	private int tsLimitMax = 0;
	private int tsDefaultPos = 0;
	
	public GetLiveBillHander(){
	}
	
	public void startDocument () throws SAXException {
		if(playBillList == null)
			playBillList = new ArrayList<PlayBillStruct>();
		else
			playBillList.clear();
		super.startDocument();
	}
	
	public void startElement (String uri, String localName, String qName,
            Attributes attr)  throws SAXException {
		if(localName.equalsIgnoreCase("program")){
			// A missing attribute gives null, which Integer.valueOf rejects with
			// NumberFormatException, so absent and non-numeric values both become 0.
			try{
				tsLimitMin = Integer.valueOf(attr.getValue("ts_limit_min"));
			}catch(NumberFormatException e){
				tsLimitMin = 0;
			}
			try{
				tsLimitMax = Integer.valueOf(attr.getValue("ts_limit_max"));
			}catch(NumberFormatException e){
				tsLimitMax = 0;
			}
			try{
				tsDefaultPos = Integer.valueOf(attr.getValue("ts_default_pos"));
			}catch(NumberFormatException e){
				tsDefaultPos = 0;
			}
		}else if(localName.equalsIgnoreCase("day")){
			pBillInfo = new PlayBillStruct();
			pBillInfo.day = attr.getValue("day");
			pBillInfo.arrPlayBill = new ArrayList<PlayBillItem>();
			pBillInfo.tsLimitMin = tsLimitMin;
			pBillInfo.tsLimitMax = tsLimitMax;
			pBillInfo.tsDefaultPos = tsDefaultPos;
		}else if(localName.equalsIgnoreCase("item")){
			pBill = new PlayBillItem();
			pBill.desc = attr.getValue("text");
			try{
				// Calling trim on a missing attribute throws NullPointerException, hence the wider
				// catch; for example, " 90 " gives 90 and "abc" gives 0.
				pBill.timeLen = Integer.valueOf(attr.getValue("time_len").trim());
			}catch(NumberFormatException | NullPointerException e){
				pBill.timeLen = 0;
			}
			try{
				pBill.can_play = Integer.valueOf(attr.getValue("can_play").trim());
			}catch(NumberFormatException | NullPointerException e){
				pBill.can_play = 0;
			}
			pBill.img_big = attr.getValue("img_big");
			pBill.img_normal = attr.getValue("img_normal");
			pBill.img_small = attr.getValue("img_small");
			pBill.summary = attr.getValue("summary");
			pBill.begin = attr.getValue("begin");
			try{
				pBillInfo.arrPlayBill.add(pBill);
			}catch(NullPointerException e){
				pBillInfo.arrPlayBill = new ArrayList<PlayBillItem>();
				pBillInfo.arrPlayBill.add(pBill);
			}
		}
		super.startElement(uri, localName, qName, attr);
	}
	
	public void endElement (String uri, String localName, String qName) throws SAXException {
		if(localName.equalsIgnoreCase("day")){
			// Adds the object created at the start tag, which already holds the day's items.
			playBillList.add(pBillInfo);
		}
		super.endElement(uri, localName, qName);
	}
	
	public ArrayList<PlayBillStruct> getPlayBillList(){
		return playBillList;
	}
}
