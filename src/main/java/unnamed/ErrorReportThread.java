/*
 * Each report is sent on its own thread named "error_report", so the network call stays off the
 * caller's thread. A failed send is only logged.
 */
package unnamed;

/**
 * Sends an error report as feedback of category 6 (the error report).
 */
public final class ErrorReportThread extends Thread {
	final String report;

	public ErrorReportThread(String report) {
		super("error_report");
		this.report = report;
	}

	@Override
	public void run() {
		try {
			ServerApi.submitFeedback(6, "", "", report);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
}
