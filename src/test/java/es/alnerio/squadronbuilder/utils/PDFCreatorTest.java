package es.alnerio.squadronbuilder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.alnerio.squadronbuilder.activities.App;

@RunWith(RobolectricTestRunner.class)
public class PDFCreatorTest {

    @Test
    public void printsASavedListAsAReadablePdf() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(App.getPackageFolder(), "print.xws"));
        out.write(("{\"name\":\"Print Test Squad\",\"faction\":\"rebel\",\"points\":29,\"limit\":100,"
                + "\"obstacles\":[\"core-asteroid-0\"],\"pilots\":[{\"name\":\"brightlance\",\"ship\":\"xwing\","
                + "\"upgrades\":{\"ept\":[\"calmnerves\"]}}]}").getBytes("UTF-8"));
        out.close();

        // As FragmentLists' print option 0 calls it.
        File file = new File(Environment.getExternalStorageDirectory() + "/XWingSB/temp.pdf");
        // App makes this folder on start; each Robolectric test has its own storage.
        file.getParentFile().mkdirs();
        new PDFCreator().main(new String[]{"print.xws", file.toString(), "0"});

        try (PDDocument doc = Loader.loadPDF(file)) {
            assertEquals(595f, doc.getPage(0).getMediaBox().getWidth(), 0f);
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("Print Test Squad"));
            assertTrue(text, text.contains("Bright Lance"));
            assertTrue(text, text.contains("Calm Nerves"));
        }
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
    }
}
