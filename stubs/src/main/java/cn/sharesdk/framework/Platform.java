// Stand-in for ShareSDK (share SDK, not served): a share platform, known by its name. No
// third-party app is present here, so nothing is shared through it.
package cn.sharesdk.framework;

public abstract class Platform {
    public abstract String getName();
}
