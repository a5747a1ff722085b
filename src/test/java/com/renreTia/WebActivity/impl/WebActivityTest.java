/*
 * Robolectric tests of the web page hosted by HomeActivity: file inputs sent through a system
 * picker, downloads handed to DownloadManager, and the hook objects held by the WebViewClient and
 * WebChromeClient beans. Each test builds a fresh HomeActivity through home(), then drives the
 * WebView's registered clients and download listener through Robolectric shadows as the page
 * itself would. It then inspects the Intent that was started, the request that was enqueued, or
 * the values passed back to the callbacks. The download tests point URLtag.IP at a fixed server
 * first, so the token rule can be checked against a known host.
 */
package com.renreTia.WebActivity.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.*;
import android.webkit.WebChromeClient.FileChooserParams;

import com.bralarel.stuteams.stumanagement.bean.myApplication.MyApplication;
import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.bralarel.stuteams.stumanagement.ui.homeActivity.HomeActivity;
import com.renreTia.WebActivity.model.downloadListener.WebDownloadListener;
import com.renreTia.WebActivity.model.webChromeClient.WebChromeClientBean;
import com.renreTia.WebActivity.model.webChromeClient.bean.ReceivedTitle;
import com.renreTia.WebActivity.model.webViewClient.WebViewClientBean;
import com.renreTia.WebActivity.model.webViewClient.bean.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Ends with a slash, so the relative link "/file/report.pdf" is expected to come out as SERVER
     * plus "file/report.pdf", with exactly one slash between them.
     */
    private static final String SERVER = "https://www.school-pay.example/";

    private HomeActivity home() {
        ((MyApplication) RuntimeEnvironment.getApplication()).isPrivacyPolicy();
        // setup() takes the activity through create, start and resume, so its webView and client
        // beans are ready as soon as home() returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static FileChooserParams params(int mode, String... accept) {
        // Answers only the mode and the accept types; createIntent gives null, so the chooser
        // checks pass only if the activity builds its picker Intent from those two values itself.
        return new FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return accept; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    private Intent pick(HomeActivity a, AtomicReference<Uri[]> got, FileChooserParams p, int resultCode, Intent data) {
        // got::set serves as the page's ValueCallback; a true return means the client took charge
        // of the request and will call it back.
        assertTrue(shadowOf(a.webView).getWebChromeClient().onShowFileChooser(a.webView, got::set, p));
        // The started Intent must be taken before receiveResult, which matches the result to that
        // pending request and delivers it to the activity's onActivityResult.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(chooser, resultCode, data);
        return chooser;
    }

    /** The id-th request enqueued in this test, from 0. */
    private static ShadowDownloadManager.ShadowRequest download(long id) {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The outer shadow reaches the Request that the manager stored, and the inner shadow
        // exposes that Request's Uri, title and destination.
        return shadowOf(shadowOf(dm).getRequest(id));
    }

    /** A page's file input -> picker -> the picked Uri back to the page; cancel -> null. */
    @Test
    public void fileInputGetsPickedFileOrNull() {
        HomeActivity a = home();
        AtomicReference<Uri[]> got = new AtomicReference<>();
        Uri file = Uri.parse("content://media/external/images/1");
        Intent chooser = pick(a, got, params(FileChooserParams.MODE_OPEN, "image/*"), Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());
        assertFalse(chooser.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));
        assertArrayEquals(new Uri[]{file}, got.get());

        // got still holds the earlier array, so the assertNull below proves that a cancel actively
        // calls back with null rather than leaving the callback unused.
        pick(a, got, params(FileChooserParams.MODE_OPEN, "image/*"), Activity.RESULT_CANCELED, null);
        assertNull(got.get());
    }

    /** Rule: several types and MODE_OPEN_MULTIPLE -> every clip-data Uri. */
    @Test
    public void multipleFilePick() {
        HomeActivity a = home();
        AtomicReference<Uri[]> got = new AtomicReference<>();
        Uri one = Uri.parse("content://media/1"), two = Uri.parse("content://media/2");
        Intent data = new Intent();
        // The result carries its Uris only as clip data, with no data Uri, so the answer must be
        // read from the clip items.
        data.setClipData(new ClipData("files", new String[]{"image/*"}, new ClipData.Item(one)));
        data.getClipData().addItem(new ClipData.Item(two));
        // The second type has a leading space, which must be trimmed off before it reaches
        // EXTRA_MIME_TYPES.
        Intent chooser = pick(a, got, params(FileChooserParams.MODE_OPEN_MULTIPLE, "image/*", " video/mp4"), Activity.RESULT_OK, data);
        assertEquals("*/*", chooser.getType());
        assertArrayEquals(new String[]{"image/*", "video/mp4"}, chooser.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(chooser.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The clip items come back in their original order, one Uri for each item.
        assertArrayEquals(new Uri[]{one, two}, got.get());
    }

    /** A page's download link of the app's server goes to DownloadManager with the token. */
    @Test
    public void pageDownloadGoesToDownloadsWithToken() {
        // Set before home() so that the download listener compares links against this host.
        URLtag.IP = SERVER;
        HomeActivity a = home();
        // The arguments are a relative URL, a user agent, a Content-Disposition with a quoted
        // non-ASCII filename, a MIME type and a length of 1024.
        shadowOf(a.webView).getDownloadListener().onDownloadStart("/file/report.pdf", "ua",
                "attachment; filename=\"成绩单.pdf\"", "application/pdf", 1024);
        ShadowDownloadManager.ShadowRequest r = download(0);
        Uri u = r.getUri();
        // clearQuery strips the token, so the rest of the URL can be compared exactly; the token
        // itself is only checked to be non-empty, since its value is not fixed here.
        assertEquals(SERVER + "file/report.pdf", u.buildUpon().clearQuery().build().toString());
        assertFalse(u.getQueryParameter("studentAppToken").isEmpty());
        // Both the title and the destination file name come from the Content-Disposition filename,
        // with its quotes removed.
        assertEquals("成绩单.pdf", r.getTitle().toString());
        assertTrue(r.getDestination().getPath().endsWith("/Download/成绩单.pdf"));
    }

    /** Rule: the token goes after "?" or "&" on the app's host; other hosts are untouched. */
    @Test
    public void tokenOnlyForAppServer() {
        URLtag.IP = SERVER;
        // Built directly on the application context with no activity, to test the URL rule alone.
        WebDownloadListener l = new WebDownloadListener(RuntimeEnvironment.getApplication());
        l.onDownloadStart(SERVER + "a.pdf", "ua", null, "application/pdf", 1);
        l.onDownloadStart(SERVER + "b.pdf?id=7", "ua", null, "application/pdf", 1);
        l.onDownloadStart("https://other.example/c.pdf?id=7", "ua", null, "application/pdf", 1);
        // Request ids follow call order: a link without a query gets "?studentAppToken=", one that
        // already has "id=7" gets "&studentAppToken=", and a link on another host keeps its query
        // untouched.
        assertTrue(download(0).getUri().toString().startsWith(SERVER + "a.pdf?studentAppToken="));
        assertTrue(download(1).getUri().toString().startsWith(SERVER + "b.pdf?id=7&studentAppToken="));
        assertEquals("https://other.example/c.pdf?id=7", download(2).getUri().toString());
    }

    /** Hooks get the callback's arguments; with none set the defaults apply. */
    @Test
    public void hooksGetArgumentsElseDefaults() {
        HomeActivity a = home();
        WebView v = a.webView;
        WebViewClientBean b = a.getWebViewClientBean();
        WebChromeClientBean c = a.getWebChromeClientBean();
        // A dynamic proxy stands in for the WebResourceRequest interface: getUrl gives SERVER plus
        // "x", equals is true only against the proxy itself, other boolean methods give false, and
        // everything else gives null. The equals rule is what lets the final list comparison match
        // req.
        WebResourceRequest req = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(SERVER + "x") : m.getReturnType() == boolean.class ? args != null && args[0] == p : null);
        WebResourceError err = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        };
        WebResourceResponse res = new WebResourceResponse("text/plain", "utf-8", null);
        // Before any hook is set, the bean leaves URL loading to the WebView (false), intercepts
        // nothing (null), and does not take over JavaScript alerts (false).
        assertFalse(b.shouldOverrideUrlLoading(v, req));
        assertNull(b.shouldInterceptRequest(v, req));
        assertFalse(c.onJsAlert(v, SERVER, "m", null));

        // Each hook appends one of its arguments, so the final list records both the order of the
        // calls and what each hook received.
        List<Object> got = new ArrayList<>();
        b.setPageStarted(new PageStarted() { public void onPageStarted(WebView w, String u, Bitmap f) { got.add(u); } });
        b.setPageFinished(new PageFinished() { public void PageFinished(WebView w, String u) { got.add(u); } });
        b.setLoadResource(new LoadResource() { public void onLoadResource(WebView w, String u) { got.add(u); } });
        b.setPageCommitVisible(new PageCommitVisible() { public void onPageCommitVisible(WebView w, String u) { got.add(u); } });
        b.setReceivedError(new ReceivedError() { public void onReceivedError(WebView w, WebResourceRequest q, WebResourceError e) { got.add(e); } });
        b.setReceivedHttpError(new ReceivedHttpError() { public void onReceivedHttpError(WebView w, WebResourceRequest q, WebResourceResponse e) { got.add(e); } });
        // The hook records its third argument; the expected list shows that this is the bean b
        // itself.
        b.setShouldInterceptRequest(new ShouldInterceptRequest() { public WebResourceResponse ShouldInterceptRequest(WebView w, WebResourceRequest q, WebViewClientBean cb) { got.add(cb); return res; } });
        // Returns true only for the activity's own WebView, so the assertTrue below also proves
        // that the view argument is passed through unchanged.
        b.setShouldOverrideUrlLoading(new ShouldOverrideUrlLoading() { public boolean shouldOverrideUrlLoading(WebView w, WebResourceRequest q) { got.add(q); return w == v; } });
        c.setReceivedTitle(new ReceivedTitle() { public void onReceivedTitle(WebView w, String t) { got.add(t); } });

        b.onPageStarted(v, "u1", null);
        b.onPageFinished(v, "u2");
        b.onLoadResource(v, "u3");
        b.onPageCommitVisible(v, "u4");
        b.onReceivedError(v, req, err);
        b.onReceivedHttpError(v, req, res);
        // assertSame shows that the intercept hook's response is returned as the same object, not
        // a copy.
        assertSame(res, b.shouldInterceptRequest(v, req));
        assertTrue(b.shouldOverrideUrlLoading(v, req));
        c.onReceivedTitle(v, "t");
        // Every hook ran exactly once, in call order, with its own argument: the URLs, the error,
        // the response, the bean, the request and the title.
        assertEquals(Arrays.asList("u1", "u2", "u3", "u4", err, res, b, req, "t"), got);
    }
}
