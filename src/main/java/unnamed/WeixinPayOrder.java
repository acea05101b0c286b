/*
 * Plain holder of the pay order fields, all kept as strings.
 */
package unnamed;

/**
 * A WeChat pay order from the server, the fields of the PayReq sent to WeChat.
 */
public final class WeixinPayOrder {
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
