package com.oblevex.justinmobile.obscured;

import android.graphics.Paint;

/**
 * Splits off the part of a line that fits a width, for justified drawing.
 */
final class TextJustifier {
    private TextJustifier() {
    }

    /**
     * The whole words of the line that fit the width (with the space after them, where the line
     * goes on) and the width left over to spread between them; Float.MIN_VALUE when nothing is to
     * be spread: the line fits whole, or only one word fits.
     */
    static Object[] fitLine(String line, Paint paint, float spaceWidth, float availableWidth) {
        String[] words = line.split(" ");
        StringBuilder fitted = new StringBuilder();
        float width = 0f;
        int count = 0;
        for (String word : words) {
            float wordWidth = paint.measureText(word);
            float needed = count == 0 ? wordWidth : width + spaceWidth + wordWidth;
            if (count > 0 && needed > availableWidth) {
                break;
            }
            if (count > 0) {
                fitted.append(' ');
            }
            fitted.append(word);
            width = needed;
            count++;
        }
        boolean wholeLine = count == words.length;
        float leftover = wholeLine || count < 2 ? Float.MIN_VALUE : availableWidth - width;
        String text = wholeLine ? line : fitted.append(' ').toString();
        return new Object[]{text, leftover};
    }
}
