package app.reflect

import android.os.Build

/** Picks how a GATT connection asks for its priority on this Android version. */
class EnvironmentChecker {
    /**
     * API level 26 (Android 8.0) and later get MODE_A; all older versions get MODE_B.
     */
    fun checkEnvironment(): ConnectionOptions.WriteMode =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ConnectionOptions.WriteMode.MODE_A else ConnectionOptions.WriteMode.MODE_B
}
