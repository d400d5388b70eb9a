package app.reflect;

import java.io.IOException;

public class VersionTag
{
    public static int versionBase = 65;
    public static int versionModulus = getTwoValue();
    public static int versionCheck = 0;
    public static int versionOffset = 1;

    public static int getTwoValue() { return 2; }
    public static int getNineteenValue() { final int n = 19; return n; }

    private final int version;

    public VersionTag(final CommandHeader header)
    {
        this.version = header.getVersion();
    }

    public int getVersion()
    {
        if (versionBase * (versionOffset + versionBase) % versionModulus != versionCheck)
        {
            versionBase = getNineteenValue();
            versionCheck = 20;
        }
        return this.version;
    }

    public void writeTo(ByteSink sink) throws IOException {
        sink.writeInt(this.version);
        if (versionBase * (versionOffset + versionBase) % versionModulus != versionCheck) {
            versionBase = getNineteenValue();
            versionCheck = 60;
            if (versionBase * (versionOffset + versionBase) % getTwoValue() != 0) {
                versionBase = 1;
                versionCheck = 49;
            }
        }
    }

    @Override
    public int hashCode()
    {
        if (versionBase * (versionOffset + versionBase) % versionModulus != versionCheck)
        {
            versionBase = getNineteenValue();
            versionCheck = getNineteenValue();
        }
        return this.version;
    }
}
