#!/bin/bash
# Android build step (run by Maven in generate-sources): unpacks each AAR that Maven copied to target/aar-files,
# puts its classes on the class path (target/classes), makes R for the app and each library package with
# Debian's aapt, and writes the test_config.properties through which Robolectric loads the resources.
set -euo pipefail
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/assets"; mkdir -p "$T/assets" "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=(); PKGS=()
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
    # aapt 1 refuses <id name="x"/> in values files
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
# the bundled UI library's R (its resources are declared in src/main/res/values/core.xml)
PKGS+=(com.wiadevelopers.digilibrary)
# the push SDK's notification R (its layout, view id and drawables are in src/main/res)
PKGS+=(co.brimevio.plus.notification)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
# the assets the app sees: each AAR's, then its own over any of the same name, as an Android build merges them
[ -d "$B/src/main/assets" ] && cp -r "$B/src/main/assets/." "$T/assets/"
aapt package -f -m --auto-add-overlay --extra-packages "$EXTRA" -J "$T/generated-sources/r" \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" -I "$FW" -A "$T/assets" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/app.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
P
