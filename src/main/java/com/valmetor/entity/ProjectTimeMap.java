/*
 * Carries a project's schedule figures as eleven Strings: planned, current and real working or
 * finish dates, their timestamp counterparts, and counts of real, current and stopped working
 * days. It is a pure getter and setter holder with no conversion, so every date, timestamp and
 * count arrives and leaves as text.
 */
package com.valmetor.entity;

public class ProjectTimeMap {
	/**
	 * Timestamp fields are stored apart from the date fields of the same meaning, for instance
	 * planFinishDateTimestamp beside planFinishDate, and nothing here keeps each pair in step.
	 */
	private String planWorkingDateTimestamp;
	private String planFinishDateTimestamp;
	private String workingDateTimestamp;
	
	/**
	 * Day counts are Strings too, so arithmetic needs parsing first; Integer.parseInt on a null or
	 * non-numeric value throws NumberFormatException.
	 */
	private String realWorkingDays;
	private String currentWorkingDays;
	private String workingDate;
	private String stopWorkingDays;
	private String planWorkingDate;
	private String planFinishDate;
	/**
	 * Like every field here, these default to null, so reading them before their setters have run
	 * gives null rather than an empty string.
	 */
	private String realFinishDateTimestamp;
	private String realFinishDate;
	
	public String getPlanWorkingDateTimestamp() {
		return planWorkingDateTimestamp;
	}
	public void setPlanWorkingDateTimestamp(String planWorkingDateTimestamp) {
		this.planWorkingDateTimestamp = planWorkingDateTimestamp;
	}
	public String getPlanFinishDateTimestamp() {
		return planFinishDateTimestamp;
	}
	public void setPlanFinishDateTimestamp(String planFinishDateTimestamp) {
		this.planFinishDateTimestamp = planFinishDateTimestamp;
	}
	public String getWorkingDateTimestamp() {
		return workingDateTimestamp;
	}
	public void setWorkingDateTimestamp(String workingDateTimestamp) {
		this.workingDateTimestamp = workingDateTimestamp;
	}
	public String getRealWorkingDays() {
		return realWorkingDays;
	}
	public void setRealWorkingDays(String realWorkingDays) {
		this.realWorkingDays = realWorkingDays;
	}
	public String getCurrentWorkingDays() {
		return currentWorkingDays;
	}
	public void setCurrentWorkingDays(String currentWorkingDays) {
		this.currentWorkingDays = currentWorkingDays;
	}
	public String getWorkingDate() {
		return workingDate;
	}
	public void setWorkingDate(String workingDate) {
		this.workingDate = workingDate;
	}
	public String getStopWorkingDays() {
		return stopWorkingDays;
	}
	public void setStopWorkingDays(String stopWorkingDays) {
		this.stopWorkingDays = stopWorkingDays;
	}
	public String getPlanWorkingDate() {
		return planWorkingDate;
	}
	public void setPlanWorkingDate(String planWorkingDate) {
		this.planWorkingDate = planWorkingDate;
	}
	public String getPlanFinishDate() {
		return planFinishDate;
	}
	public void setPlanFinishDate(String planFinishDate) {
		this.planFinishDate = planFinishDate;
	}
	public String getRealFinishDateTimestamp() {
		return realFinishDateTimestamp;
	}
	public void setRealFinishDateTimestamp(String realFinishDateTimestamp) {
		this.realFinishDateTimestamp = realFinishDateTimestamp;
	}
	public String getRealFinishDate() {
		return realFinishDate;
	}
	public void setRealFinishDate(String realFinishDate) {
		this.realFinishDate = realFinishDate;
	}
	
	
}
