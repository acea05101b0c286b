/*
 * Formats a report head and returns the builder so callers can append to it. For example, build(2,
 * "boom", "dial") gives "-t:2;-w:dial;-e:boom" followed by a newline.
 */
package unnamed;

/**
 * Error reports sent to the server as feedback (ErrorReportThread).
 */
public final class ErrorReport {
	/** The report's head: its kind, where it happened and the error's message. */
	public static StringBuilder build(int type, String message, String where) {
		return new StringBuilder().append("-t:").append(type).append(";-w:").append(where)
				.append(";-e:").append(message).append('\n');
	}
}
