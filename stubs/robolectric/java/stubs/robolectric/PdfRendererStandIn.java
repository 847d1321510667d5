// Stand-in for the platform's android.graphics.pdf.PdfRenderer and its Page, which the host (Robolectric) lacks: its
// native pdfium part is missing there, so `new PdfRenderer(...)` fails. A Robolectric shadow, registered for every run
// in src/test/resources/robolectric.properties. It reads the page objects of the PDF and their MediaBox, so the app
// gets the document's own page count and page sizes; rendering paints the page white, as no text is rasterised here.
package stubs.robolectric;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(PdfRenderer.class)
public class PdfRendererStandIn {
    private static final Pattern PAGE = Pattern.compile("/Type /Page\\b[^s].*?/MediaBox \\[\\s*0 0 (\\d+) (\\d+)\\s*\\]");

    @RealObject
    private PdfRenderer real;
    private final List<int[]> pageSizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        String pdf;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        if (!pdf.startsWith("%PDF-")) {
            throw new IOException("not a PDF");
        }
        Matcher page = PAGE.matcher(pdf);
        while (page.find()) {
            pageSizes.add(new int[] { Integer.parseInt(page.group(1)), Integer.parseInt(page.group(2)) });
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ReflectionHelpers.ClassParameter.from(PdfRenderer.class, real),
                ReflectionHelpers.ClassParameter.from(int.class, index));
        ((PageStandIn) Shadow.extract(page)).size = pageSizes.get(index);
        return page;
    }

    @Implementation
    protected void close() {
    }

    /** A page of PdfRendererStandIn. */
    @Implements(PdfRenderer.Page.class)
    public static class PageStandIn {
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
