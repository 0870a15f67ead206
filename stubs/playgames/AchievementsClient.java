package playgames;

import android.content.Intent;

import gameclient.GameAccount;
import gameclient.GameApi;

/**
 * Stand-in for the Play Games achievements and leaderboards screens. The intents name screens
 * that the Play Games app would show; nothing here shows them.
 */
public final class AchievementsClient {
    public static final Object API = new GameApi();
    public static final Object SCOPE_GAMES = "games-scope";
    public static final Achievements ACHIEVEMENTS = new Achievements();
    public static final Leaderboards LEADERBOARDS = new Leaderboards();

    public static final class Achievements {
        public Intent getAchievementsIntent(GameAccount account) {
            return new Intent("playgames.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        public Intent getLeaderboardIntent(GameAccount account, String leaderboardId) {
            return new Intent("playgames.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }
    }
}
