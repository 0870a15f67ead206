package games;

import android.content.Intent;

import api.GoogleApiClient;

/**
 * Stand-in for the Play Games API and scope tokens that the screens hand to their client, and for
 * the achievements and leaderboards screens. The intents name screens that the Play Games app
 * would show; nothing here shows them.
 */
public final class Games {
    /**
     * Plain strings here; Play services uses Api and Scope objects.
     */
    public static final Object API = "games";
    public static final Object SCOPE_GAMES = "games-scope";
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();

    public static final class Achievements {
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("playgames.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("playgames.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }
    }
}
