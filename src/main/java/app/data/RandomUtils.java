/*
 * Random helpers: randomString draws characters from a fixed alphabet of lowercase letters and
 * digits, and nextRandomInt returns any int, negatives included, from one shared Random.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class RandomUtils {
    public static final RandomUtils INSTANCE = new RandomUtils();
    public static final Random RANDOM = new Random();

    public final String randomString(int length) {
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        int n = 1;
        // A length of zero or less skips the loop and returns an empty string; otherwise n counts
        // from 1 through length and appends one character each time.
        if (1 <= length) {
            while(true) {
                builder.append("abcdefghijklmnopqrstuvxyz0123456789".charAt(random.nextInt("abcdefghijklmnopqrstuvxyz0123456789".length())));
                if (n == length) {
                    break;
                }

                ++n;
            }
        }

        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "builder.toString()");
        return result;
    }

    public final int nextRandomInt() {
        return RANDOM.nextInt();
    }
}
