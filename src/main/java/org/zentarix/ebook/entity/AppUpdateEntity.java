/*
 * Holds the update check answer: a status code and message around a Datas with the apk url and
 * build id. It has getters and setters only; no field is checked or defaulted.
 */
package org.zentarix.ebook.entity;

/**
 * Answer of misc/update. buildId is text; callers parse it before comparing it with the
 * installed versionCode.
 */
public class AppUpdateEntity {
	private int statusCode;
	private String message;
	private Datas datas;

	public Datas getDatas() {
		return datas;
	}

	public String getMessage() {
		return message;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setDatas(Datas datas) {
		this.datas = datas;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * buildId is null until set, so a caller parsing it must handle null.
	 */
	public static class Datas {
		private String url;
		private String buildId;

		public String getBuildId() {
			return buildId;
		}

		public String getUrl() {
			return url;
		}

		public void setBuildId(String buildId) {
			this.buildId = buildId;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
