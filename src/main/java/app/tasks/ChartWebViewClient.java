/*
 * Drives the chart WebView's loading display and restyles the page once it has loaded. When a page
 * starts, the activity's progress bar is shown and the WebView is hidden. When it finishes, a
 * script run in the page hides header, footer, FAQ and promotional elements outside tables, gives
 * the tables a black and white look, and passes its result to ChartScriptCallback. Both callbacks
 * throw if the activity's webView is not set yet, and onPageStarted also throws if progressBar is
 * not set. Neither callback here makes the WebView visible again.
 */
package app.tasks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralelia.ui.ChartActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ChartWebViewClient extends WebViewClient {

    public final ChartActivity activity;

    public ChartWebViewClient(ChartActivity chartActivity) {
        this.activity = chartActivity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        // The base class runs first, then the page is restyled.
        super.onPageFinished(view, url);
        ChartActivity chartActivity = this.activity;
        WebView webView = chartActivity.webView;
        if (webView != null) {
            // The script works in this order. It hides a fixed list of selectors everywhere,
            // including every h1 and h2. It hides links outside tables whose lowercased text
            // contains certain words, and hides any element outside a table whose trimmed text is
            // exactly the play label, plus its parent when the parent's text is the same. It hides
            // paragraphs outside tables that contain footer phrases. Then it styles the body,
            // tables, th and td, shades rows and returns 'done'. Text colours inside cells are
            // left alone, so coloured results keep the source's colour.
            webView.evaluateJavascript("(function() {\n    // List of selectors to hide\n    var hideSelectors = [\n        '.logo',\n        '.chart-h1',\n        '.para3',\n        '.chart-result',\n        'footer',\n        '.footer-text-div',\n        '.faq-heading',\n        '.small-heading',\n        '.faq-title',\n        '.faq-ans',\n        '.ftr-icon',\n        'h1',\n        'h2'\n    ];\n    \n    // Hide each selector\n    hideSelectors.forEach(function(selector) {\n        var elements = document.querySelectorAll(selector);\n        elements.forEach(function(el) {\n            el.style.display = 'none';\n        });\n    });\n    \n    // Hide links outside table (but keep Go to Bottom/Top)\n    var links = document.querySelectorAll('a');\n    links.forEach(function(link) {\n        if (link.closest('table')) return;\n        var text = (link.innerText || '').toLowerCase();\n        if (text.includes('refresh') || \n            text.includes('dpboss') ||\n            text.includes('contact') ||\n            text.includes('matka play')) {\n            link.style.display = 'none';\n        }\n    });\n    \n    // Hide any element containing \"Matka Play\" text\n    var allEls = document.querySelectorAll('a, button, div, span, p, input, li, section');\n    allEls.forEach(function(el) {\n        if (el.closest('table')) return;\n        var text = (el.innerText || el.value || '').trim();\n        if (text === 'Matka Play' || text === 'MATKA PLAY' || text.toLowerCase() === 'matka play') {\n            el.style.display = 'none';\n            if (el.parentElement && !el.parentElement.closest('table')) {\n                var parentText = (el.parentElement.innerText || '').trim().toLowerCase();\n                if (parentText === 'matka play') {\n                    el.parentElement.style.display = 'none';\n                }\n            }\n        }\n    });\n    \n    // Hide paragraphs outside table with footer content\n    var footerTexts = ['DPBoss', 'FAQ', 'Frequently', 'All Rights', '1998', 'Astrologer'];\n    var allP = document.querySelectorAll('p');\n    allP.forEach(function(p) {\n        if (p.closest('table')) return;\n        var text = p.innerText || '';\n        for (var i = 0; i < footerTexts.length; i++) {\n            if (text.includes(footerTexts[i])) {\n                p.style.display = 'none';\n                break;\n            }\n        }\n    });\n    \n    // Black / white shell: layout + borders + zebra rows. Do not set color on td/b/strong\n    // so <font color=\"red\">, inline styles, and site CSS reds stay as on the source page.\n    document.body.style.padding = '5px';\n    document.body.style.margin = '0';\n    document.body.style.backgroundColor = '#FFFFFF';\n    document.body.style.color = '#000000';\n    \n    var tables = document.querySelectorAll('table');\n    tables.forEach(function(table) {\n        table.style.borderCollapse = 'collapse';\n        table.style.width = '100%';\n        table.style.fontSize = '12px';\n        table.style.backgroundColor = '#FFFFFF';\n        table.style.borderRadius = '8px';\n        table.style.overflow = 'hidden';\n        table.style.boxShadow = '0 1px 3px rgba(0,0,0,0.08)';\n    });\n    \n    var thCells = document.querySelectorAll('th');\n    thCells.forEach(function(th) {\n        th.style.backgroundColor = '#000000';\n        th.style.color = '#FFFFFF';\n        th.style.padding = '8px 4px';\n        th.style.fontWeight = 'bold';\n        th.style.textAlign = 'center';\n        th.style.borderBottom = '2px solid #000000';\n    });\n    \n    var tdCells = document.querySelectorAll('td');\n    tdCells.forEach(function(td) {\n        td.style.padding = '6px 4px';\n        td.style.textAlign = 'center';\n        td.style.borderBottom = '1px solid #E5E5E5';\n    });\n    \n    var rows = document.querySelectorAll('tr');\n    rows.forEach(function(row, index) {\n        if (index > 0 && index % 2 === 0) {\n            row.style.backgroundColor = '#F5F5F5';\n        }\n    });\n    \n    var boldCells = document.querySelectorAll('td b, td strong');\n    boldCells.forEach(function(b) {\n        b.style.fontWeight = 'bold';\n    });\n    \n    return 'done';\n})()", new ChartScriptCallback(chartActivity));
        } else {
            // Without a webView there is no page to restyle, so this throws instead of skipping
            // the script.
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ChartActivity chartActivity = this.activity;
        // The progress bar must already be set, or the start of a page load throws.
        View progressView = chartActivity.progressBar;
        if (progressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        // Showing the progress bar and hiding the WebView keeps the unstyled page out of sight
        // while it loads.
        progressView.setVisibility(View.VISIBLE);
        WebView webView = chartActivity.webView;
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }
}
