// Stand-in for the Baidu location service (not served here): BDLocationListener, receives each reported location.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
