package app.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import co.brimevio.plus.messages.common.ApplicationDetail;

/**
 * Reads an installed package's information (the app's own when the package name is null): version, signing
 * certificates, installer, install and update times, and whether it shows in the launcher.
 */
public final class PackageInfoProvider {
    public final Context context;

    public PackageInfoProvider(Context context) {
        this.context = context;
    }

    private String orOwn(String packageName) {
        return packageName != null ? packageName : context.getPackageName();
    }

    /**
     * null when the package is not installed.
     */
    public PackageInfo getPackageInfo(String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(orOwn(packageName), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getVersionName(String packageName) {
        PackageInfo info = getPackageInfo(packageName, 0);
        return info != null ? info.versionName : null;
    }

    public Long getVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName, 0);
        return info != null ? info.getLongVersionCode() : null;
    }

    /**
     * The SHA-256 fingerprint (hex) of each of the package's signing certificates.
     */
    public List<String> getAppSignatures(String packageName) {
        List<String> signatures = new ArrayList<>();
        PackageInfo info = getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null) {
            return signatures;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : info.signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : digest.digest(signature.toByteArray())) {
                    hex.append(String.format("%02x", b));
                }
                signatures.add(hex.toString());
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return signatures;
    }

    /**
     * The package that installed it (a store's package name), null when unknown.
     */
    public String getInstallerSource(String packageName) {
        try {
            return context.getPackageManager().getInstallerPackageName(orOwn(packageName));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public ApplicationDetail getOwnApplicationDetail(String packageName) {
        PackageInfo info = getPackageInfo(packageName, 0);
        if (info == null) {
            return null;
        }
        return new ApplicationDetail(info.packageName, info.firstInstallTime, info.lastUpdateTime);
    }

    /**
     * Whether the package has no launcher entry.
     */
    public boolean isHidden(String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(orOwn(packageName)) == null;
    }

    // Default-argument bridges: mask bit 1 leaves the package name out (the app's own).
    public static String getVersionName$default(PackageInfoProvider provider, String packageName, int mask) {
        return provider.getVersionName((mask & 1) != 0 ? null : packageName);
    }

    public static Long getVersionCode$default(PackageInfoProvider provider, String packageName, int mask) {
        return provider.getVersionCode((mask & 1) != 0 ? null : packageName);
    }

    public static ApplicationDetail getOwnApplicationDetail$default(PackageInfoProvider provider, String packageName, int mask) {
        return provider.getOwnApplicationDetail((mask & 1) != 0 ? null : packageName);
    }

    public static boolean isHidden$default(PackageInfoProvider provider, String packageName, int mask) {
        return provider.isHidden((mask & 1) != 0 ? null : packageName);
    }
}
