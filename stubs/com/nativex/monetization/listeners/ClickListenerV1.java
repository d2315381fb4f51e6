// Stand-in for the com.nativex SDK: the choice made in the upgrade dialog.
package com.nativex.monetization.listeners;

public interface ClickListenerV1 {
	void onClick(boolean click);
}
