package com.prisaro.vitamins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prisaro.vitamins.models.Eating;
import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.ui.activities.AccountActivity;
import com.prisaro.vitamins.ui.activities.MainActivity;
import com.prisaro.vitamins.ui.fragments.NormsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountActivityTest {

    private static AccountActivity start(Intent intent) {
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    private static void save(AccountActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.edtProfileName)).setText(name);
        TestApp.clickText(activity, activity.getString(R.string.save));
    }

    @Test
    public void firstStartAsksForAProfileThenShowsTheNorms() {
        MainActivity main = TestApp.startMain();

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
        assertTrue(TestApp.shown(TestApp.startMain()) instanceof NormsFragment);
    }

    @Test
    public void createsAProfileOnlyWithAName() {
        AccountActivity account = start(new Intent());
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

    @Test
    public void storesAPickedPhotoUnderAvatars() throws Exception {
        File picked = new File(TestApp.app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountActivity account = start(new Intent());
        account.findViewById(R.id.imgProfilePhoto).performClick();
        Intent chooser = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        save(account, "Анна");

        Uri photo = Uri.parse(Profile.getAll().get(0).photo);
        assertEquals("file", photo.getScheme());
        File file = new File(photo.getPath());
        assertEquals(new File(TestApp.app().getFilesDir(), "avatars"), file.getParentFile());
        assertTrue(file.length() > 0);
    }

    @Test
    public void editsAndDeletesTheProfileWithItsEatings() {
        Profile anna = TestApp.profile("Анна", Profile.TYPE_PREGNANT);
        TestApp.eating(anna, 1, 100, System.currentTimeMillis());
        Intent intent = new Intent().putExtra(AccountActivity.KEY_PROFILE_ID, anna.getId());

        AccountActivity account = start(intent);
        assertEquals("Анна", ((TextView) account.findViewById(R.id.edtProfileName)).getText().toString());
        assertTrue(((RadioButton) account.findViewById(R.id.btnPregnant)).isChecked());
        ((RadioButton) account.findViewById(R.id.btnWoman)).setChecked(true);
        save(account, "Анна Петровна");
        Profile edited = Profile.getById(anna.getId());
        assertEquals("Анна Петровна", edited.name);
        assertEquals(Profile.TYPE_WOMAN, edited.type);
        assertEquals(1, Profile.getAll().size());

        account = start(intent);
        account.findViewById(R.id.btnProfileDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        assertNull(Profile.getById(anna.getId()));
        assertTrue(Eating.getAll().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    }
}
