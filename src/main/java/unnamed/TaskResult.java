/*
 * Serializable base for task outcomes: subclasses give the task type, and the base holds an error
 * code, success flag, text fields, a formatted start time and switch counts. Construction stamps
 * the current time as yyyy-MM-dd HH:mm:ss in the default locale. The error helpers look up
 * ErrorMessages text only for a nonzero code and return an empty string for code 0.
 */
package unnamed;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class TaskResult implements Serializable {

	private int errorCode;
	private String detail = "";
	private boolean success = false;
	private String extra = "";
	private String summary = "";
	private String startTime = "";
	private int networkSwitchCount = 0;
	private int cellSwitchCount = 0;

	public abstract int getTaskType();

	public TaskResult() {
		errorCode = 0;
		setStartTime(System.currentTimeMillis());
	}

	public void setStartTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		String timeStr = format.format(new Date(time));
		this.startTime = timeStr;
	}

	public void setErrorCode(int errcode) {
		errorCode = errcode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Unlike the helpers below, this looks up text even for code 0.
	 */
	public String getErrorMessage() {
		return ErrorMessages.getErrorText(errorCode);
	}

	public void setDetail(String newDetail) {
		detail = newDetail;
	}

	public void setSuccess(boolean newSuccess) {
		success = newSuccess;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setExtra(String data) {
		extra = data;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getNetworkSwitchCount() {
		return networkSwitchCount;
	}

	public void setNetworkSwitchCount(int networkSwitchCount) {
		this.networkSwitchCount = networkSwitchCount;
	}

	public int getCellSwitchCount() {
		return cellSwitchCount;
	}

	public void setCellSwitchCount(int cellSwitchCount) {
		this.cellSwitchCount = cellSwitchCount;
	}
	
	public String getErrorHint()
	{
		return getErrorCode() != 0? "无效数据" : "";
	}

	public String getErrorDescription() {
		return getErrorCode() != 0 ? ErrorMessages.getErrorText(errorCode) : "";
	}
	
	/**
	 * With 2 network and 5 cell switches this gives two lines, 网络切换:2次 then 小区切换:5次, each ending
	 * in a space.
	 */
	public String getSwitchSummary() {
		String text = "";
		text += "网络切换:" + getNetworkSwitchCount() + "次 \n";
		text += "小区切换:" + getCellSwitchCount() + "次 ";
		return text;
	}

	public String getErrorMessageOrEmpty() {
		return getErrorCode() != 0 ? ErrorMessages.getErrorText(errorCode) : "";
	}
}
