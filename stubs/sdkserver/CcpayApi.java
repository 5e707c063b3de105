package sdkserver;

import java.util.Map;

/**
 * CCPay server stand-in: the API methods the request classes call, and the web pages UrlConfig
 * names.
 */
public class CcpayApi implements SdkServer.Api {

	@Override
	public String handle(String path, Map<String, String> params) {
		return null;
	}
}
