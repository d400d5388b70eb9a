package app.reflect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class InstalledPackages {
    private static final int refreshIntervalMs = 5000;
    private static long lastRefreshTime;
    public static int primeDivisor = 2;
    public static int addendOne = 1;
    private static final Object lock = new Object();
    public static int checkValue = 0;
    public static int stateValue = 91;

    public static int getSeventyNineValue() { return 79; }

    private static List<PackageInfo> cachedPackages = new ArrayList();

    static
    {
        final int product = (getSeventyNineValue() + addendOne) * getSeventyNineValue();
        final int divisor = primeDivisor;
        if (product % divisor != checkValue)
        {
            checkValue = 48;
            final int state = stateValue;
            if (state * (addendOne + state) % divisor != 0)
            {
                stateValue = 44;
                checkValue = 45;
            }
        }
    }

    private InstalledPackages() {}

    public static List<PackageInfo> getInstalledPackages(Context context) throws Throwable
    {
        synchronized (lock)
        {
            final Method timeMethod = Class.forName(StringDecoder.decode("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b204),
                    (char) (XorShift128Plus.nextInt() ^ 0x9b265fb3),
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b287)))
                    .getMethod(StringDecoder.decode("",
                    (char) (SeedSource.nextInt() ^ 0xbd099d02),
                    (char) (XorShift128Plus.nextInt() ^ 0x9b265f15),
                    (char) (LongStateRng.currentSeed() ^ 0xac93210c)));
            final Object nowValue;
            try
            {
                nowValue = timeMethod.invoke(null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            final long now = (Long) nowValue;
            // the cached list is reused until the refresh interval has passed
            if (now < lastRefreshTime + 5000L)
            {
                return cachedPackages;
            }
            final Method managerMethod = Class.forName(StringDecoder.decode("",
                    (char) (XorShift128Plus.nextInt() ^ 0x9b265fcd),
                    (char) (SeedSource.nextInt() ^ 0xbd099de3),
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b281)))
                    .getMethod(StringDecoder.decodeShort("",
                    (char) (LongStateRng.currentSeed() ^ 0xac93216e),
                    (char) (LongStateRng.currentSeed() ^ 0xac93210e)));
            final Object managerValue;
            try
            {
                try
                {
                    managerValue = managerMethod.invoke(context);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
            }
            catch (Exception ignored)
            {
                return cachedPackages;
            }
            final PackageManager pm = (PackageManager) managerValue;
            final Method listMethod = Class.forName(StringDecoder.decodeShort("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b224),
                    (char) (LongStateRng.currentSeed() ^ 0xac932101)))
                    .getMethod(StringDecoder.decodeShort("",
                    (char) (XorShift128Plus.nextInt() ^ 0x9b265f1f),
                    (char) (XorShift128Plus.nextInt() ^ 0x9b265f0e)), int.class);
            final Object listValue;
            try
            {
                try
                {
                    listValue = listMethod.invoke(pm, 0);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
            }
            catch (Exception ignored)
            {
                return cachedPackages;
            }
            //noinspection unchecked
            cachedPackages = (List<PackageInfo>) listValue;
            final Method refreshMethod = Class.forName(StringDecoder.decodeShort("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b22e),
                    (char) (XorShift128Plus.nextInt() ^ 0x9b265f08)))
                    .getMethod(StringDecoder.decodeShort("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b251),
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b28f)));
            final Object refreshValue;
            try
            {
                refreshValue = refreshMethod.invoke(null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            lastRefreshTime = (Long) refreshValue;
            return cachedPackages;
        }
    }
}
