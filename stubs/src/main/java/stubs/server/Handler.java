// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

/**
 * One route's work. The returned object is written as JSON with Gson, unless it is a
 * {@link Reply.Raw}, whose bytes go out as they are.
 */
public interface Handler {
    Object handle(Request request) throws Exception;
}
