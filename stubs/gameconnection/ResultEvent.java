package gameconnection;

/**
 * Stand-in for the outcome of a Play Games sign-in that did not succeed.
 */
public class ResultEvent {
}
