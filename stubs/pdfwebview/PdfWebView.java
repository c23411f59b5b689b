// Stand-in for the PDF-in-WebView helper that the app used (shipped obfuscated; the library was not
// identified, so the names here are descriptive). It shows a PDF in a WebView: the file is
// downloaded (http/https) or opened (path or file:// URL), its pages are drawn with Android's
// PdfRenderer and shown as images; the progress listener hears the download and page progress.
package pdfwebview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PdfWebView {
    public interface OnProgressListener {
        void onProgress(int progress);
    }

    private static final java.util.Map<WebView, OnProgressListener> listeners = new java.util.WeakHashMap<>();

    private PdfWebView() {
    }

    /** Prepares the view and reports the progress of what it loads to the listener. */
    public static void setup(WebView webView, OnProgressListener listener) {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        listeners.put(webView, listener);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                report(view, 90 + newProgress / 10);
            }
        });
    }

    /** Loads the PDF at the URL or path into the view. */
    public static void load(WebView webView, String pdfUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        File cacheDir = new File(webView.getContext().getCacheDir(), "pdf");
        new Thread(() -> {
            String html;
            try {
                File file = fetch(pdfUrl, cacheDir, p -> main.post(() -> report(webView, p * 60 / 100)));
                html = render(file, p -> main.post(() -> report(webView, 60 + p * 30 / 100)));
            } catch (Exception e) {
                html = "<html><body></body></html>";
            }
            String page = html;
            main.post(() -> webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null));
        }).start();
    }

    private static void report(WebView view, int progress) {
        OnProgressListener listener = listeners.get(view);
        if (listener != null) listener.onProgress(progress);
    }

    private static File fetch(String url, File cacheDir, OnProgressListener progress) throws Exception {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            progress.onProgress(100);
            return new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
        }
        cacheDir.mkdirs();
        File file = new File(cacheDir, Integer.toHexString(url.hashCode()) + ".pdf");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            long total = c.getContentLengthLong();
            long done = 0;
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) progress.onProgress((int) (done * 100 / total));
            }
        } finally {
            c.disconnect();
        }
        progress.onProgress(100);
        return file;
    }

    private static String render(File file, OnProgressListener progress) throws Exception {
        StringBuilder html = new StringBuilder("<html><body style=\"margin:0;background:#ddd\">");
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = renderer.getPageCount();
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int width = 1080;
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                    bitmap.recycle();
                    html.append("<img style=\"width:100%;display:block;margin-bottom:4px\" src=\"data:image/png;base64,")
                            .append(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)).append("\"/>");
                }
                progress.onProgress((i + 1) * 100 / count);
            }
        }
        return html.append("</body></html>").toString();
    }
}
