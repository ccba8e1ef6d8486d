package common;

/**
 * How a manual login is authenticated (ManualAuthRequest.Mode); nothing reads its values.
 */
public enum AuthMode {
}
