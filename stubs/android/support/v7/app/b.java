// Stand-in for the support library's alert dialog, which is served only as an AAR: the platform's AlertDialog does the work.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b {
    // the dialog's builder
    public static class a {
        // the platform's builder
        private final AlertDialog.Builder a;

        public a(Context context) {
            a = new AlertDialog.Builder(context);
        }

        // title
        public a a(CharSequence title) {
            a.setTitle(title);
            return this;
        }

        // message
        public a b(CharSequence message) {
            a.setMessage(message);
            return this;
        }

        // positive button
        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.setPositiveButton(text, listener);
            return this;
        }

        // negative button
        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.setNegativeButton(text, listener);
            return this;
        }

        // creates the dialog
        public AlertDialog b() {
            return a.create();
        }
    }
}
