package common;

/**
 * Stand-in for the result of a failed Play Games connection. With no service here, a failure has
 * no resolution to start.
 */
public class ConnectionResult {
}
