/*
 * Receives the proximity broadcasts set up by PassiveLocationService and reports entry to or exit
 * from the zone named by the "code" extra to the application.
 */
package com.tordeno.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.tordeno.android.application.ApplicationPS;

public class ProximityIntentReceiver extends BroadcastReceiver {
	private static final String TAG = "ProximityIntentReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "Intent received!");
		
		// A missing flag reads as false, so such an intent is reported as an exit.
		Boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);
		String code = intent.getStringExtra("code");
 
		if(entering) {
			Log.i(TAG, "Entering region: "+code);
			ApplicationPS.sharedInstance.didEnterRegion(code);
		} else {
			Log.i(TAG, "Leaving region: "+code);
			ApplicationPS.sharedInstance.didExitRegion(code);
		}
					
	}
	
	

};
