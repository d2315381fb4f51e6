// Stand-in for the com.nativex SDK: the fixed interstitial placements.
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
	Exit_Ad_From_Application, Level_Completed, Level_Failed, Game_Launch, Main_Menu_Screen,
	Pause_Menu_Screen, Player_Levels_Up, P2P_Competition_Won, P2P_Competition_Lost, Store_Open,
	Player_Generated_Event
}
