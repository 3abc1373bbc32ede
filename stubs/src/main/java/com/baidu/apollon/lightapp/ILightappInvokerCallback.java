// Stand-in for the Baidu wallet light-app SDK (pay SDK, not served): the callback type a light
// app's calls answer through; the app only passes it along.
package com.baidu.apollon.lightapp;

public interface ILightappInvokerCallback {
}
