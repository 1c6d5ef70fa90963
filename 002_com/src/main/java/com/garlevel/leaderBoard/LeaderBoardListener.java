/*
 * Callback invoked when the player leaves the leaderboard with Back.
 */
package com.garlevel.leaderBoard;

public interface LeaderBoardListener {
	public void onBackFromLeaderBoard();
}
