/*
 * Builds a spannable copy of text in which the first case-insensitive occurrence of each given
 * fragment is set in bold.
 */
package com.calrovik.mybgg.utilities;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class LabelUtilities {

    public static SpannableStringBuilder makeSectionOfTextBold(String text, String... textToBold) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        for (String boldThis : textToBold) {
            // Empty and whitespace-only fragments are skipped; a null fragment throws.
            if (boldThis.length() <= 0 || "".equals(boldThis.trim())) {
                continue;
            }

            String tb = text.toLowerCase();
            String ts = boldThis.toLowerCase();
            // Matching runs on lowercased copies, and the indices are then applied to the original
            // text. Example: text "Catan Board" with fragment "board" gives start 6 and end 11.
            // Only the first occurrence is bolded.
            final int startIndex = tb.indexOf(ts);
            final int endIndex = startIndex + ts.length();

            // A fragment that is not found gives startIndex -1 and is skipped.
            if (startIndex < 0 || endIndex < 0) {
                continue;
            }

            sb.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
        }

        return sb;
    }
}
