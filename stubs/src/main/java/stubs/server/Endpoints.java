// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

/**
 * One area's endpoints. A new instance is made for every Backend, so state kept in its fields
 * belongs to that server alone. The classes are listed in {@link Backend#areas()}.
 */
public interface Endpoints {
    void register(Backend backend);
}
