// Stand-in for textstyleplus' StyleBuilder: joins styled pieces of text with colour and size spans.
package org.liushui.textstyleplus;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class StyleBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public TextStyleItem addTextStyle(String piece) {
        return new TextStyleItem(piece);
    }

    public StyleBuilder newLine() {
        text.append("\n");
        return this;
    }

    public void show(TextView view) {
        view.setText(text);
    }

    public class TextStyleItem {
        private final String piece;
        private Integer color;
        private int sizePx;

        TextStyleItem(String piece) {
            this.piece = piece == null ? "" : piece;
        }

        public TextStyleItem textColor(int color) {
            this.color = color;
            return this;
        }

        /** Size in pixels. */
        public TextStyleItem textSize(int sizePx) {
            this.sizePx = sizePx;
            return this;
        }

        public StyleBuilder commit() {
            int start = text.length();
            text.append(piece);
            if (color != null) {
                text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (sizePx > 0) {
                text.setSpan(new AbsoluteSizeSpan(sizePx), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return StyleBuilder.this;
        }
    }
}
