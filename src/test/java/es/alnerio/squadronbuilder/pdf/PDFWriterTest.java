/*
 * Builds a two-page PDF with PDFWriter and checks it in two ways. First, the offsets in the
 * cross-reference table are matched by hand against the output string. Then PDFBox parses the same
 * output to read back the page count, the page height, the text and an embedded image. The writer
 * keeps state: setFont applies to the text after it, and drawing after newPage lands on the new
 * page, which is why the image is looked for on page 1.
 */
package es.alnerio.squadronbuilder.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFWriterTest {

    @Test
    public void textImagesAndRectanglesMakeAReadablePdf() throws Exception {
        // A 4 by 2 bitmap in solid red, so any pixel read back has a known colour.
        Bitmap bmp = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        PDFWriter w = new PDFWriter(595, 842);
        w.setFont("Type1", "Times-Bold", "WinAnsiEncoding");
        w.addText(30, 812, 18, "\u00b7Pilot \u00e9 (3) \u2013 a\\b");
        w.addImage(30, 700, bmp);
        w.addRawContent("1 0 0 rg\n");
        w.setFont("Type1", "Times-Roman", "WinAnsiEncoding");
        w.addText(40, 600, 24, "5");
        w.addRectangle(30, 500, 535, 100);
        w.newPage();
        w.addImageKeepRatio(30, 30, 80, 80, bmp);
        w.addText(40, 400, 12, "Second");
        w.setCurrentPage(0);
        assertEquals(2, w.getPageCount());

        String pdf = w.asString();
        // Every xref entry points at its object, counted in bytes.
        Matcher start = Pattern.compile("startxref\n(\\d+)").matcher(pdf);
        assertTrue(start.find());
        int xref = Integer.parseInt(start.group(1));
        assertTrue(pdf.startsWith("xref", xref));
        // Only in-use entries end in "n", so the free entry for object 0 is skipped and counting
        // starts at object 1.
        Matcher entry = Pattern.compile("(\\d{10}) 00000 n ").matcher(pdf.substring(xref));
        for (int n = 1; entry.find(); n++)
            assertTrue(pdf.startsWith(n + " 0 obj", Integer.parseInt(entry.group(1))));

        try (PDDocument doc = Loader.loadPDF(pdf.getBytes(StandardCharsets.ISO_8859_1))) {
            assertEquals(2, doc.getNumberOfPages());
            assertEquals(842f, doc.getPage(0).getMediaBox().getHeight(), 0f);
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("\u00b7Pilot \u00e9 (3) \u2013 a\\b"));
            assertTrue(text, text.contains("Second"));
            PDImageXObject image = (PDImageXObject) doc.getPage(1).getResources()
                    .getXObject(doc.getPage(1).getResources().getXObjectNames().iterator().next());
            assertEquals(4, image.getWidth());
            // Opaque red in ARGB, read from a pixel inside the 4 by 2 image.
            assertEquals(0xFFFF0000, image.getImage().getRGB(1, 1));
        }
    }
}
