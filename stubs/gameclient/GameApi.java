package gameclient;

/**
 * Stand-in for the Play Games API token that OptionActivity adds to its GameAccount.
 */
public class GameApi {
}
