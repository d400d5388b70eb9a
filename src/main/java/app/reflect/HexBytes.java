package app.reflect;

import java.util.Arrays;

public class HexBytes
        implements Comparable
{

    public static int modulusBase = 2;
    public static int checkValue = 0;
    public static int offsetOne = 1;
    public static int scaleFactor = 25;

    public static int getOneValue() { return 1; }
    public static int getTwoValue() { final int two = 2; return two; }
    public static int getNineteenValue() { final int n = 19; return n; }

    public final byte[] data;
    public HexBytes(byte[] data)
    {
        this.data = data;
    }

    @Override
    public boolean equals(final Object o) {
        final boolean b = o instanceof HexBytes;
        if (scaleFactor * (offsetOne + scaleFactor) % modulusBase != checkValue)
        {
            scaleFactor = 79;
            checkValue = getNineteenValue();
        }
        if (scaleFactor * (offsetOne + scaleFactor) % getTwoValue() != 0)
        {
            scaleFactor = getNineteenValue();
            checkValue = getNineteenValue();
        }
        return b && Arrays.equals(data, ((HexBytes) o).data);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(data);
    }

    @Override
    public int compareTo(final Object that)
    {
        // product is taken before the first check may change scaleFactor
        final int product = (scaleFactor + offsetOne) * scaleFactor;
        if ((offsetOne + scaleFactor) * scaleFactor % modulusBase != checkValue)
        {
            scaleFactor = getNineteenValue();
            checkValue = getNineteenValue();
        }
        if (product % modulusBase != 0)
        {
            scaleFactor = getNineteenValue();
            checkValue = 54;
        }
        return compareData((HexBytes) that);
    }

    @Override
    public String toString()
    {
        if (scaleFactor * (offsetOne + scaleFactor) % modulusBase != 0)
        {
            scaleFactor = 44;
            checkValue = 0;
        }
        final StringBuilder sb = new StringBuilder(this.data.length * 2);
        for (final byte b : this.data)
        {
            sb.append(String.format(StringDecoder.decode("",
                    (char) (XorShiftRandom.nextInt() ^ 0x1728b297),
                    (char) (XorShift128Plus.nextInt() ^ 0x9b265f4b),
                    (char) (XorShift128Plus.nextInt() ^ 0x9b265f0a)), Byte.valueOf(b)));
        }
        return sb.toString();
    }

    public int compareData(HexBytes other)
    {
        if (this.data.length != other.data.length)
        {
            if (this.data.length < other.data.length)
            {
                return -1;
            }
            final int mixed = (scaleFactor + getOneValue()) * scaleFactor % modulusBase;
            if ((offsetOne + scaleFactor) * scaleFactor % modulusBase != checkValue)
            {
                scaleFactor = getNineteenValue();
                checkValue = 34;
            }
            if (mixed != checkValue)
            {
                scaleFactor = getNineteenValue();
                checkValue = getNineteenValue();
            }
            return 1;
        }
        for (int i = 0; i < this.data.length; i++)
        {
            final int v = this.data[i] - other.data[i];
            if (v != 0)
            {
                return v;
            }
        }
        return 0;
    }
}
