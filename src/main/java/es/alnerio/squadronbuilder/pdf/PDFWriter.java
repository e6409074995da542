package es.alnerio.squadronbuilder.pdf;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.Deflater;

/**
 * Builds a PDF 1.4 document in memory, in PDF points with the origin at the bottom left. Fonts are
 * the standard Type1 ones, named and not embedded; images are stored as deflated RGB. asString()
 * returns the file with one char per byte, to be written as ISO-8859-1.
 */
public class PDFWriter {
    private final int width, height;
    private final ArrayList<StringBuilder> pages = new ArrayList<>();
    private final ArrayList<String> fonts = new ArrayList<>();
    private final ArrayList<String> images = new ArrayList<>();
    private int currentPage = 0;
    private int currentFont = 0;

    /**
     * WinAnsiEncoding bytes 0x80 to 0x9F, in order; the control chars stand for unused slots.
     */
    private static final String WIN_ANSI = "\u20ac\u0081\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\u008d\u017d\u008f"
            + "\u0090\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\u009d\u017e\u0178";

    /**
     * The document starts with one page of this size.
     */
    public PDFWriter(int pageWidth, int pageHeight) {
        width = pageWidth;
        height = pageHeight;
        newPage();
    }

    public void newPage() {
        pages.add(new StringBuilder());
        currentPage = pages.size() - 1;
    }

    /**
     * Pages are numbered from 0.
     */
    public void setCurrentPage(int index) {
        currentPage = index;
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * One font object per distinct (subtype, baseFont, encoding); later text uses it.
     */
    public void setFont(String subtype, String baseFont, String encoding) {
        String font = "<< /Type /Font /Subtype /" + subtype + " /BaseFont /" + baseFont + " /Encoding /" + encoding + " >>";
        // One entry per distinct font. Entry i is resource /F(i+1).
        if (!fonts.contains(font))
            fonts.add(font);
        currentFont = fonts.indexOf(font);
    }

    /**
     * (x, y) is the start of the baseline.
     */
    public void addText(int x, int y, int fontSize, String text) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int w = WIN_ANSI.indexOf(c);
            // Control chars become spaces. A char beyond Latin-1 found at position w of WIN_ANSI
            // becomes byte 0x80 + w. Everything else outside Latin-1 text becomes '?'.
            if (c < ' ')
                c = ' ';
            else if (c > 0xFF && w >= 0)
                c = (char) (0x80 + w);
            else if (c >= 0x7F && c < 0xA0 || c > 0xFF)
                c = '?';
            // Parentheses and backslashes would end or escape the literal string.
            if (c == '(' || c == ')' || c == '\\')
                s.append('\\');
            s.append(c);
        }
        // setFont must have been called first, otherwise /F1 names no font.
        pages.get(currentPage).append("BT /F").append(currentFont + 1).append(' ').append(fontSize).append(" Tf ")
                .append(x).append(' ').append(y).append(" Td (").append(s).append(") Tj ET\n");
    }

    /**
     * Appended as it is to the current page, e.g. "1 0 0 rg\n" for the fill colour.
     */
    public void addRawContent(String ops) {
        pages.get(currentPage).append(ops);
    }

    /**
     * Outline only, with (x, y) the bottom-left corner.
     */
    public void addRectangle(int x, int y, int width, int height) {
        pages.get(currentPage).append(x).append(' ').append(y).append(' ').append(width).append(' ').append(height).append(" re S\n");
    }

    /**
     * Lower-left corner at (x, y), one point per pixel. A null bitmap (undecodable asset) is skipped.
     */
    public void addImage(int x, int y, Bitmap bmp) {
        if (bmp != null)
            drawImage(x, y, bmp.getWidth(), bmp.getHeight(), bmp);
    }

    /**
     * Scaled to fit the box without changing its shape, lower-left corner at (x, y).
     */
    public void addImageKeepRatio(int x, int y, int boxWidth, int boxHeight, Bitmap bmp) {
        if (bmp == null)
            return;
        float s = Math.min((float) boxWidth / bmp.getWidth(), (float) boxHeight / bmp.getHeight());
        // For example, a 200x100 bitmap in a 50x50 box gives s = min(0.25, 0.5) = 0.25, so it is
        // drawn 50x25.
        drawImage(x, y, bmp.getWidth() * s, bmp.getHeight() * s, bmp);
    }

    private void drawImage(int x, int y, float w, float h, Bitmap bmp) {
        int bw = bmp.getWidth(), bh = bmp.getHeight();
        int[] pixels = new int[bw * bh];
        bmp.getPixels(pixels, 0, bw, 0, 0, bw, bh);
        byte[] rgb = new byte[pixels.length * 3];
        // Transparent pixels are blended onto the white page.
        for (int i = 0; i < pixels.length; i++) {
            int a = pixels[i] >>> 24;
            for (int k = 0; k < 3; k++)
                rgb[i * 3 + k] = (byte) (((pixels[i] >> (16 - 8 * k)) & 0xFF) * a / 255 + 255 - a);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rgb);
        deflater.finish();
        StringBuilder data = new StringBuilder();
        byte[] buf = new byte[8192];
        // Drains the compressed output in 8 KB chunks, one char per byte.
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            for (int i = 0; i < n; i++)
                data.append((char) (buf[i] & 0xFF));
        }
        deflater.end();
        // Every call adds a new image object, even for the same bitmap.
        images.add("<< /Type /XObject /Subtype /Image /Width " + bw + " /Height " + bh
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + data.length()
                + " >>\nstream\n" + data + "\nendstream");
        // cm stretches the unit square of the image to w by h at (x, y). images.size() is this
        // image's 1-based number.
        pages.get(currentPage).append(String.format(Locale.ROOT, "q %.3f 0 0 %.3f %d %d cm /Im%d Do Q\n", w, h, x, y, images.size()));
    }

    /**
     * Objects: 1 catalog, 2 page tree, 3 resources shared by every page, then the fonts, the
     * images, and a page and its content stream for each page.
     */
    public String asString() {
        ArrayList<String> objects = new ArrayList<>();
        // With 2 fonts and 3 images this is 9. Page i is object 9 + 2i, and its content is object
        // 10 + 2i.
        int firstPage = 4 + fonts.size() + images.size();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++)
            kids.append(firstPage + i * 2).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        StringBuilder resources = new StringBuilder("<< /ProcSet [/PDF /Text /ImageC] /Font <<");
        for (int i = 0; i < fonts.size(); i++)
            resources.append(" /F").append(i + 1).append(' ').append(4 + i).append(" 0 R");
        resources.append(" >> /XObject <<");
        for (int i = 0; i < images.size(); i++)
            resources.append(" /Im").append(i + 1).append(' ').append(4 + fonts.size() + i).append(" 0 R");
        objects.add(resources.append(" >> >>").toString());
        objects.addAll(fonts);
        objects.addAll(images);
        for (int i = 0; i < pages.size(); i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources 3 0 R /Contents " + (firstPage + i * 2 + 1) + " 0 R >>");
            // The length in chars equals the length in bytes only because every char stays within
            // 0 to 255.
            objects.add("<< /Length " + pages.get(i).length() + " >>\nstream\n" + pages.get(i) + "\nendstream");
        }
        // A comment line of high bytes marks the file as binary.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        // Entry 0 is the head of the free list, as the format requires.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // The offset is the text length before the object, which is a byte offset once written
            // one byte per char.
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        // startxref points at the "xref" keyword.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString();
    }
}
