/*
 * Lets the user edit the stored display name and avatar, and reach further actions through
 * ProfileClickListener. onCreate fills the form from G preferences and wires each button to a
 * listener that carries a distinct integer. Picking an avatar goes through onPermissionGranted,
 * which shows a camera or gallery dialog. onActivityResult then sends either source to a crop step
 * under request code 54 and turns the cropped image into a Base64 string held in avatarBase64.
 * updateProfile sends the username, display name and avatar, and on success writes the returned
 * values to preferences and closes the screen, while onBackPressed compares avatarBase64 and the
 * display name with stored state to decide whether to ask before leaving.
 */
package com.zaltenia.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import api.DigiAPI
import com.zaltenia.R
import com.zaltenia.activities.utils.RuntimePermissionsActivity
import com.zaltenia.application.G
import com.zaltenia.utils.Utility
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.yalantis.ucrop.UCrop
import de.hdodenhof.circleimageview.CircleImageView
import java.io.ByteArrayOutputStream
import java.io.IOException
import app.listeners.ProfileClickListener
import app.listeners.ProfileDialogClickListener
import responses.ErrorResponse
import responses.ProfileUpdateResponse
import app.bookmark.net.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileActivity : RuntimePermissionsActivity() {

    lateinit var imgBack: AppCompatImageView
    lateinit var txtSave: MaterialTextView
    lateinit var btnSelectImage: MaterialButton
    lateinit var imgProfileAvatar: CircleImageView
    lateinit var edtUsername: TextInputEditText
    lateinit var edtDisplayName: TextInputEditText
    lateinit var btnChangePassword: MaterialButton
    lateinit var btnLogout: MaterialButton
    lateinit var webView: WebView

    lateinit var digiApi: DigiAPI
    var dialog: AlertDialog? = null
    lateinit var googleSignInClient: GoogleSignInClient
    /**
     * File path read when request code 123 returns; it must be assigned before that result
     * arrives, or reading this lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var currentPhotoPath: String
    /**
     * Stays null until a crop result is decoded; onBackPressed treats any non-null value as an
     * unsaved avatar change.
     */
    var avatarBase64: String? = null
    /**
     * Permission request code that onPermissionGranted answers with the image source dialog; other
     * codes are ignored there.
     */
    val pickerRequestCode = 50

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Every denied request is handled the same way whatever its requestCode, with only a long
     * toast.
     */
    override fun onPermissionDenied(requestCode: Int) {
        Toast.makeText(applicationContext, "جواز خواندن از حافظه داده نشد", Toast.LENGTH_LONG)
            .show()
    }

    override fun onPermissionGranted(requestCode: Int) {

        when (requestCode) {
            pickerRequestCode -> {

                // Inflated with a null parent because the dialog hosts the view, so layout params
                // from the root element are not applied.
                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_image_picker, null)
                val selectCamera = dialogView.findViewById<AppCompatTextView>(R.id.selectCameraOrGalleryTxtCamera)
                val selectGallery = dialogView.findViewById<AppCompatTextView>(R.id.selectCameraOrGalleryTxtGallery)

                // Camera and gallery rows get listener codes 5 and 6, continuing after the 0 to 4
                // used for the screen buttons in onCreate.
                selectCamera.setOnClickListener(ProfileClickListener(this, 5))
                selectGallery.setOnClickListener(ProfileClickListener(this, 6))

                // Custom view and cancelable flag are set on the builder's params
                val materialAlertDialogBuilder = MaterialAlertDialogBuilder(this, 0)
                materialAlertDialogBuilder.setView(dialogView)
                materialAlertDialogBuilder.setCancelable(true)
                // Kept in the dialog field, replacing any earlier instance, so it stays reachable
                // after this method returns.
                dialog = materialAlertDialogBuilder.create()
                dialog!!.show()

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        imgBack = findViewById(R.id.imgBack)
        txtSave = findViewById(R.id.profileBtnSave)
        btnSelectImage = findViewById(R.id.profileBtnSelectImage)
        imgProfileAvatar = findViewById(R.id.profileImgAvatar)
        edtUsername = findViewById(R.id.profileEdtUsername)
        edtDisplayName = findViewById(R.id.profileEdtDisplayName)
        btnChangePassword = findViewById(R.id.profileBtnChangePassword)
        btnLogout = findViewById(R.id.profileBtnLogout)
        webView = findViewById<WebView>(R.id.webView)

        Utility.applyThemeWindowStyle(this, window)
        Utility.loadAnalyticsScript(webView)

        digiApi = ApiClient.createService(DigiAPI::class.java)

        // Form starts from the preference values, the same keys updateProfile overwrites on
        // success.
        edtDisplayName.setText(G.getPrefString("userDisplayName"))
        edtUsername.setText(G.getPrefString("userUsername"))

        // The placeholder shows while loading, and the null callback means load results are not
        // reported here.
        Picasso.get().load(G.getPrefString("userAvatar"))
            .placeholder(R.drawable.img_zaltenia_avatar_default).into(imgProfileAvatar, null)

        // The same server_client_id string is passed for both the ID token and the server auth
        // code requests, and email is requested too.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id))
            .requestServerAuthCode(getString(R.string.server_client_id))
            .requestEmail().build()
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions)

        // Codes 0 to 4 tell the five buttons apart within the shared ProfileClickListener type.
        btnChangePassword.setOnClickListener(ProfileClickListener(this, 0))
        btnLogout.setOnClickListener(ProfileClickListener(this, 1))
        imgBack.setOnClickListener(ProfileClickListener(this, 2))
        txtSave.setOnClickListener(ProfileClickListener(this, 3))
        btnSelectImage.setOnClickListener(ProfileClickListener(this, 4))

    }

    /**
     * Username always comes from the edit text, while avatar and displayName come from the caller
     * and are passed on as given.
     */
    fun updateProfile(avatar: String?, displayName: String) {

        val profileObservable =
            digiApi.updateProfile(edtUsername.text.toString(), displayName, avatar)
        profileObservable.enqueue(object : Callback<ProfileUpdateResponse> {
            override fun onFailure(call: Call<ProfileUpdateResponse>, t: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "خطا در برقراری ارتباط با سرور",
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onResponse(
                call: Call<ProfileUpdateResponse>,
                response: Response<ProfileUpdateResponse>
            ) {
                if (response.isSuccessful) {
                    // Preferences take the server's returned values rather than the typed ones, so
                    // onBackPressed later compares against what the server stored.
                    G.setPrefBoolean("isAvatarUpdated", response.body()!!.getData().getStatus().isAvatarUpdated())
                    G.setPrefString("userAvatar", response.body()!!.getData().getUser().getAvatar())
                    G.setPrefString("userDisplayName", response.body()!!.getData().getUser().getDisplayName())
                    Toast.makeText(
                        applicationContext,
                        "مشخصات با موفقیت به روز رسانی شد",
                        Toast.LENGTH_LONG
                    ).show()
                    // finish runs only on success, so on any error the user stays on the form with
                    // their edits.
                    finish()
                } else {
                    when (response.code()) {
                        500, 502 -> {
                            Toast.makeText(
                                applicationContext,
                                "اشکال در ارتباط با سرور!",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        // An unauthorized response goes to G.logout instead of showing a message.
                        401 -> G.logout(this@ProfileActivity)
                        else -> try {
                            // Any exception here, including a null error body or malformed JSON,
                            // falls back to the generic server error message.
                            val gson = Gson()
                            val error: ErrorResponse =
                                gson.fromJson(response.errorBody()!!.string(), ErrorResponse::class.java)
                            Toast.makeText(applicationContext, error.getMessage(), Toast.LENGTH_LONG)
                                .show()
                        } catch (e: java.lang.Exception) {
                            Toast.makeText(
                                applicationContext,
                                "اشکال در ارتباط با سرور!",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Codes 123 and 35 are the two image sources and both feed the crop under 54, whose result
        // is the last step; for example, a gallery pick returns with 35, its data Uri is cropped,
        // and the crop returns with 54.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            // insertImage copies the file at currentPhotoPath into MediaStore and returns a
            // content URI string, which is what the crop step receives.
            val imageUri =
                Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, currentPhotoPath, "", ""))
            Utility.startImageCrop(this, imageUri, 54)
        } else if (requestCode == 35 && resultCode == RESULT_OK) {
            Utility.startImageCrop(this, data!!.data!!, 54)
        } else if (requestCode == 54 && resultCode == RESULT_OK) {
            // UCrop.getOutput reads the cropped image's Uri from the result intent.
            val imageURI = UCrop.getOutput(data!!)
            try {

                val bitmap: Bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, imageURI)
                val baos = ByteArrayOutputStream()
                // Quality 100 is the JPEG maximum, so the Base64 string grows with the cropped
                // image's pixel size; Base64.DEFAULT also wraps the output into lines.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                avatarBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                imgProfileAvatar.setImageBitmap(bitmap)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    override fun onBackPressed() {

        val displayName = G.getPrefString("userDisplayName")

        // For example, with no new avatar and a display name equal to the stored one the screen
        // closes at once; changing either one opens the save prompt.
        if (avatarBase64 == null && displayName.equals(edtDisplayName.text.toString())) {
            super.onBackPressed()

        } else {

            // Title, message and buttons are set on the builder's params
            val alertDialog: AlertDialog.Builder = MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog)
            alertDialog.setTitle("انتخاب کنید")
            alertDialog.setMessage("آیا می\u200cخواهید تغییرات ذخیره شود؟")
            alertDialog.setCancelable(true)
            // Negative and positive buttons get codes 0 and 1 on ProfileDialogClickListener.
            alertDialog.setNegativeButton("خیر", ProfileDialogClickListener(this, 0))
            alertDialog.setPositiveButton("بله", ProfileDialogClickListener(this, 1))
            alertDialog.show()

        }
    }

    /**
     * Calls the superclass back handling directly, skipping this class's onBackPressed so the
     * unsaved-change check does not reopen the prompt.
     */
    fun confirmExit(di: DialogInterface, i: Int) {
        di.dismiss()
        super.onBackPressed()

    }
}
