/*
 * Holds one progress stage as raw values: String id, name, type and owning process id, an int
 * state, and planned and real finish dates kept both as given and as separate formatted copies.
 * Only getters and setters exist, so no date parsing or state checking happens here.
 */
package com.valmetor.entity;

public class ProgressStageEntity {
	private String pointId;
	private String pointName;
	private String realFinishDate;
	private String plantFinishDate;
	private String processId;
	/**
	 * This is the only primitive field, so an unset state reads as 0 rather than null.
	 */
	private int pointState;
	private String pointType;
	
	/**
	 * The formatted copies are independent of the raw dates above: setting realFinishDate leaves
	 * formatRealFinishDate untouched, so whoever fills one must also fill the other.
	 */
	private String formatPlantFinishDate;
	private String formatRealFinishDate;
	
	public String getPointId() {
		return pointId;
	}
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public String getRealFinishDate() {
		return realFinishDate;
	}
	public void setRealFinishDate(String realFinishDate) {
		this.realFinishDate = realFinishDate;
	}
	public String getPlantFinishDate() {
		return plantFinishDate;
	}
	public void setPlantFinishDate(String plantFinishDate) {
		this.plantFinishDate = plantFinishDate;
	}
	
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public int getPointState() {
		return pointState;
	}
	public void setPointState(int pointState) {
		this.pointState = pointState;
	}
	public String getPointType() {
		return pointType;
	}
	public void setPointType(String pointType) {
		this.pointType = pointType;
	}
	public String getFormatPlantFinishDate() {
		return formatPlantFinishDate;
	}
	public void setFormatPlantFinishDate(String formatPlantFinishDate) {
		this.formatPlantFinishDate = formatPlantFinishDate;
	}
	public String getFormatRealFinishDate() {
		return formatRealFinishDate;
	}
	public void setFormatRealFinishDate(String formatRealFinishDate) {
		this.formatRealFinishDate = formatRealFinishDate;
	}
	
	
}
