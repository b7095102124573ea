package app.notification;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import logging.LogHelper;

import util.UrlUtils;

import kotlin.text.StringsKt;

public final class NotificationIconsKt {

    /**
     * Builds a density-specific variant of iconUrl by inserting a suffix before the last '.'. For
     * example, "icon.png" at densityDpi 480 becomes "icon-xxh.png". Returns "" when
     * UrlUtils.isValidWebUrl rejects the URL.
     */
    public static final String getDensityIconUrl(Context context, String iconUrl) {
        String aImg;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconUrl, "iconUrl");
        if (!UrlUtils.isValidWebUrl(iconUrl)) {
            return "";
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        // The buckets include their upper bound: up to 160 gets "-m", 161 to 240 gets "-h", and
        // 241 to 320 gets "-xh".
        if (densityDpi <= 160) {
            aImg = "-m";
        } else if (densityDpi <= 240) {
            aImg = "-h";
        } else if (densityDpi <= 320) {
            aImg = "-xh";
        } else {
            // The condition holds for every value, so any density above 320 gets "-xxh".
            aImg = (densityDpi <= 480 || densityDpi > 480) ? "-xxh" : "";
        }

        // Splits at the last '.' in the path (the file extension's, not one of the host's). When the
        // path has no such dot, the tail is empty. The tail keeps the dot, and the head is everything before it.
        int dotIndex = iconUrl.lastIndexOf(".");
        int pathStart = iconUrl.indexOf("/", iconUrl.indexOf("//") + 2);
        if (pathStart < 0 || dotIndex < pathStart) {
            dotIndex = iconUrl.length();
        }
        String appendAImg = iconUrl.substring(dotIndex);
        Intrinsics.checkNotNullExpressionValue(appendAImg, "(this as java.lang.String).substring(startIndex)");
        String imgUrl = iconUrl.substring(0, dotIndex);
        Intrinsics.checkNotNullExpressionValue(imgUrl, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");

        String resultUrl = imgUrl + aImg + appendAImg;

        LogHelper.logger.debug("Notification", "Notification icon url for this device ", new Pair<>("Density", String.valueOf(displayMetrics.densityDpi)), new Pair<>("Icon url", resultUrl));
        return resultUrl;
    }

    /**
     * Returns 0 for a null or blank name, and also when neither lookup finds a drawable.
     */
    public static final int getIconResId(Context context, String str) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (str == null || str.length() == 0 || StringsKt.isBlank(str)) {
            return 0;
        }
        int identifier = context.getResources().getIdentifier(str, "drawable", context.getPackageName());
        if (identifier > 0) {
            return identifier;
        }
        // For the fallback lookup, '-' and spaces become '_' and the "brimevio_ic_" prefix is added.
        // For example, "bell-on" is looked up as "brimevio_ic_bell_on".
        Intrinsics.checkNotNullParameter("[- ]", "pattern");
        Pattern compile = Pattern.compile("[- ]");
        Intrinsics.checkNotNullExpressionValue(compile, "Pattern.compile(pattern)");
        Intrinsics.checkNotNullParameter(compile, "nativePattern");
        Intrinsics.checkNotNullParameter(str, "input");
        Intrinsics.checkNotNullParameter("_", "replacement");
        String replaceAll = compile.matcher(str).replaceAll("_");
        Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
        return context.getResources().getIdentifier("brimevio_ic_" + replaceAll, "drawable", context.getPackageName());
    }
}
