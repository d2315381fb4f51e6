// Stand-in for the com.beltetor.sdk SDK: the CommContext of each client, by client id.
package com.beltetor.sdk.comm;

import java.util.concurrent.ConcurrentHashMap;

public final class CommManager {
	private static final ConcurrentHashMap<String, CommContext> _ClientIdToContext = new ConcurrentHashMap<String, CommContext>();

	public static void registerContext(String clientId, CommContext context) {
		_ClientIdToContext.put(clientId, context);
	}

	public static CommContext retrieveContext(String clientId) {
		return _ClientIdToContext.get(clientId);
	}
}
