/*
 * Drives the profile screen end to end under Robolectric: the first-start hand-off from
 * MainActivity, validation and saving of a new profile, attaching a photo from a camera app or a
 * picker, and editing and deleting the current profile from MainActivity's drawer. The helpers
 * replay the round trips Android would make, taking the intent a click started from the shadow
 * activity, starting the target activity with it and feeding its result code and intent back
 * through receiveResult. TestApp supplies shared setup such as creating profiles and Eating rows
 * and starting MainActivity.
 */
package com.prisaro.vitamins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prisaro.vitamins.models.Eating;
import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.ui.activities.AccountActivity;
import com.prisaro.vitamins.ui.activities.MainActivity;
import com.prisaro.vitamins.ui.fragments.NormsFragment;
import com.prisaro.vitamins.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountActivityTest {

    /**
     * setup() runs create, start and resume, so the returned activity has its layout inflated and
     * is ready for clicks.
     */
    private static AccountActivity start(Intent intent) {
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    private static void save(AccountActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.edtProfileName)).setText(name);
        // Goes through TestApp.clickText with the save label instead of calling the activity
        // directly.
        TestApp.clickText(activity, activity.getString(R.string.save));
    }

    @Test
    public void firstStartAsksForAProfileThenShowsTheNorms() {
        MainActivity main = TestApp.startMain();

        // With no profile stored, MainActivity is expected to toast, finish and start
        // AccountActivity with the FIRST_ACCOUNT action.
        assertEquals(main.getString(R.string.please_create_profile), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AccountActivity.FIRST_ACCOUNT, next.getAction());

        AccountActivity account = start(next);
        save(account, "Анна");

        Intent opened = shadowOf(account).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(account.isFinishing());
        // A second MainActivity start now finds the saved profile and shows the norms screen
        // instead of sending the user back.
        assertTrue(TestApp.shown(TestApp.startMain()) instanceof NormsFragment);
    }

    @Test
    public void createsAProfileOnlyWithAName() {
        AccountActivity account = start(new Intent());
        // A name of only spaces must count as empty: the field shows an error and nothing is
        // stored.
        save(account, "   ");

        EditText name = account.findViewById(R.id.edtProfileName);
        assertEquals(account.getString(R.string.enter_profile_name), name.getError().toString());
        assertTrue(Profile.getAll().isEmpty());

        ((RadioButton) account.findViewById(R.id.btnChild)).setChecked(true);
        save(account, "Миша");

        Profile saved = Profile.getAll().get(0);
        assertEquals("Миша", saved.name);
        assertEquals(Profile.TYPE_CHILD, saved.type);
        assertEquals(1, Profile.getAll().size());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertEquals(account.getString(R.string.profile_saved), ShadowToast.getTextOfLatestToast());
    }

    private static void writeImage(OutputStream out) throws Exception {
        // The stream is closed here so the bytes are written before the activity reads the image
        // back.
        try (OutputStream image = out) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        }
    }

    private static Intent openChooser(AccountActivity account) {
        account.findViewById(R.id.imgProfilePhoto).performClick();
        Intent chooser = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }

    @Test
    public void storesAPhotoFromACameraOrThePickerUnderAvatars() throws Exception {
        // Registers a camera activity for ACTION_IMAGE_CAPTURE so the package manager resolves
        // capture intents, which the chooser is expected to offer first.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "org.example.camera";
        camera.activityInfo.name = "org.example.camera.Shoot";
        shadowOf(TestApp.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AccountActivity account = start(new Intent());
        Intent chooser = openChooser(account);

        Intent shoot = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri shot = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", shot.getScheme());
        // The camera writes into the given content Uri, which needs the write grant flag on the
        // capture intent.
        assertTrue((shoot.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        writeImage(account.getContentResolver().openOutputStream(shot));
        // The camera result carries no data intent; the photo view must still show the image just
        // written to the output Uri.
        shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) account.findViewById(R.id.imgProfilePhoto)).getDrawable());

        File picked = new File(TestApp.app().getCacheDir(), "picked.png");
        writeImage(new FileOutputStream(picked));
        chooser = openChooser(account);
        shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        save(account, "Анна");

        // The stored photo must be a non-empty file in files/avatars, referenced by a file Uri,
        // rather than the picked file in the cache directory.
        Uri photo = Uri.parse(Profile.getAll().get(0).photo);
        assertEquals("file", photo.getScheme());
        File file = new File(photo.getPath());
        assertEquals(new File(TestApp.app().getFilesDir(), "avatars"), file.getParentFile());
        assertTrue(file.length() > 0);
    }

    /** Opens "edit current profile" from MainActivity's drawer header and returns the request. */
    private static Intent editFromTheDrawer(MainActivity main, String current) {
        TestApp.clickText(main, current);
        // Clicking the current name first opens the header's profile list, where the edit item
        // appears.
        TestApp.clickText(main, main.getString(R.string.edit_current_profile));
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private static void returnTo(MainActivity main, Intent request, AccountActivity account) {
        // Hands AccountActivity's result code and intent back to MainActivity as the system would
        // on return, then lets queued work run through TestApp.idle.
        shadowOf(main).receiveResult(request, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        TestApp.idle();
    }

    private static void deleteFromTheDrawer(MainActivity main, String current) {
        Intent request = editFromTheDrawer(main, current);
        AccountActivity account = start(request);
        account.findViewById(R.id.btnProfileDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        returnTo(main, request, account);
    }

    private static String headerName(MainActivity main) {
        // The drawer header comes from the MaterialDrawer library, so its name view is looked up
        // by that library's id.
        return ((TextView) main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name)).getText().toString();
    }

    @Test
    public void editsAndDeletesTheCurrentProfileFromTheDrawer() {
        TestApp.profile("Ольга", Profile.TYPE_WOMAN);
        Profile ivan = TestApp.profile("Иван", Profile.TYPE_PREGNANT);
        // An Eating row two days old belongs to this profile, so deletion can be checked to remove
        // it too.
        TestApp.eating(ivan, 1, 100, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        PrefUtil.saveCurrentProfileId(TestApp.app(), ivan.getId());
        MainActivity main = TestApp.startMain();

        Intent request = editFromTheDrawer(main, "Иван");
        AccountActivity account = start(request);
        assertEquals("Иван", ((TextView) account.findViewById(R.id.edtProfileName)).getText().toString());
        assertTrue(((RadioButton) account.findViewById(R.id.btnPregnant)).isChecked());
        ((RadioButton) account.findViewById(R.id.btnChild)).setChecked(true);
        // Changing the type as well as the name checks that both fields are written to the same
        // stored profile.
        save(account, "Иван Петрович");
        returnTo(main, request, account);
        assertEquals("Иван Петрович", Profile.getById(ivan.getId()).name);
        assertEquals(2, Profile.getAll().size());
        assertEquals("Иван Петрович", headerName(main));
        // The vitamin C card text depends on the profile type; it must reflect the change without
        // restarting MainActivity.
        assertEquals("0/25", TestApp.vitaminCCard(main));

        deleteFromTheDrawer(main, "Иван Петрович");
        assertNull(Profile.getById(ivan.getId()));
        assertTrue(Eating.getAll().isEmpty());
        // The remaining profile becomes the current one shown in the header.
        assertEquals("Ольга", headerName(main));
        assertEquals("0/75", TestApp.vitaminCCard(main));

        deleteFromTheDrawer(main, "Ольга");
        // Deleting the last profile makes MainActivity finish and start itself again; that new
        // instance then sends the user to the first-profile screen.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()).getNextStartedActivity();
        assertEquals(AccountActivity.FIRST_ACCOUNT, next.getAction());
    }
}
