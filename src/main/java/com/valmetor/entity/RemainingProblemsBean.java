/*
 * Stores one outstanding problem record as eight Strings: an id, an apply id, a question and
 * answer, needPay, a time both raw and formatted, and the person liable. It has plain getters and
 * setters only.
 */
package com.valmetor.entity;

public class RemainingProblemsBean {

	private String id;
	private String premissTime;
	private String applyId;
	/**
	 * premissTimeFmt is not derived from premissTime in this class; the two are set independently
	 * and can disagree.
	 */
	private String premissTimeFmt;
	private String question;
	private String answer;
	private String needPay;
	private String personLiable;//负责人
	
	
	public String getPersonLiable() {
		return personLiable;
	}
	public void setPersonLiable(String personLiable) {
		this.personLiable = personLiable;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPremissTime() {
		return premissTime;
	}
	public void setPremissTime(String premissTime) {
		this.premissTime = premissTime;
	}
	public String getApplyId() {
		return applyId;
	}
	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}
	public String getPremissTimeFmt() {
		return premissTimeFmt;
	}
	public void setPremissTimeFmt(String premissTimeFmt) {
		this.premissTimeFmt = premissTimeFmt;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getNeedPay() {
		return needPay;
	}
	public void setNeedPay(String needPay) {
		this.needPay = needPay;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
}
