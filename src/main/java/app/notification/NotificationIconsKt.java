package app.notification;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

import common.HeaderPair;

import kotlin.jvm.internal.Intrinsics;

import logging.LogHelper;

import util.HexUtils;

import strings.StringOpsKt;
import strings.StringSearchKt;

public final class NotificationIconsKt {

    /**
     * Builds a density-specific variant of iconUrl by inserting a suffix before the first '.'. For
     * example, "icon.png" at densityDpi 480 becomes "icon-xxh.png". Returns "" when
     * HexUtils.isValid rejects the URL.
     */
    public static final String getDensityIconUrl(Context context, String iconUrl) {
        String aImg;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconUrl, "iconUrl");
        if (!HexUtils.isValid(iconUrl)) {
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

        // Splits at the first '.', so iconUrl must contain one. The tail keeps the dot, and the
        // head is everything before it.
        String appendAImg = iconUrl.substring(StringSearchKt.indexOf(iconUrl, ".", 0, false, 6));
        Intrinsics.checkNotNullExpressionValue(appendAImg, "(this as java.lang.String).substring(startIndex)");
        String imgUrl = iconUrl.substring(0, StringSearchKt.indexOf(iconUrl, ".", 0, false, 6));
        Intrinsics.checkNotNullExpressionValue(imgUrl, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");

        String resultUrl = imgUrl + aImg + appendAImg;

        LogHelper.logger.log("Notification", "Notification icon url for this device ", new HeaderPair<>("Density", String.valueOf(displayMetrics.densityDpi)), new HeaderPair<>("Icon url", resultUrl));
        return resultUrl;
    }

    /**
     * Returns 0 for a null or blank name, and also when neither lookup finds a drawable.
     */
    public static final int getIconResId(Context context, String str) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (str == null || str.length() == 0 || StringOpsKt.isBlank(str)) {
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
