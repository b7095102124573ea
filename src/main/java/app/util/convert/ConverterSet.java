/*
 * Groups several small conversion callbacks in one final class, and the integer kind fixed at
 * construction picks the behaviour. read turns JSON into entries, thread records or frames, and
 * apply turns a cursor row into a Long or serializes a frame set or referrer holder to bytes.
 * detectDeviceType classifies the device from its system features. then completes a task. The ten
 * constants hold kinds 1 to 10 so callers can share instances, and read on kind 6 reuses
 * TYPE_SEVEN to parse each frame.
 */
package app.util.convert;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.JsonReader;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.protobuf.CodedOutputStream;

import referrer.ReferrerHolder;

import transport.Courier;

import text.StringUtils;

import core.Converter;
import core.IconHelper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;

import store.Query;

import report.FrameList;
import report.FrameSet;
import report.ThreadInfo;

import codec.JsonCodecs;

import serial.Serializer;

public final class ConverterSet
    implements Converter,
        Query.Callback,
        Courier.Decoder,
        JsonCodecs.Resolver,
        IconHelper,
        SuccessContinuation {

  /**
   * read treats kinds 5 and 6 specially and apply treats kinds 2, 3 and 8 specially; every other
   * kind takes the default branch of each method.
   */
  public static final ConverterSet TYPE_ONE = new ConverterSet(1);
  public static final ConverterSet TYPE_TWO = new ConverterSet(2);
  public static final ConverterSet TYPE_THREE = new ConverterSet(3);
  public static final ConverterSet TYPE_FOUR = new ConverterSet(4);
  public static final ConverterSet TYPE_FIVE = new ConverterSet(5);
  public static final ConverterSet TYPE_SIX = new ConverterSet(6);
  public static final ConverterSet TYPE_SEVEN = new ConverterSet(7);
  public static final ConverterSet TYPE_EIGHT = new ConverterSet(8);
  public static final ConverterSet TYPE_NINE = new ConverterSet(9);
  public static final ConverterSet TYPE_TEN = new ConverterSet(10);

  public final int kind;

  public ConverterSet(int kind) {
    this.kind = kind;
  }

  @Override
  public void handleException(Exception e) {
  }

  @Override
  public Object read(JsonReader reader) throws IOException {
    switch (this.kind) {
      case 5:
        return JsonCodecs.parseEntry(reader);
      case 6:
        {
          // Keys may arrive in any order and unknown keys are skipped, so each field sits in a
          // nullable local until the object ends.
          reader.beginObject();
          String name = null;
          Integer importance = null;
          FrameList frames = null;
          while (reader.hasNext()) {
            switch (Objects.requireNonNull(reader.nextName())) {
              case "frames":
                // TYPE_SEVEN parses each array element, and its read falls to the default branch,
                // which calls parseFrame.
                frames = JsonCodecs.parseList(reader, TYPE_SEVEN);
                break;
              case "name":
                name = reader.nextString();
                Objects.requireNonNull(name, "Null name");
                break;
              case "importance":
                importance = reader.nextInt();
                break;
              default:
                reader.skipValue();
                break;
            }
          }
          reader.endObject();

          // Absent fields are gathered into one suffix before failing, so a record missing both
          // name and frames names both in a single exception.
          String missing = "";
          if (name == null) {
            missing = " name";
          }
          if (importance == null) {
            missing = StringUtils.concat(missing, " importance");
          }
          if (frames == null) {
            missing = StringUtils.concat(missing, " frames");
          }
          if (!missing.isEmpty()) {
            throw new IllegalStateException(StringUtils.concat("Missing required properties:", missing));
          }
          return new ThreadInfo(name, importance, frames);
        }
      default:
        return JsonCodecs.parseFrame(reader);
    }
  }

  @Override
  public Object apply(Object input) {
    switch (this.kind) {
      case 2:
        {
          Cursor cursor = (Cursor) input;
          // Kind 2 yields 0 when the cursor has no further row, while kind 3 yields null, so its
          // callers can tell an empty result from a stored zero.
          return cursor.moveToNext() ? cursor.getLong(0) : Long.valueOf(0);
        }
      case 3:
        {
          Cursor cursor = (Cursor) input;
          return cursor.moveToNext() ? cursor.getLong(0) : null;
        }
      case 8:
        {
          return Serializer.json
              .encode((FrameSet) input)
              .getBytes(Charset.forName("UTF-8"));
        }
      default:
        {
          // Any kind other than 2, 3 and 8 expects a ReferrerHolder and writes its protobuf form
          // into an array sized exactly to getSerializedSize.
          ReferrerHolder referrerHolder = (ReferrerHolder) input;
          Objects.requireNonNull(referrerHolder);
          try {
            int size = referrerHolder.getSerializedSize();
            byte[] bytes = new byte[size];
            CodedOutputStream.ArrayEncoder codedOutputStream = new CodedOutputStream.ArrayEncoder(bytes, 0, size);
            referrerHolder.writeTo(codedOutputStream);
            // A non-zero remainder means writeTo produced fewer bytes than promised, which would
            // leave trailing zeros in the array.
            if (codedOutputStream.spaceLeft() != 0) {
              throw new IllegalStateException("Did not write as much data as expected.");
            }
            return bytes;
          } catch (IOException e) {
            throw new RuntimeException(referrerHolder.serializingErrorMessage("byte array"), e);
          }
        }
    }
  }

  @Override
  public String detectDeviceType(Object obj) {
    // The first feature found wins, so a device reporting both television and watch is classed as
    // tv; if no feature matches, the result is the empty string.
    if (((Context)obj).getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
      return "tv";
    }
    if (((Context)obj).getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH)) {
      return "watch";
    }
    // Below API 23 the SDK_INT guard skips the automotive check, and below API 26 it skips the
    // embedded check, so those devices fall through.
    if (Build.VERSION.SDK_INT >= 23
        && ((Context)obj).getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
      return "auto";
    }
    if (Build.VERSION.SDK_INT >= 26
        && ((Context)obj).getPackageManager().hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
      return "embedded";
    }
    return "";
  }

  @Override
  public Task then(Object input) {
    // The cast throws ClassCastException for any other type, and the returned task is already
    // complete with a null result.
    com.google.firebase.remoteconfig.internal.a_2.a_3 response =
        (com.google.firebase.remoteconfig.internal.a_2.a_3) input;
    return Tasks.forResult(null);
  }
}
