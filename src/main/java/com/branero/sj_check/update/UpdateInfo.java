/*
 * Holds the update description parsed from the server XML: version name, download URL, numeric
 * version code and release notes. The version and URL setters log each value.
 */
package com.branero.sj_check.update;

public class UpdateInfo {
	private String TAG = "UpdateInfo";
	private String version;
	private String url;
	/**
	 * Stays 0 when the XML has no VersionCode tag; VersionCheckTask compares it against the
	 * installed versionCode.
	 */
	private int versionCode;
	private  String updateContent;

	public String getVersion() {
		return version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public void setVersion(String version) {
		android.util.Log.d(TAG, "setVersion="+version);
		this.version = version;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String content) {
		this.updateContent = content;
	}
	
	

	public String getUrl() {
		return url;
	}

	public void setUrl(String uri) {
		android.util.Log.d(TAG, "setUrl="+uri);
		this.url = uri;
	}
	
	public int getVersionCode() {
		return versionCode;
	}

	@Override
	public String toString() {
		return "ChatUpdataInfo [version=" + version + ", url=" + url
				+ ", verCode=" + versionCode + ", UpdateContent="
				+ updateContent + "]";
	}
}
