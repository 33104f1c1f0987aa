/*
 * Lets the user add or edit one profile, with a name, a type and a photo. The long extra profileId
 * chooses the mode: a missing or non-positive id gives an empty add form, and a positive id loads
 * that row and fills in the name, the type radio button and the photo. The photo chooser offers
 * gallery picking plus one entry per camera app, and each camera writes to a FileProvider URI
 * fixed before launch. onActivityResult puts the chosen URI in the photo view's tag, and
 * saveProfile reads that tag to write the shown image to a new file and store its URI. On API 28
 * and below the storage permission is asked for first, and granting it reopens the chooser.
 */
package com.prisaro.vitamins.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.activeandroid.ActiveAndroid;
import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.utils.PrefUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AccountActivity extends AppCompatActivity {
    private static final String TAG = "AccountActivity";

    /**
     * Key of the long extra read by getProfileId; values at or below PROFILE_NONE mean add mode.
     */
    public static String KEY_PROFILE_ID = "profileId";

    private static int PROFILE_NONE = 0;

    /**
     * Intent action that makes a successful save start MainActivity instead of returning a result
     * to the caller.
     */
    public static final String FIRST_ACCOUNT = "firstAccount";

    /**
     * Request codes that tell the chooser result apart from the permission request.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int PERMISSIONS_REQUEST_SHOW_IMAGE_INTENT = 2;

    /**
     * Target the camera apps write to; set in openImageIntent before launch and read back in
     * onActivityResult when the result is judged to come from a camera.
     */
    private Uri mOutputFileUri;

    private ImageButton mDeleteButton;
    private RadioGroup mGroup;
    private RadioButton mMan;
    private RadioButton mWoman;
    private RadioButton mChild;
    private RadioButton mPregnant;

    private EditText mName;
    /**
     * Its tag holds a newly chosen image URI and stays null until one is picked, so saving an edit
     * without a new pick keeps the stored photo.
     */
    private CircleImageView mPhoto;
    private IProfileUpdatesCallback mIProfileUpdatesCallback;

    public class IProfileUpdatesCallback{
        void onProfileUpdated(Profile profile) { }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database layer is set up before the Profile lookups below.
        ActiveAndroid.initialize(this);
        setContentView(R.layout.activity_account);

        mName = findViewById(R.id.edtProfileName);
        mPhoto = findViewById(R.id.imgProfilePhoto);
        mDeleteButton = findViewById(R.id.btnProfileDelete);

        mGroup = findViewById(R.id.rgType);
        mMan = findViewById(R.id.btnMan);
        mWoman = findViewById(R.id.btnWoman);
        mChild = findViewById(R.id.btnChild);
        mPregnant = findViewById(R.id.btnPregnant);

        if(getProfileId() <= PROFILE_NONE){
            setTitle(getString(R.string.profile_add));
        } else {
            // The delete button is made visible only in edit mode.
            mDeleteButton.setVisibility(View.VISIBLE);
            setTitle(getString(R.string.profile_edit));
            log("getProfileId(): " + getProfileId());

            // If no row has this id, the form stays blank like the add form.
            Profile profile = Profile.getById(getProfileId());
            if(profile != null){
                mName.setText(profile.name);
                setSelectedProfileType(profile.type);

                // Only the view is filled here and its tag is left null, so saveProfile does not
                // rewrite this photo.
                if(profile.photo != null){
                    Uri imageUri = Uri.parse(profile.photo);
                    if(imageUri != null){
                        mPhoto.setImageURI(imageUri);
                    }
                }
            }
        }
    }

    public boolean isFirstAccountAction(){
        // A null action is an ordinary launch and gives false.
        return getIntent().getAction() != null && getIntent().getAction().equals(FIRST_ACCOUNT);
    }

    public void cancelProfile(View view) {
        Intent intent = new Intent();
        // Cancelling returns RESULT_CANCELED with an empty intent and saves nothing.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    public void deleteProfile(View view){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);

        // The dialog is not cancelable, so only its two buttons close it.
        dialogBuilder.setMessage(getString(R.string.profile_delete_confirm))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The row is looked up again on confirmation; if it is gone, nothing is
                        // deleted and the activity stays open.
                        Profile profile = Profile.getById(getProfileId());

                        if(profile != null){
                            profile.delete();
                            // The stored current profile is reset to 0, the same value as
                            // PROFILE_NONE, so the deleted profile cannot stay selected.
                            PrefUtil.saveCurrentProfileId(AccountActivity.this, 0);

                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    public void saveProfile(View view) {
       Profile profile = new Profile();

       if(getProfileId() > PROFILE_NONE){
           profile = Profile.getById(getProfileId());
       }
       // An id with no row was shown as a blank form, as in add mode, and is saved as a new profile.
       if(profile == null){
           profile = new Profile();
       }

       // A blank or whitespace-only name shows an error on the field and returns before anything
       // is saved.
       if (mName.getText().toString().trim().equalsIgnoreCase("")) {
           mName.setError(getString(R.string.enter_profile_name));
           return;
       }else{
           mName.setError(null);
       }

       // The name is stored as typed, with any surrounding spaces kept.
       profile.name = mName.getText().toString();
       profile.type = getSelectedProfileType();

       Uri anImage = (Uri) mPhoto.getTag();

       if (anImage != null) {
          // The image is taken from the view's drawing cache, that is, as the view renders it at
          // its on-screen size, not from the picked file.
          mPhoto.buildDrawingCache();
          final Bitmap bm = mPhoto.getDrawingCache();

          OutputStream fOut = null;

          try {
              File root = new File(getFilesDir() + File.separator + "avatars" + File.separator);

              root.mkdirs();

              // The millisecond timestamp gives each save its own name, in the form
              // small_img_<millis>.jpg.
              String extr = System.currentTimeMillis() + ".jpg";
              String fileName = "small_img_" + extr;

              File sdImageMainDirectory = new File(root,fileName);
              Uri uriFile = Uri.fromFile(sdImageMainDirectory);

              fOut = new FileOutputStream(sdImageMainDirectory);

              // The photo field changes only after the stream has opened; if that fails, the
              // profile keeps its previous photo.
              profile.photo = uriFile.toString();
          } catch (Exception e) {
              e.printStackTrace();
              Toast.makeText(AccountActivity.this, R.string.generic_error, Toast.LENGTH_SHORT).show();
          }

          try {
              // Errors while writing are only logged, and the profile is still saved below.
              bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
              fOut.flush();
              fOut.close();

          } catch (Exception e) {
              e.printStackTrace();
          }

       }

       // Both new and loaded profiles are written with this one call.
       profile.save();

       Toast.makeText(AccountActivity.this, R.string.profile_saved, Toast.LENGTH_LONG).show();

       // On the first-account flow there is no caller waiting for a result, so the main screen is
       // started instead.
       if(isFirstAccountAction()){
           Intent mainActivityIntent = new Intent(this, MainActivity.class);
           startActivity(mainActivityIntent);
           finish();
       }else{
           Intent intent = new Intent();
           setResult(Activity.RESULT_OK, intent);
           finish();
       }
    }

    private int getSelectedProfileType(){
        // Man and no selection both give TYPE_MAN.
        int type = Profile.TYPE_MAN;

        // Checks run in the order woman, child, pregnant, and the first checked button wins.
        if(mWoman.isChecked()){
            type = Profile.TYPE_WOMAN;
        }

        else if(mChild.isChecked()){
            type = Profile.TYPE_CHILD;
        }

        else if(mPregnant.isChecked()){
            type = Profile.TYPE_PREGNANT;
        }

        return type;
    }

    private void setSelectedProfileType(int type){
        log("setSelectedProfileType: " + type);
        // Clearing first means an unknown type leaves nothing checked, which
        // getSelectedProfileType then reads back as TYPE_MAN.
        mGroup.clearCheck();
        switch (type){
            case Profile.TYPE_MAN:
                log("Profile.TYPE_MAN: " + type);
                mMan.setChecked(true);
                break;

            case Profile.TYPE_WOMAN:
                mWoman.setChecked(true);
                break;

            case Profile.TYPE_CHILD:
                mChild.setChecked(true);
                break;

            case Profile.TYPE_PREGNANT:
                mPregnant.setChecked(true);
                break;
        }
    }

    /**
     * Public View overload for use as a click handler; it delegates to the private method.
     */
    public void openImageIntent(View view) {
        openImageIntent();
    }

    private void openImageIntent() {
        // Determine Uri of camera image to  save.
        if (Build.VERSION.SDK_INT <= 28 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // Returns without opening the chooser; the grant arrives in
            // onRequestPermissionsResult, which calls this method again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_SHOW_IMAGE_INTENT);
            return;
        }

        // The camera target is fixed before launch because a camera result may carry no data to
        // locate the image. It is a content URI of the app's FileProvider, which the camera app is
        // granted to write.
        File root = new File(getFilesDir() + File.separator + "avatars" + File.separator);

        root.mkdirs();

        String extr = System.currentTimeMillis() + ".jpg";
        String fileName =  "img_" + extr;
        File sdImageMainDirectory = new File(root,fileName);
        // The authority, the package name plus ".fileprovider", must match the FileProvider
        // declared for the app, or getUriForFile throws.
        mOutputFileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", sdImageMainDirectory);

        // Camera.
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        // Each camera activity gets its own explicit intent that carries the output URI and a
        // write grant, so whichever one the user picks can write the file.
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputFileUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntents.add(intent);
        }

        // Filesystem.
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        startActivityForResult(chooserIntent, REQUEST_TAKE_PHOTO);
    }

    private Uri outputFileUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                final boolean isCamera;
                // A result with no data URI is taken to be from a camera; otherwise it counts as a
                // camera result only when its action is ACTION_IMAGE_CAPTURE.
                if (data == null || data.getData() == null) {
                    isCamera = true;
                } else {
                    final String action = data.getAction();
                    if (action == null) {
                        isCamera = false;
                    } else {
                        isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                }

                Uri selectedImageUri;
                if (isCamera) {
                    // The camera wrote to the URI fixed before launch, so that URI is used rather
                    // than anything in the returned data.
                    selectedImageUri = mOutputFileUri;
                } else if(data == null){
                    selectedImageUri = null;
                }else {
                    selectedImageUri = data == null ? null : data.getData();
                }

                // The tag passes the pick on to saveProfile; a null URI leaves the tag empty, so
                // no new photo is written.
                mPhoto.setTag(selectedImageUri);
                mPhoto.setImageURI(selectedImageUri);
            }
        }

        if(resultCode == RESULT_OK && requestCode == PERMISSIONS_REQUEST_SHOW_IMAGE_INTENT){
            openImageIntent();
        }
    }

    // A permission answer arrives here, not in onActivityResult; once granted, the chooser opens.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked because exactly one permission is requested.
        if(requestCode == PERMISSIONS_REQUEST_SHOW_IMAGE_INTENT && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            openImageIntent();
        }
    }

    private long getProfileId(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // getLong returns 0 when the key is absent, which falls into add mode.
            return bundle.getLong(KEY_PROFILE_ID);
        }

        return 0;
    }

    private static void log(String msg) {
        // Every message from this screen carries the same prefix.
        Timber.d("[AA] " + msg);
    }
}
