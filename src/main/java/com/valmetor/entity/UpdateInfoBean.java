package com.valmetor.entity;

/**
 * A newer app version: forceUpdate 1 means the update may not be skipped, url is the APK (the
 * Volley check puts RemoteAPI.HOST before it).
 */
public class UpdateInfoBean {
	private int forceUpdate;
	private String changeLog;
	private String url;

	public int getForceUpdate() {
		return forceUpdate;
	}
	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	public String getChangeLog() {
		return changeLog;
	}
	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
