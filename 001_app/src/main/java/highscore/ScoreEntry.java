/*
 * Holds one parsed leaderboard row: name, score and user id.
 */
package highscore;

final class ScoreEntry {

    String name;
    int score;
    long userId;

    ScoreEntry(HighScoreScreen screen) {
    }

}
