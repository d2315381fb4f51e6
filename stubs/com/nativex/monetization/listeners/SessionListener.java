// Stand-in for the com.nativex SDK: the outcome of createSession().
package com.nativex.monetization.listeners;

public interface SessionListener {
	void createSessionCompleted(boolean wasSessionCreated, boolean offerWallEnabled, String sessionId);
}
