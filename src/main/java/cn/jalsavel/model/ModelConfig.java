/*
 * Holds three path strings that are set only through setters, so all start as null. toString joins
 * them into one bracketed line for logging or display.
 */
package cn.jalsavel.model;

public class ModelConfig {

	private String bsPath;
	
	private String corePath;
	
	private String filePath;


	public String getCorePath() {
		return corePath;
	}

	public void setCorePath(String corePath) {
		this.corePath = corePath;
	}

	public String getBsPath() {
		return bsPath;
	}

	public void setBsPath(String bsPath) {
		this.bsPath = bsPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}


	/**
	 * Prints corePath before bsPath, which is not their declaration order; unset fields print as
	 * "null", e.g. 【corePath:null  bsPath:null  filePath:null】.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("【");
		result.append("corePath:").append(corePath).append("  ");
		result.append("bsPath:").append(bsPath).append("  ");
		result.append("filePath:").append(filePath);
		result.append("】");
		return result.toString();
	}
	
}
