/*
 * Keeps in shared preferences the last key built from sequenceName and a number, and reports
 * whether a new number changed it.
 */
package app.reflect;

import android.content.SharedPreferences;

public class SequenceStore {

    private static final String STORE_KEY = StringDecoder2.decodeWithTwoKeys("", (char) (CharKeyD.nextInt() ^ 0x1728b263), (char) (ConstantKeyScheduleC.nextInt() ^ 0xbd099d4e));

    private final SharedPreferences prefs;
    private final String sequenceName;

    public SequenceStore(final String sequenceName, final SharedPreferences prefs) {
        this.sequenceName = sequenceName;
        this.prefs = prefs;
    }

    /**
     * Returns true after a synchronous commit when the stored string differs from keyFor(n), and
     * false without writing when they are equal, so calling twice with the same n returns false
     * the second time.
     */
    public boolean update(final int n) {
        final String stored = prefs.getString(StringDecoder2.decodeWithTwoKeys("", (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265f2b),
                (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265f0b)), "");
        final String keyFor = keyFor(n);
        if (!stored.equals(keyFor)) {
            prefs.edit().putString(StringDecoder2.decode("", (char) (ConstantsDelta.currentSeed() ^ 0xac93216e),
                    (char) (ConstantsDelta.currentSeed() ^ 0xac9321aa), (char) (ConstantKeyScheduleC.nextInt() ^ 0xbd099d4d)), keyFor).commit();
            return true;
        }
        return false;
    }

    /**
     * Concatenates sequenceName, the literal and the decimal digits of i, so distinct i values
     * give distinct keys for one sequence name.
     */
    private String keyFor(final int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(sequenceName);
        sb.append("");
        sb.append(i);
        return sb.toString();
    }
}
