// Stand-in for the support library's activity base class (shrunk name m), which no reachable
// registry serves: a plain Activity with the action-bar handle that MainActivity uses.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class m extends Activity {
    /** The action-bar handle; never null, even when the window has no bar. */
    public a i() {
        return new a(getActionBar());
    }

    public static class a {
        private final ActionBar bar;

        a(ActionBar bar) {
            this.bar = bar;
        }

        /** Hides the bar when there is one. */
        public void i() {
            if (bar != null) {
                bar.hide();
            }
        }
    }
}
