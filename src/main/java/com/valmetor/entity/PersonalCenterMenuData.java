/*
 * Plain data holder for fifteen String values of a personal-centre menu, each exposed through a
 * matching getter and setter with no other logic. Nothing is computed or checked here, so whatever
 * a caller sets is returned unchanged, and any field never set stays null.
 */
package com.valmetor.entity;

public class PersonalCenterMenuData {
	/**
	 * Each field defaults to null, and nothing normalises null or empty strings, so a reader has
	 * to cope with both.
	 */
	private String changePwd;
	private String myMaterial;
	private String myOrder;
	private String myFCode;
	private String myMsg;
	private String myDrawing;//我的图纸
	private String myQuestinAndAnswer;//我的问答
	private String myCollection;
	private String afterSaleService;
	private String decorationLog;
	private String myReservationCode;
	private String myNote;
	private String myHouse;
	private String commonProblem;
	private String selectMaterialUrl;
	
	/**
	 * Accessors follow the JavaBeans get/set pattern, so the derived property names match the
	 * fields; for example getMyFCode maps to the property myFCode.
	 */
	public String getChangePwd() {
		return changePwd;
	}
	public void setChangePwd(String changePwd) {
		this.changePwd = changePwd;
	}
	public String getMyMaterial() {
		return myMaterial;
	}
	public void setMyMaterial(String myMaterial) {
		this.myMaterial = myMaterial;
	}
	public String getMyOrder() {
		return myOrder;
	}
	public void setMyOrder(String myOrder) {
		this.myOrder = myOrder;
	}
	public String getMyFCode() {
		return myFCode;
	}
	public void setMyFCode(String myFCode) {
		this.myFCode = myFCode;
	}
	public String getMyMsg() {
		return myMsg;
	}
	public void setMyMsg(String myMsg) {
		this.myMsg = myMsg;
	}
	public String getMyDrawing() {
		return myDrawing;
	}
	public void setMyDrawing(String myDrawing) {
		this.myDrawing = myDrawing;
	}
	/**
	 * The accessor keeps the field's own spelling, so renaming either side would change the
	 * property name that any name-based mapping sees.
	 */
	public String getMyQuestinAndAnswer() {
		return myQuestinAndAnswer;
	}
	public void setMyQuestinAndAnswer(String myQuestinAndAnswer) {
		this.myQuestinAndAnswer = myQuestinAndAnswer;
	}
	public String getMyCollection() {
		return myCollection;
	}
	public void setMyCollection(String myCollection) {
		this.myCollection = myCollection;
	}
	public String getAfterSaleService() {
		return afterSaleService;
	}
	public void setAfterSaleService(String afterSaleService) {
		this.afterSaleService = afterSaleService;
	}
	public String getDecorationLog() {
		return decorationLog;
	}
	public void setDecorationLog(String decorationLog) {
		this.decorationLog = decorationLog;
	}
	public String getMyReservationCode() {
		return myReservationCode;
	}
	public void setMyReservationCode(String myReservationCode) {
		this.myReservationCode = myReservationCode;
	}
	public String getMyNote() {
		return myNote;
	}
	public void setMyNote(String myNote) {
		this.myNote = myNote;
	}
	public String getMyHouse() {
		return myHouse;
	}
	public void setMyHouse(String myHouse) {
		this.myHouse = myHouse;
	}
	public String getCommonProblem() {
		return commonProblem;
	}
	public void setCommonProblem(String commonProblem) {
		this.commonProblem = commonProblem;
	}
	public String getSelectMaterialUrl() {
		return selectMaterialUrl;
	}
	public void setSelectMaterialUrl(String selectMaterialUrl) {
		this.selectMaterialUrl = selectMaterialUrl;
	}
}
