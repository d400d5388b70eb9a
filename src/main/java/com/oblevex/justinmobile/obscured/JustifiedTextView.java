/*
 * Extends TextView to draw justified text itself once setJustifiedText was called with justify
 * true; otherwise the platform draws it. onDraw splits the text into paragraphs and newline
 * tokens, asks TextJustifier.fitLine for the part of a paragraph that fits the width and the spare
 * width left over, spreads that spare width across the word gaps, and loops back on the rest of
 * the paragraph. Drawing honours maxLines, ending with an ellipsis when text is cut, and with
 * caching enabled renders once into a bitmap that later draws reuse. Every setPadding call adds 10
 * px on the left and right.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifiedTextView extends TextView {
    private Bitmap cacheBitmap;
    private String currentLine;
    private String currentLineText;
    private String[] words;
    private Paint paint = new Paint();
    private float spaceWidth = 0.0f;
    private float xPosition = 0.0f;
    private float yPosition = 0.0f;
    private float lineHeight = 0.0f;
    int lineNumber = 0;
    private float availableWidth = 0.0f;
    private boolean justify = false;
    private Paint.Align textAlign = Paint.Align.LEFT;
    private String[] lines = null;
    private boolean cacheEnabled = false;
    private Object[] lineParts = null;
    private float leftoverSpace = 0.0f;
    private float wordSpacing = 0.0f;
    int lineCount;
    int startIndex;
    int endIndex;

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cacheBitmap = null;
        setPadding(10, 0, 10, 0);
    }

    public void setJustifiedText(String text, boolean justify) {
        this.justify = justify;
        super.setText(text);
    }

    // Draws each line word by word, spreading the line's leftover width over the gaps
    @Override
    protected void onDraw(Canvas canvas) {
        int maxLines;
        if (!this.justify) {
            super.onDraw(canvas);
            return;
        }
        // Drawing goes to the view's canvas, or with caching on to a fresh bitmap that is copied
        // to the view at the end.
        Canvas cacheCanvas = canvas;
        // Once the bitmap exists it is drawn as is, so text or size changes after the first draw
        // are not rendered while caching stays on.
        if (this.cacheEnabled && this.cacheBitmap != null) {
            canvas.drawBitmap(this.cacheBitmap, 0.0f, 0.0f, this.paint);
            return;
        }
        if (this.cacheEnabled) {
            this.cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            cacheCanvas = new Canvas(this.cacheBitmap);
        }
        this.paint.setColor(getCurrentTextColor());
        this.paint.setTypeface(getTypeface());
        this.paint.setTextSize(getTextSize());
        this.paint.setTextAlign(this.textAlign);
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.availableWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = getMaxLines();
        } else {
            maxLines = Integer.MAX_VALUE;
        }
        // Splitting before and after each newline keeps it as its own token: "a\n\nb" becomes "a",
        // "\n", "\n", "b", so each newline moves down one line.
        this.lines = getText().toString().split("((?<=\n)|(?=\n))");
        // Baselines start one line height down, with the height taken 0.5 px under the TextView's
        // line height.
        float lineHeight = getLineHeight() - 0.5f;
        this.yPosition = lineHeight;
        this.lineHeight = lineHeight;
        this.spaceWidth = this.paint.measureText(" ");
        int lineCount = 1;
        int i = 0;
        while (i < this.lines.length && lineCount <= maxLines) {
            this.currentLine = this.lines[i];
            this.xPosition = 0.0f;
            if (this.currentLine.length() != 0) {
                if (this.currentLine.equals("\n")) {
                    this.yPosition += this.lineHeight;
                } else {
                    this.currentLine = this.currentLine.trim();
                    if (this.currentLine.length() != 0) {
                        // fitLine yields the fitted text and the spare width; Float.MIN_VALUE as
                        // spare width means words keep plain single spaces.
                        this.lineParts = TextJustifier.fitLine(this.currentLine, this.paint, this.spaceWidth, this.availableWidth);
                        this.currentLineText = (String) this.lineParts[0];
                        this.leftoverSpace = (Float) this.lineParts[1];
                        this.words = this.currentLineText.split(" ");
                        if (this.leftoverSpace != Float.MIN_VALUE) {
                            // Spare width is shared over the gaps: 30 px over four words is 30 / 3
                            // = 10 px extra per gap.
                            this.wordSpacing = this.leftoverSpace / (this.words.length - 1);
                        } else {
                            this.wordSpacing = 0.0f;
                        }
                        for (int w = 0; w < this.words.length; w++) {
                            // A right-aligned line is drawn from the right edge leftwards, so it
                            // takes its words from the last one.
                            int index = this.textAlign == Paint.Align.RIGHT ? this.words.length - 1 - w : w;
                            String textPart = this.words[index];
                            if (w == 0) {
                                this.xPosition += this.textAlign == Paint.Align.RIGHT ? getWidth() - getPaddingRight() : getPaddingLeft();
                            }
                            // On the last allowed line the final word becomes "..." when this
                            // paragraph has unfitted text left or a later paragraph has text.
                            if (lineCount == maxLines && index == this.words.length - 1
                                    && (this.currentLine.length() > this.currentLineText.length() || hasMoreText(i))) {
                                cacheCanvas.drawText("...", this.xPosition, this.yPosition, this.paint);
                            } else {
                                cacheCanvas.drawText(textPart, this.xPosition, this.yPosition, this.paint);
                            }
                            if (this.textAlign == Paint.Align.RIGHT) {
                                this.xPosition -= (this.paint.measureText(textPart) + this.spaceWidth) + this.wordSpacing;
                            } else {
                                this.xPosition += this.paint.measureText(textPart) + this.spaceWidth + this.wordSpacing;
                            }
                        }
                        lineCount++;
                        // Whatever did not fit is drawn again on the next line
                        if (this.lines[i].length() > 0) {
                            // The unfitted tail replaces the paragraph and i-- revisits it; y only
                            // advances when a tail remains, since newline tokens handle paragraph
                            // ends.
                            this.lines[i] = this.currentLine.substring(this.currentLineText.length());
                            this.yPosition += this.lines[i].length() > 0 ? this.lineHeight : 0.0f;
                            i--;
                        }
                    }
                }
            }
            i++;
        }
        if (this.cacheEnabled) {
            canvas.drawBitmap(this.cacheBitmap, 0.0f, 0.0f, this.paint);
        }
    }

    @Override
    public void setDrawingCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left + 10, top, right + 10, bottom);
    }

    public void setTextAlign(Paint.Align align) {
        this.textAlign = align;
    }

    /**
     * Newline tokens trim to empty, so only a later line with visible text counts.
     */
    private boolean hasMoreText(int index) {
        for (int k = index + 1; k < this.lines.length; k++) {
            if (this.lines[k].trim().length() > 0) {
                return true;
            }
        }
        return false;
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cacheBitmap = null;
        setPadding(10, 0, 10, 0);
    }

    public JustifiedTextView(Context context) {
        super(context);
        this.cacheBitmap = null;
        setPadding(10, 0, 10, 0);
    }
}
