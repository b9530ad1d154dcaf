/*
 * Holds one user-interaction record as plain string fields: when it happened, which operation, the
 * page, area and element involved, a row and column position, and any typed input. The timestamp
 * is fixed when the object is built; every other field starts null and is filled through setters.
 * Two setters take enums instead of strings: setOperation stores the enum's text, and setPage
 * copies both id and name from one page enum.
 */
package com.dalnorix.core.domain;

import com.dalnorix.core.report.enums.OperationEnum;
import com.dalnorix.core.report.enums.PageEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OperationParam {

	private String op_time = null;

	private String operation = null;

	private String page_id = null;

	private String page_name = null;

	private String area_id = null;

	private String aera_name = null;

	private String element_id = null;

	private String element_name = null;

	private String element_attr = null;

	private String pos_row = null;

	private String pos_col = null;

	private String user_input = null;

	public OperationParam() {
		super();
		// The pattern has no zone offset or milliseconds, so a value such as ...T14:05:09 reads as
		// device-local time in the default time zone, to the second.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		op_time = df.format(new Date());
	}

	public String getAera_name() {
		return aera_name;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getElement_attr() {
		return element_attr;
	}

	public String getElement_id() {
		return element_id;
	}

	public String getElement_name() {
		return element_name;
	}

	public String getOp_time() {
		return op_time;
	}

	public String getOperation() {
		return operation;
	}

	public String getPage_id() {
		return page_id;
	}

	public String getPage_name() {
		return page_name;
	}

	public String getPos_col() {
		return pos_col;
	}

	public String getPos_row() {
		return pos_row;
	}

	public String getUser_input() {
		return user_input;
	}

	public void setAera_name(String aera_name) {
		this.aera_name = aera_name;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setElement_attr(String element_attr) {
		this.element_attr = element_attr;
	}

	public void setElement_id(String element_id) {
		this.element_id = element_id;
	}

	public void setElement_name(String element_name) {
		this.element_name = element_name;
	}

	public void setOperation(OperationEnum operation) {
		// Concatenating with an empty string never throws: a null argument stores the text "null",
		// otherwise the enum's toString result is stored.
		this.operation = operation + "";
	}

	public void setPage(PageEnum pageEnum) {
		// A null pageEnum throws NullPointerException here, before either page field is changed.
		this.page_id = pageEnum.getId();
		this.page_name = pageEnum.getName();
	}

	public void setPos_col(String pos_col) {
		this.pos_col = pos_col;
	}

	public void setPos_row(String pos_row) {
		this.pos_row = pos_row;
	}

	public void setUser_input(String user_input) {
		this.user_input = user_input;
	}

}
