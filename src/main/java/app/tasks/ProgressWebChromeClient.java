/*
 * WebChromeClient whose progress callback only defers to the default implementation and adds no
 * behaviour of its own.
 */
package app.tasks;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressWebChromeClient extends WebChromeClient {
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
