/*
 * Static helpers fill decoded format patterns with two, three or four string arguments through
 * String.format. Each call decodes its pattern afresh from StringDecoder2 before formatting. The
 * four-argument variants turn a null third argument into an empty string. Otherwise they replace
 * it with the result of outline0 on a decoded prefix and that argument.
 */
package app.reflect;

import com.android.tools.r8.GeneratedOutlineSupport;

public class SeosStrings {

    /**
     * Private, so the class is used only through its static methods.
     */
    private SeosStrings() {
    }

    /**
     * String.format throws MissingFormatArgumentException if a pattern consumes more arguments
     * than are given, and ignores arguments it does not use.
     */
    public static String format2(final String str, final String str2) {
        Object[] objArr = {str, str2};
        return String.format(StringDecoder2.decode("", (char) (ConstantsDelta.currentSeed() ^ 0xac9321f6), (char) (CharKeyD.nextInt() ^ 0x1728b22b), (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265f08)), objArr);
    }

    public static String format2b(final String str, final String str2) {
        Object[] objArr = {str, str2};
        return String.format(StringDecoder2.decode("", (char) (CharKeyD.nextInt() ^ 0x1728b238), (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265f68), (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265f0f)), objArr);
    }

    public static String format3(final String str, final String str2, final String str3) {
        Object[] objArr = {str, str2, str3};
        return String.format(StringDecoder2.decode("", (char) (ConstantKeyScheduleC.nextInt() ^ 0xbd099d40), (char) (CharKeyD.nextInt() ^ 0x1728b23e), (char) (ConstantKeyScheduleC.nextInt() ^ 0xbd099d4c)), objArr);
    }

    public static String format3b(final String str, final String str2, final String str3) {
        Object[] objArr = {str, str2, str3};
        // Uses the two-key decoder, unlike format3, which uses the three-key one.
        return String.format(StringDecoder2.decodeWithTwoKeys("", (char) (ConstantKeyScheduleC.nextInt() ^ 0xbd099d7e), (char) (CharKeyD.nextInt() ^ 0x1728b285)), objArr);
    }

    public static String format3c(final String str, final String str2, final String str3) {
        Object[] objArr = {str, str2, str3};
        return String.format(StringDecoder2.decodeWithTwoKeys("", (char) (ConstantsDelta.currentSeed() ^ 0xac9321d4), (char) (ConstantKeyScheduleC.nextInt() ^ 0xbd099d4b)), objArr);
    }

    public static String format4(final String str, final String str2, final String str3, final String str4) {
        String decode = StringDecoder2.decode("", (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265fc4), (char) (ConstantKeyScheduleC.nextInt() ^ 0xbd099d8c),
                (char) (ConstantKeyScheduleC.nextInt() ^ 0xbd099d49));
        Object[] objArr = new Object[4];
        objArr[0] = str;
        objArr[1] = str2;
        // A null str3 becomes an empty string rather than the text null that String.format would
        // print for it.
        objArr[2] = str3 != null ? GeneratedOutlineSupport.outline0(StringDecoder2.decode("", (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265fb3),
                (char) (ConstantKeyScheduleC.nextInt() ^ 0xbd099d27), (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265f0b)), str3) : "";
        objArr[3] = str4;
        return String.format(decode, objArr);
    }

    public static String format4b(final String str, final String str2, final String str3, final String str4) {
        String decode = StringDecoder2.decode("", (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265f0a), (char) (CharKeyD.nextInt() ^ 0x1728b2dd),
                (char) (ConstantsDelta.currentSeed() ^ 0xac93210a));
        Object[] objArr = new Object[4];
        objArr[0] = str;
        objArr[1] = str2;
        // Same null handling as format4, but the prefix comes from the two-key decoder.
        objArr[2] = str3 != null ? GeneratedOutlineSupport.outline0(StringDecoder2.decodeWithTwoKeys("", (char) (CharKeyD.nextInt() ^ 0x1728b290), (char) (ConstantKeyScheduleB.nextInt() ^ 0x9b265f0e)), str3) : "";
        objArr[3] = str4;
        return String.format(decode, objArr);
    }
}
