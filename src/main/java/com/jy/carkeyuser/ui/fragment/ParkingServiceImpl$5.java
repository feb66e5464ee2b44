package com.jy.carkeyuser.ui.fragment;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Moves a marker toward latLngEnd in short steps.
 */
final class ParkingServiceImpl$5 implements Runnable {

    final Marker mar;
    final LatLng latLngEnd;

    ParkingServiceImpl$5(Marker mar, LatLng latLngEnd) {
        super();
        this.mar = mar;
        this.latLngEnd = latLngEnd;
    }

    public void run() {
        LatLng latLngStart = mar.getPosition();
        mar.setPosition(latLngStart);
        double latEnd = latLngEnd.latitude;
        double lngEnd = latLngEnd.longitude;
        double latStart = latLngStart.latitude;
        double lngStart = latLngStart.longitude;
        // Each step is one tenth of the distance and the loop runs i = 1..10. The marker
        // therefore reaches the end point after about 1000 ms: start 30.0 and end 30.1 give step
        // 0.01 and a final latitude of 30.1.
        double latStep = (latEnd - latStart) / 10D;
        double lngStep = (lngEnd - lngStart) / 10D;
        // move the marker towards the end point in ten steps, 100 ms apart
        for (int i = 1; i <= 10; i++) {
            try {
                synchronized (this) {
                    // wait(100) on this runnable is used only as a pause. An interrupt is printed
                    // and the loop goes on to the next step.
                    wait(100L);
                }

            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
            double nextLat = latLngStart.latitude + latStep * (double) i;
            double nextLng = latLngStart.longitude + lngStep * (double) i;
            LatLng nextLatLng = new LatLng(nextLat, nextLng);
            mar.setPosition(nextLatLng);
        }
    }
}
