package games;

/**
 * Stand-in for the Play Games API and scope tokens that StartActivity hands to its client.
 */
public final class Games {
    public static final Object API = "games";
    public static final Object SCOPE_GAMES = "games-scope";
}
