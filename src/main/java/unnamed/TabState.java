/*
 * The host's mode, as a plain enum with two constants and no data of its own.
 */
package unnamed;

/**
 * What the main tab host shows: the login form or the four main tabs.
 */
public enum TabState {
	LOGIN, MAIN
}
