// Stand-in for the view binding runtime's ViewBinding interface: a generated binding hands out its root view.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
