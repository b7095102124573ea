/*
 * Static helpers shared by the activities: view styling (tab fonts, link spans, chips, view
 * sizes), dialogs and snackbars, fragment swaps, URL and share intents, image capture, cropping
 * and loading, digit conversion, bitmap colour sampling, and storing a login response. The class
 * keeps no fields, and values it stores or looks up go through static members of G. The dialog
 * helpers chain: buildAlertDialog delegates to buildAlertDialogWithAction, and createEmptyDialog
 * and createProgressDialog both delegate to createLoadingDialog. adjustNumber formats through
 * formatArabicNumber, which calls convertToArabicDigits. Several methods cast a Context to
 * Activity or AppCompatActivity, so callers must pass one.
 */
package com.zaltenia.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.model.CachedImage;
import dialog.RoundedAlertDialogBuilder;
import responses.AuthResponse;

import com.zaltenia.R;
import com.zaltenia.activities.LoginActivity;
import com.zaltenia.activities.utils.RuntimePermissionsActivity;
import com.zaltenia.application.G;
import com.zaltenia.reciver.MyBroadcastReceiver;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class Utility {

    /**
     * Walks the TabLayout's view tree by position. Child 0 is taken as a ViewGroup holding one
     * ViewGroup per tab, and each TextView directly inside a tab gets the typeface. Deeper
     * descendants are not visited, and a non-ViewGroup at either level throws ClassCastException.
     * Tabs added after the call keep their old typeface.
     */
    public static void setTabLayoutTypeface(TabLayout tabLayout, Typeface typeface) {
        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = viewGroup.getChildCount();

        for (int j = 0; j < tabsCount; j++) {
            ViewGroup tabViewChild = (ViewGroup) viewGroup.getChildAt(j);
            int tabChildCount = tabViewChild.getChildCount();

            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChildChild = tabViewChild.getChildAt(i);

                if (tabViewChildChild instanceof TextView) {
                    ((TextView) tabViewChildChild).setTypeface(typeface);
                }
            }
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the parsed URL. If no installed app handles it,
     * startActivity throws ActivityNotFoundException.
     */
    public static void openUrl(Activity context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);

    }

    /**
     * Returns a new animation from opacity 0 to 1 whose decelerate interpolator is fast at first
     * and slow at the end. The argument is the duration in milliseconds, so 300 fades in over 0.3
     * seconds.
     */
    public static Animation createFadeInAnimation(int i) {
        Animation animation = new AlphaAnimation(0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(i);
        return animation;
    }

    /**
     * Replaces whatever sits in the container view with the fragment and records the transaction
     * on the back stack, so Back restores the previous fragment. Nothing happens while the
     * activity is finishing.
     */
    public static void addFragment(final AppCompatActivity activity, final Fragment fragment, final int container) {
        if (!activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            Log.i("thisIsTagsss", "Fragment Transaction Commit");

            fragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(container, fragment, null)
                    .commit();
        }
    }


    public static void applyThemeWindowStyle(final Activity activity, Window window) {
        // Masks uiMode down to its night bits so that other flags packed into uiMode do not affect
        // which case matches.
        switch (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                Window win = window;
                // In dark mode only the navigation bar colour is set, and the status bar flags are
                // left as they were.
                win.setNavigationBarColor(activity.getResources().getColor(R.color.colorWhite));

                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                // We don't know what mode we're in
                Log.i("", "");
        }
    }
    /**
     * Inflates rounded_chip without a parent, then returns the Chip found by id with its text, id
     * and click listener set. The cast to Activity means a non-Activity context throws
     * ClassCastException.
     */
    public static Chip createChip(Context context, String Text ,  View.OnClickListener onClickListener , int id) {
        View layout = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.rounded_chip, null);
        Chip chip = layout.findViewById(R.id.chipTv);
        chip.setText(Text);
        chip.setId(id);
        chip.setOnClickListener(onClickListener);
        return chip;
    }

    /**
     * Rounds the scaled value half up but never lets a nonzero size collapse to 0. At scale 0.75,
     * 0.5 dp gives 0.375 px, which rounds to 0, so 1 is returned. A negative value that rounds to
     * 0 returns -1, and exactly 0 stays 0. Adding 0.5 and then truncating rounds toward zero for
     * negatives, so -2.2 px gives (int) -1.7 = -1.
     */
    public static int dpToPx(float dp, Context context) {
        float effectivePx = scaleDensity(dp,context);
        int finalPx = (int) (0.5f + effectivePx);
        return finalPx != 0 ? finalPx : effectivePx == 0 ? 0 : (effectivePx > 0 ? 1 : -1);
    }

    /**
     * The scale is densityDpi over the 160 dpi baseline, so on a 480 dpi screen 10 dp becomes 30
     * px. The result is not rounded.
     */
    public static float scaleDensity(float dp,Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float scale = displayMetrics.densityDpi / 160f;
        return scale * dp;
    }

    /**
     * Creates an empty .jpg in the app's external Pictures folder. createTempFile adds random
     * characters after the timestamp prefix, so two calls in the same second still get different
     * files. If getExternalFilesDir returns null, createTempFile falls back to the system temp
     * directory.
     */
    public static File createImageFile(Activity editForm) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = editForm.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */);
        return image;
    }

    /**
     * Direction of the one-step change applied by adjustNumber.
     */
    public enum Adjustment {PLUS, MINUS}

    /**
     * Parses the view's text, steps it by one and writes it back in Arabic-Indic digits.
     * Integer.parseInt reads Unicode decimal digits through Character.digit, so text this method
     * wrote parses again on the next call: "٩" with PLUS becomes "١٠". Empty or non-numeric text
     * throws NumberFormatException. A null adjustment leaves the value unchanged but still
     * rewrites it in Arabic-Indic digits.
     */
    public static void adjustNumber(TextView numberTextView, Adjustment adjustment) {
        int number = Integer.parseInt(numberTextView.getText().toString());
        if (adjustment == Adjustment.MINUS) {
            number -= 1;
        } else if (adjustment == Adjustment.PLUS) {
            number += 1;
        }
        String numberString = formatArabicNumber(number);
        numberTextView.setText(numberString);
    }

    /**
     * Single-button form. It passes null negative text and a null listener, so no negative button
     * is added.
     */
    public static RoundedAlertDialogBuilder buildAlertDialog(Activity activity , String title , String message , boolean isCancelable , String positiveBtnText ,
                                                              DialogInterface.OnClickListener positiveBtnListener){
        return buildAlertDialogWithAction(activity , title , message , isCancelable , positiveBtnText , positiveBtnListener , null , null);
    }

    /**
     * Builds the dialog but does not show it. A button is added only when both its text and its
     * listener are non-null, so passing a null listener drops that button.
     */
    public static RoundedAlertDialogBuilder buildAlertDialogWithAction(Activity activity , String title , String message , boolean isCancelable , String positiveBtnText,
                                                                        DialogInterface.OnClickListener positiveBtnListener , String negativeBtnText ,
                                                                        DialogInterface.OnClickListener negativeBtnListener){
        RoundedAlertDialogBuilder alertDialogBuilder = new RoundedAlertDialogBuilder(activity , R.style.MaterialAlertDialog_Rounded);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(isCancelable);
        if (positiveBtnText != null && positiveBtnListener != null) {
            alertDialogBuilder.setPositiveButton(positiveBtnText, positiveBtnListener);
        }
        if (negativeBtnText != null && negativeBtnListener != null) {
            alertDialogBuilder.setNegativeButton(negativeBtnText, negativeBtnListener);
        }
        return alertDialogBuilder;
    }

    /**
     * Gives the same result as createProgressDialog: a non-cancelable loading dialog showing the
     * layout's own label.
     */
    public static AlertDialog createEmptyDialog(Activity activity) {
        return createLoadingDialog(activity, null);
    }

    public static AlertDialog createProgressDialog(Activity activity) {
        return createLoadingDialog(activity, null);
    }

    /**
     * Returns an unshown dialog holding the dialog_loading layout. Because it is not cancelable,
     * Back and outside taps do not close it, so the caller must dismiss it. A null text keeps
     * whatever label the layout defines.
     */
    public static AlertDialog createLoadingDialog(Activity activity, String text) {
        RoundedAlertDialogBuilder builder = new RoundedAlertDialogBuilder(activity, R.style.MaterialAlertDialog_Rounded);
        builder.setCancelable(false);
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_loading, null);
        builder.setView(view);
        MaterialTextView label = view.findViewById(R.id.message_textView);
        if (text != null)
            label.setText(text);

        return builder.create();
    }

    /**
     * Sends the same ACTION_VIEW intent as openUrl, with the same ActivityNotFoundException when
     * nothing handles it.
     */
    public static void openUrlExternal(Activity activity , String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Height in pixels is densityDpi / 160 × heightDp, truncated: 50 dp at 420 dpi gives 131.25,
     * stored as 131. Only the existing LayoutParams object is changed, so the view must already
     * have one. No requestLayout is issued here.
     */
    public static void setViewHeightDp(int heightDp, View view){
        DisplayMetrics metrics = G.appContext.getResources().getDisplayMetrics();
        int height = (int) ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT * heightDp);
        view.getLayoutParams().height = height;
    }

    /**
     * Shows a cancelable message dialog. Its single button asks for both external-storage
     * permissions through checkAndRequestPermissions with the given request code, then dismisses
     * the dialog. Cancelling the dialog requests nothing.
     */
    public static void showStoragePermissionDialog(RuntimePermissionsActivity activity, String message, final int requestCode) {
        RoundedAlertDialogBuilder alertDialogBuilder = Utility.buildAlertDialog(activity, null, message,
                true, "باشه", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                        dialogInterface.dismiss();
                    }
                });
        final AlertDialog dialog = alertDialogBuilder.create();
        // Dialog buttons exist only once the dialog is shown, so the positive button is recoloured
        // in the show listener rather than right after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setTextColor(ContextCompat.getColor(activity, R.color.colorMaterialDesignIndigo_A100));
            }
        });
        dialog.show();
    }

    public static void startImageCrop(Context context, Uri sourceUri, int requestCode) {
        // The output always goes to the same cache file, so each crop overwrites the previous
        // result.
        File file = new File(context.getCacheDir(), "null.jpg"); // has a dot(.)
        Uri destinationUri = Uri.fromFile(file);

        // Locks the crop to a square and scales the result to at most 450 × 450 pixels. The result
        // comes back through onActivityResult with the given request code, and context must be an
        // AppCompatActivity for the cast.
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        uCrop.withAspectRatio(1, 1);
        uCrop.withMaxResultSize(450, 450);
        uCrop.start((AppCompatActivity) context, requestCode);
    }


    /**
     * URL span that keeps the link's click behaviour and colour but draws no underline.
     */
    public static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String p1) {
            super(p1);
        }

        @Override
        public void updateDrawState(TextPaint p1) {
            // super applies the default link styling, including the underline, so the underline is
            // switched off only afterwards.
            super.updateDrawState(p1);
            p1.setUnderlineText(false);
        }
    }

    public static void removeLinkUnderlines(TextView textView) {
        // replace each URL span with one that draws no underline
        SpannableString current = new SpannableString(textView.getText());
        // Each replacement keeps the original span's URL and its start and end. Text without URL
        // spans comes back unchanged, only wrapped in a new SpannableString.
        URLSpan[] spans = current.getSpans(0, current.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = current.getSpanStart(span);
            int end = current.getSpanEnd(span);
            current.removeSpan(span);
            current.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
        textView.setText(current);
    }

    /**
     * Looks up the cached record for the URL. If the stored path points to an existing file,
     * Picasso loads that file; otherwise it loads the URL itself. The database lookup runs on the
     * calling thread.
     */
    public static void loadImage(AppCompatImageView imageView , String USER_AVATAR_URL){

        CachedImage cachedImage =  G.dbHelper.getCachedImage(USER_AVATAR_URL);
        File file = new File(cachedImage.getPathStorage());
        if (file.exists()) {
            Picasso.get().load(file).into(imageView,null);
        } else
            Picasso.get().load(USER_AVATAR_URL).into(imageView,null);
    }

    /**
     * Converts the int's decimal form, so -25 becomes "-٢٥" with the minus sign kept as ASCII.
     */
    public static String formatArabicNumber(int number) {
        return Utility.convertToArabicDigits(number + "");
    }

    /**
     * Maps each ASCII digit to its Arabic-Indic counterpart and passes every other character
     * through, so "12:30" becomes "١٢:٣٠". The replacements run one digit at a time, and no step
     * writes an ASCII digit, so later steps never alter earlier output.
     */
    public static String convertToArabicDigits(String stringNumber) {
        String invertNumber = stringNumber.replace("0", "\u0660")
                .replace("1", "\u0661")
                .replace("2", "\u0662")
                .replace("3", "\u0663")
                .replace("4", "\u0664")
                .replace("5", "\u0665")
                .replace("6", "\u0666")
                .replace("7", "\u0667")
                .replace("8", "\u0668")
                .replace("9", "\u0669");
        return invertNumber;
    }

    // Averages the most frequent red, green and blue values of the bitmap's pixels
    public static int getDominantBrightness(Bitmap bitmap, int width, int height) {
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        // The copy to ARGB_4444 keeps 4 bits per channel, so nearby shades fall into the same
        // histogram bucket. width and height must fit inside the bitmap, or getPixels throws.
        bitmap.copy(Bitmap.Config.ARGB_4444, false).getPixels(pixels, 0, width, 0, 0, width, height);
        // One histogram per channel, in the order red, green and blue, each mapping a channel
        // value to the number of pixels that have it.
        ArrayList<HashMap<Integer, Integer>> channelHistograms = new ArrayList<>();
        channelHistograms.add(new HashMap<>());
        channelHistograms.add(new HashMap<>());
        channelHistograms.add(new HashMap<>());
        for (int i = 0; i < pixelCount; i++) {
            int pixel = pixels[i];
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            Integer redCount = channelHistograms.get(0).get(red);
            if (redCount == null) {
                redCount = 0;
            }
            channelHistograms.get(0).put(red, redCount + 1);
            Integer greenCount = channelHistograms.get(1).get(green);
            if (greenCount == null) {
                greenCount = 0;
            }
            channelHistograms.get(1).put(green, greenCount + 1);
            Integer blueCount = channelHistograms.get(2).get(blue);
            if (blueCount == null) {
                blueCount = 0;
            }
            channelHistograms.get(2).put(blue, blueCount + 1);
        }
        int[] dominantValues = new int[3];
        // For each channel, picks the value with the highest count. A tie goes to whichever entry
        // the HashMap yields first, and with zero pixels the channel stays 0.
        for (int i = 0; i < 3; i++) {
            int dominantValue = 0;
            int maxCount = 0;
            for (Map.Entry<Integer, Integer> entry : channelHistograms.get(i).entrySet()) {
                if (entry.getValue() > maxCount) {
                    maxCount = entry.getValue();
                    dominantValue = entry.getKey();
                }
            }
            dominantValues[i] = dominantValue;
        }
        // Integer average of the three modes, from 0 to 255: modes of 255, 136 and 0 give 391 / 3
        // = 130. Alpha is never read, so transparent pixels count with their stored colour.
        return (dominantValues[0] + dominantValues[1] + dominantValues[2]) / 3;
    }

    /**
     * Builds an HTML anchor string: buildLink("Home", "page.html") gives <a
     * href=page.html>Home</a>. Text and URL are inserted as given, with no quoting or escaping.
     */
    public static String buildLink(String text, String url) {
        return "<a href=" + url + ">" + text + "</a>";
    }

    /**
     * Opens a chooser for a plain-text share with the given subject and text. From API 22 on,
     * picking a target also sends the broadcast to MyBroadcastReceiver carrying item_id and
     * content_type.
     */
    public static void shareContent(Activity activity, String appliactionTitle , String shareContentTxt, String content_id, String content_type) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appliactionTitle);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContentTxt);

        // init broadcast intent
        Intent intent = new Intent(activity, MyBroadcastReceiver.class);
        // add content type and id to the broadcast
        intent.putExtra("item_id", content_id);
        intent.putExtra("content_type", content_type);
        // Request code 9877 with FLAG_UPDATE_CURRENT makes repeated shares reuse one
        // PendingIntent, with its extras overwritten by the latest id and type. FLAG_MUTABLE lets
        // the chooser add the chosen component to the broadcast.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 9877, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);


        // add broadcast  to get if user perform sharing action
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            activity.startActivity(Intent.createChooser(sendIntent, "Share via", pendingIntent.getIntentSender()));
        } else {
            // chooser callback needs API 22
            activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
        }
    }

    /**
     * Turns on JavaScript and loads an inline page. Its script inserts a remote script
     * asynchronously ahead of the first script tag, and the noscript image covers pages with
     * scripting disabled. loadData gives the page no base URL.
     */
    public static void loadAnalyticsScript(WebView web_view) {
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        web_view.loadData("<script type=\"text/javascript\">\n" +
                "    _atrk_opts = {atrk_acct: \"YOUR_ALEXA_ACCOUNT_ID\", domain: \"news.example\", dynamic: true};\n" +
                "    (function () {\n" +
                "        var as = document.createElement('script');\n" +
                "        as.type = 'text/javascript';\n" +
                "        as.async = true;\n" +
                "        as.src = \"https://certify-js.alexametrics.com/atrk.js\";\n" +
                "        var s = document.getElementsByTagName('script')[0];\n" +
                "        s.parentNode.insertBefore(as, s);\n" +
                "    })();\n" +
                "\n" +
                "</script>\n" +
                "<noscript><img src=\"https://certify.alexametrics.com/atrk.gif?account=YOUR_ALEXA_ACCOUNT_ID\" style=\"display:none\"\n" +
                "               height=\"1\" width=\"1\" alt=\"\"/></noscript>", "text/html", "UTF-8");
    }

    /**
     * Builds a long snackbar but does not show it, so the caller must call show(). Its action
     * starts LoginActivity for a result with request code 49. Both texts get G.fontIs and the
     * action is recoloured. context must be an Activity for the cast in the click handler.
     */
    public static Snackbar showLoginSnackbar(final Context context, View view) {
        // make finds the closest CoordinatorLayout above view, else the content view.
        final Snackbar snackbar = Snackbar.make(view, "لطفا ابتدا وارد حساب کاربری خود شوید.", Snackbar.LENGTH_LONG);
        View.OnClickListener clicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 49);
            }
        };
        snackbar.setAction("ورود", clicklistener);
        TextView text = snackbar.getView().findViewById(R.id.snackbar_text);
        TextView text2 = snackbar.getView().findViewById(R.id.snackbar_action);
        text.setTypeface(G.fontIs);
        text2.setTextColor(ContextCompat.getColor(context, R.color.colorMaterialDesignIndigo_A100));
        text2.setTypeface(G.fontIs);

        return snackbar;
    }


    /**
     * Copies the token and user fields from the response body through G and marks the login. It
     * then shows a toast with the display name and finishes the activity. A null body throws
     * before anything is stored. The fields are written one at a time, so a failure partway
     * through leaves the earlier values written.
     */
    public static void saveLoginResponse(Context context, Response<AuthResponse> loginResponse) {
        // Store login data
        G.setPrefString("apiToken", loginResponse.body().getData().getApiToken());
        G.setPrefBoolean("isUserLogin", true);
        G.setPrefInt("userId", loginResponse.body().getData().getUser().getId());
        G.setPrefString("userUsername", loginResponse.body().getData().getUser().getUsername());
        G.setPrefString("userEmail", loginResponse.body().getData().getUser().getEmail());
        G.setPrefString("userDisplayName", loginResponse.body().getData().getUser().getDisplayName());
        G.setPrefString("userAvatar", loginResponse.body().getData().getUser().getAvatar());
        Toast.makeText(context, loginResponse.body().getData().getUser().getDisplayName() + " به اپلیکیشن نوآوا خوش آمدید", Toast.LENGTH_LONG).show();
        ((Activity) context).finish();
    }
}
