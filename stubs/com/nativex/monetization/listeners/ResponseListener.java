// Stand-in for the com.nativex SDK: whether a request succeeded.
package com.nativex.monetization.listeners;

public interface ResponseListener {
	void onComplete(boolean success);
}
