// Stand-in for the support library's activity base class, known here only by its obfuscated
// name, which no served package holds. Every member MainActivity calls is Activity's.
package android.support.v7.a;

import android.app.Activity;

public class e extends Activity {
}
