// Stand-in for the Baidu location service (not served here): LocationClient. start() reports, once and on the main
// thread, the position a setting gives to every registered listener: system properties crll.location.city,
// crll.location.lat and crll.location.lng (default Shanghai, 31.230416, 121.473701).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation();
            location.setCity(System.getProperty("crll.location.city", "上海"));
            location.setLatitude(Double.parseDouble(System.getProperty("crll.location.lat", "31.230416")));
            location.setLongitude(Double.parseDouble(System.getProperty("crll.location.lng", "121.473701")));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
