/*
 * Replaces Toast.makeText in every test. The toast is still built by ShadowToast, then given a
 * view inflated from the platform's transient_notification layout that holds the same text.
 */
package ug.go.agriculture.IrriTrackTest;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host-side shadow, registered in robolectric.properties: gives Toast.makeText the platform's
 * toast view (background and android.R.id.message), as a device gives it to an app that targets
 * API 29, so that the forms' red error toasts run under Robolectric.
 */
@Implements(Toast.class)
public class ShadowToastWithView extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Building through ShadowToast keeps the text that ShadowToast.getTextOfLatestToast
        // returns to the tests.
        Toast toast = ShadowToast.makeText(context, text, duration);
        // Looked up by name, since this layout is internal to the framework and has no public
        // constant.
        int layout = Resources.getSystem().getIdentifier("transient_notification", "layout", "android");
        View view = LayoutInflater.from(context).inflate(layout, null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        return toast;
    }
}
