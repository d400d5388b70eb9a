/*
 * Builds the SecureElementConnection for a Context. One DeviceKeyProvider feeds the SEOS
 * file-system session and, below Android 6.0 (M), the CryptoSession storage; from M on, storage
 * sits in the app's private SharedPreferences. A ChannelStateStore joins that storage with the
 * same preferences and the diagnostics. The static seed fields are shared by every instance and
 * are checked in the static initializer, in createConnection and in getPreferences.
 */
package app.reflect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistentSecureElementConnectionFactory {
    public static int limitA;

    public static int modulus = 2;
    public static int seedA = 73;
    public static int seedB = 1;

    static {
        // With the defaults, 73 * (1 + 73) = 5402, and 5402 % 2 == 0, so the seeds stay unchanged.
        int ds = seedA;
        int dd = modulus;
        int product = seedA * (seedB + ds);
        if (product % dd != 0) {
            seedA = getOffset();
            seedB = 19;
        }
    }
    private static final Logger logger = LoggerFactory.getLogger(PersistentSecureElementConnectionFactory.class);

    private final Context context;

    public PersistentSecureElementConnectionFactory(Context context) {
        this.context = context;
    }
    public static int getOffset() { return 35; }
    public SecureElementConnection createConnection(Diagnostics diagnostics) {
        DeviceKeyProvider deviceInfo = new DeviceKeyProvider(this.context);
        int ds = seedA;
        int dd = modulus;
        int product = seedA * (seedB + ds);
        if (product % dd != 0) {
            seedA = getOffset();
            seedB = 14;
        }
        SharedPreferences preferences = getPreferences(this.context);
        Storage storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new PreferencesStorage(preferences)
                : new CryptoSession(deviceInfo);
        ChannelStateStore channelStateStore = new ChannelStateStore(storage, preferences, diagnostics);

        return new SecureElementSession(new SeosFileSystemSession(deviceInfo), channelStateStore);
    }

    public SharedPreferences getPreferences(Context context) {
        int categoryId = CharKeyB.nextInt();
        int category = seedA;
        int slot = modulus;
        int differentiator = limitA;
        // With the defaults, (1 + 73) * 73 % 2 is 0, which equals limitA's default of 0, so
        // nothing changes.
        if ((seedB + category) * category % slot != differentiator) {
            seedA = getOffset();
            limitA = 47;
        }

        char category1 = (char) (0x9b265fda ^ categoryId);
        char category2 = (char) (0x9b265f07 ^ CharKeyB.nextInt());
        String category3 = StringDecoder2.decode("", category1, category2);
        // MODE_PRIVATE limits the file to this app's user ID.
        return context.getSharedPreferences(category3, Context.MODE_PRIVATE);
    }

}
