/*
 * Wraps an Alipay payment result map and keeps only its resultStatus entry, which is null when the
 * map lacks it.
 */
package unnamed;

import java.util.Map;

/**
 * The map that Alipay's payV2 returns: "9000" paid, "8000" being confirmed, others unpaid.
 */
public final class AlipayResult {
	public String resultStatus;

	public AlipayResult(Map<String, String> result) {
		this.resultStatus = result.get("resultStatus");
	}
}
