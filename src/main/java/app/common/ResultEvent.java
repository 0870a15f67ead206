package app.common;

/**
 * A result that a client hands on to its caller's handler.
 */
public class ResultEvent {
}
