package com.ixvoro.weiyang;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The app under Robolectric (which picks this class for AppContext by its name), on a phone whose
 * user has allowed the location permission that MainActivity asks for at its start.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
