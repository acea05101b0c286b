/*
 * Reports a throwable on a new thread with its string form and its top stack frame, which is empty
 * when the trace has none.
 */
package unnamed;

/**
 * Sends an error to the server as an error report (ErrorReportThread), tagged with its kind.
 */
public final class Reporter {
	public static void report(int type, Throwable e) {
		StackTraceElement[] trace = e.getStackTrace();
		String where = trace.length > 0 ? trace[0].toString() : "";
		new ErrorReportThread(ErrorReport.build(type, String.valueOf(e), where).toString()).start();
	}
}
