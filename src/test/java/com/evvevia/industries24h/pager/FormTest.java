/*
 * Tests the form tab that side menu item 4 shows. @Before opens the tab and keeps its Field list,
 * which the tests fill directly instead of typing into views. The tests then click the form's
 * views by child index and read what the backend received through backend.posts. Sending finishes
 * later, so the tests poll with waitFor rather than asserting at once. A kept form lives in Basket
 * under the key "contact", and the tab's doAction params hold the JSON of the entered values.
 */
package com.evvevia.industries24h.pager;

import static com.evvevia.industries24h.TestSupport.next;
import static com.evvevia.industries24h.TestSupport.texts;
import static com.evvevia.industries24h.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvevia.industries24h.R;
import com.evvevia.industries24h.StandInTest;
import com.evvevia.industries24h.TestSupport;
import com.facebook.FacebookActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import it.zenvetra.datamodel24h.AppTab;
import it.zenvetra.datamodel24h.form.Field;
import it.zenvetra.datamodel24h.form.SignActivity;
import it.zenvetra.datamodel24h.form.basket.Basket;
import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class FormTest extends StandInTest {
    private PagerActivity24h pager;
    private List<Field> fields;

    @Before
    public void openTheFormTab() throws Exception {
        pager = TestSupport.openPager(TestSupport.openDashboard());
        pager.selectSideMenuItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        fields = tab().getFields();
    }

    @Test
    public void theFormTabShowsItsFieldsAndSendPostsTheEnteredValues() throws Exception {
        ViewGroup form = form();
        // The form holds eleven field rows (indices 0 to 10), then the Send button at 11 and the
        // Facebook row at 12.
        assertEquals(11 + 2, form.getChildCount());
        assertEquals(Arrays.asList("Write to the club", "Name", "Message", "Date", "Time", "Newsletter", "Gender", "Female",
                "Photo", "Take photo", "Code", "Signature", "Sign", "Send", "Continue with Facebook"), texts(form));

        // Field 1 is the name, field 5 the newsletter box and field 6 the gender choice.
        fields.get(1).setValue("Ann");
        fields.get(5).setValue(true);
        fields.get(6).setValue("male");
        form.getChildAt(11).performClick();
        waitFor(() -> !backend.posts("/api/form").isEmpty());
        // The worked body shows how values are sent. The boolean true goes out as "1", and fields
        // left empty go out as "". The photo and signature, not set here, have no keys at all.
        assertEquals("{\"name\":\"Ann\",\"message\":\"\",\"date\":\"\",\"time\":\"\",\"newsletter\":\"1\",\"gender\":\"male\","
                + "\"source\":\"\",\"code\":\"\"}", backend.posts("/api/form").get(0));
    }

    @Test
    public void aFormTheStandInMissesIsKeptAndComesBackAfterARestart() throws Exception {
        // With the server stopped the send cannot reach it, so the form is expected to be kept in
        // Basket under "contact".
        backend.stop();
        fields.get(1).setValue("Ann");
        fields.get(5).setValue(true);
        form().getChildAt(11).performClick();
        Basket basket = Basket.getInstance(pager.getApplication());
        waitFor(() -> basket.getCachedForm().containsKey("contact"));

        // Dropping the Basket class state makes the next getInstance behave as it would after a
        // restart.
        TestSupport.forget(Basket.class);
        // The new server takes the same port, so the app reaches it at its usual address.
        backend = new BackendStandIn(BackendStandIn.PORT);
        pager.selectSideMenuItem(4);
        assertEquals("Ann", fields.get(1).getValue());
        // The kept value comes back as the string "1", not as true.
        assertEquals("1", fields.get(5).getValue());

        form().getChildAt(11).performClick();
        waitFor(() -> !backend.posts("/api/form").isEmpty());
        // After a send that succeeds, the kept entry for "contact" is expected to be removed.
        waitFor(() -> Basket.getInstance(pager.getApplication()).getFormValues("contact") == null);
    }

    @Test
    public void aKeptFormWithSpacesInItsJsonComesBackWhole() throws Exception {
        // This JSON has spaces around its colons, unlike the compact body sent by the first test.
        // Both values must still be read back.
        tab().getDoAction().getParams().setJson("{ \"name\": \"Ann\", \"gender\": \"male\" }");
        Basket.getInstance(pager.getApplication()).saveForm(tab().getDoAction());
        pager.selectSideMenuItem(4);
        assertEquals("Ann", fields.get(1).getValue());
        assertEquals("male", fields.get(6).getValue());
    }

    @Test
    public void aSignatureSavedBySignActivityIsReadBackByTheField() throws Exception {
        assertNull(fields.get(10).getValue());
        // Child 1 of the signature row is the sign area, and its child 0 is the Sign button.
        ViewGroup signArea = (ViewGroup) ((ViewGroup) form().getChildAt(10)).getChildAt(1);
        signArea.getChildAt(0).performClick();

        // Saving in the started SignActivity is expected to store the drawing into field 10.
        next(SignActivity.class).findViewById(R.id.save).performClick();
        assertNotNull(fields.get(10).getValue());
    }

    @Test
    public void aPhotoTheCameraWritesThroughTheFileProviderIsShownAndSent() throws Exception {
        ViewGroup photo = (ViewGroup) ((ViewGroup) form().getChildAt(8)).getChildAt(1);
        photo.getChildAt(0).performClick();

        // The capture intent carries an output Uri in EXTRA_OUTPUT. The test writes an 8x8 JPEG
        // through that Uri in the camera's place.
        Intent camera = shadowOf(pager).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = pager.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(new File(Environment.getExternalStorageDirectory(), "photo.jpg").exists());
        ImageView preview = (ImageView) photo.getChildAt(1);
        // The window focus call lets the preview set its image, which the next assertion needs.
        preview.onWindowFocusChanged(true);
        assertNotNull(preview.getDrawable());

        form().getChildAt(11).performClick();
        waitFor(() -> !backend.posts("/api/form").isEmpty());
        // Once a photo is taken, the posted body gains a "photo" key, which the first test's body
        // lacks.
        assertTrue(new JSONObject(backend.posts("/api/form").get(0)).has("photo"));
    }

    @Test
    public void theFacebookButtonStartsTheLoginScreenWithTheTypedValuesCollected() throws Exception {
        fields.get(1).setValue("Ann");
        ((ViewGroup) form().getChildAt(12)).getChildAt(0).performClick();

        Intent login = shadowOf(pager).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        // The typed name is already in the params JSON in compact form before the login screen
        // returns.
        assertTrue(tab().getDoAction().getParams().getJson().contains("\"name\":\"Ann\""));
    }

    private AppTab tab() {
        // This is the first tab of side menu item 4 in the "news" tabs. Its doAction is the one
        // the form sends and saves.
        return pager.getDataCache().getAppTabs("news").getAllSideMenuTabs(4).get(0);
    }

    private ViewGroup form() {
        // The form is the first child of the first child of tab_content.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) pager.findViewById(R.id.tab_content)).getChildAt(0)).getChildAt(0);
    }
}
