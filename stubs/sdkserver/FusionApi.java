package sdkserver;

import java.util.Map;

/**
 * Fusion SDK server stand-in: the /fsdk/android/ paths that AppConfig names.
 */
public class FusionApi implements SdkServer.Api {

	@Override
	public String handle(String path, Map<String, String> params) {
		return null;
	}
}
