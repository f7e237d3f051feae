/*
 * Restyles a Spinner's dropdown by reaching its private popup through reflection, giving it the
 * app's list background and the spinner's current width; if the field is missing or of another
 * type, the spinner keeps its default look.
 */
package com.calrovik.mybgg.utilities;

import android.content.Context;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.calrovik.mybgg.R;

import java.lang.reflect.Field;

public class VisualUtilities {
    public static void adaptSpinnerToStyle(Context context, Spinner spinner){
        try {
            // This depends on the framework Spinner having a field named mPopup; a missing field
            // ends up in the NoSuchFieldException catch below.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            // Get private mPopup member variable and try cast to
            // ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner);
            // A popup that is not a ListPopupWindow fails the cast and is ignored by the
            // ClassCastException catch.
            if (popupWindow != null) {
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_spinner));
                // getWidth is 0 until the spinner has been laid out, so call this after layout for
                // the dropdown to match the spinner's width.
                popupWindow.setWidth(spinner.getWidth());
            }
        } catch (NoClassDefFoundError e) {
            // silently fail
        } catch (ClassCastException e) {
            // silently fail
        } catch ( NoSuchFieldException e) {
            // silently fail
        } catch ( IllegalAccessException e) {
            // silently fail
        }
    }
}
