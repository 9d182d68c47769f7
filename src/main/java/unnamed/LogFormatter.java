/*
 * Builds the plain-text report that is uploaded after a speed test. ResultUploadTask joins three
 * pieces in order: the header from buildDeviceLog, the measurements from buildResultLog and the
 * trailer from buildEndMarker. Each piece is a run of key=value lines that each end in a newline,
 * so the pieces join without separators.
 */
package unnamed;

import android.content.Context;

public class LogFormatter {

	public LogFormatter(Context context) {
		// nothing to done
	}

	/**
	 * Produces a newline, the ---END line and one more newline, giving "\n---END\n\n".
	 */
	public String buildEndMarker() {
		String endstr = new StringBuilder(String.valueOf("\n"))
				.append("---END\n").toString();
		endstr = new StringBuilder(String.valueOf(endstr)).append("\n")
				.toString();
		return endstr;
	}

	/**
	 * Opens with +++BEGIN, then writes the date, a fixed userid of 100000, cell and network fields
	 * from the report record, the device model and phone type, and the location fields.
	 * StringBuilder.append writes any null object value as "null".
	 */
	public String buildDeviceLog(DeviceInfo deviceInfo,
			LocationInfo locationInfo, ReportRecord reportRecord, long time) {
		String content = "";
		// Each step rebuilds content with one more line, so the order of these statements is the
		// order of keys in the report.
		content = new StringBuilder(String.valueOf(content))
				.append("+++BEGIN\n").toString();
		content = new StringBuilder(String.valueOf(content)).append("date=")
				.append(TimeUtil.formatDate(time)).append("\n").toString();
		content = new StringBuilder(String.valueOf(content))
				.append("userid=100000\n").toString();
		content = new StringBuilder(String.valueOf(content)).append("ip=")
				.append(reportRecord.getIp()).append("\n").toString();
		content = new StringBuilder(String.valueOf(content)).append("mac=")
				.append(reportRecord.getMacAddress()).append("\n").toString();
		content = new StringBuilder(String.valueOf(content)).append("lac=")
				.append(reportRecord.getLac()).append("\n").toString();
		content = new StringBuilder(String.valueOf(content)).append("cid=")
				.append(reportRecord.getCid()).append("\n").toString();
		content = new StringBuilder(String.valueOf(content)).append("asu=")
				.append(reportRecord.getAsu()).append("\n")
				.toString();
		content = new StringBuilder(String.valueOf(content)).append("model=")
				.append(deviceInfo.getModel()).append("\n").toString();
		content = new StringBuilder(String.valueOf(content))
				.append("operator=").append(reportRecord.getNetworkOperator())
				.append("\n").toString();
		// The band key takes the device's phone type, not a value from the report record.
		content = new StringBuilder(String.valueOf(content)).append("band=")
				.append(deviceInfo.getPhoneType()).append("\n").toString();
		content = new StringBuilder(String.valueOf(content))
				.append("mobiletype=").append(reportRecord.getAccessType())
				.append("\n").toString();
		content = new StringBuilder(String.valueOf(content))
				.append("networktype=").append(reportRecord.getNetworkType())
				.append("\n").toString();
		content = new StringBuilder(String.valueOf(content)).append("longitude=")
				.append(locationInfo.getLongitude()).append("\n").toString();
		content = new StringBuilder(String.valueOf(content)).append("latitude=")
				.append(locationInfo.getLatitude()).append("\n").toString();
		content = new StringBuilder(String.valueOf(content)).append("address=")
				.append(locationInfo.getAddress()).append("\n").toString();
		return content;
	}

	/**
	 * Writes one line each for the server host id, the average ping round-trip, and the average
	 * and maximum download and upload speeds, e.g. "server_id=..." followed by "ping=...".
	 */
	public String buildResultLog(SpeedTestResult testResult) {
		String content = "";
		content = new StringBuilder(String.valueOf(content))
				.append("server_id=").append(testResult.getServer().hostId)
				.append("\n").toString();
		content = new StringBuilder(String.valueOf(content)).append("ping=")
				.append(testResult.getPingResult().getAvgRtt()).append("\n")
				.toString();
		content = new StringBuilder(String.valueOf(content))
				.append("download_avg=")
				.append(testResult.getDownloadResult().getAvgSpeed()).append("\n")
				.toString();
		content = new StringBuilder(String.valueOf(content))
				.append("download_max=")
				.append(testResult.getDownloadResult().getMaxSpeed()).append("\n")
				.toString();
		content = new StringBuilder(String.valueOf(content))
				.append("upload_avg=").append(testResult.getUploadResult().getAvgSpeed())
				.append("\n").toString();
		content = new StringBuilder(String.valueOf(content))
				.append("upload_max=").append(testResult.getUploadResult().getMaxSpeed())
				.append("\n").toString();
		return content;
	}
}
