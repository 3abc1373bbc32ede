// Stand-in for the Baidu wallet light-app SDK (pay SDK, not served): holds the location callback
// type the app's light-app bridge answers through.
package com.baidu.apollon.lightapp;

import com.baidu.apollon.lightapp.datamodel.LightAppLocationModel;

public class LightAppWrapper {

    public interface ILocationCallback {
        void onReceiveLocation(LightAppLocationModel location);
    }
}
