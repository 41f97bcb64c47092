#!/usr/bin/env bash
# Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources,
# from the project directory; $1 = the build folder, target by default):
#   1. unpacks every AAR that maven-dependency-plugin copied to <build>/aar/{main,test}/,
#   2. puts each AAR's classes.jar (and libs/*.jar) into <build>/classes (main) or
#      <build>/test-classes (test-only AARs such as androidx.test:monitor),
#   3. runs Debian's aapt over the app's res/ plus every AAR's res/ to write R.java for the
#      app and for each library package, and the compiled resource package (resources.ap_),
#   4. writes com/android/tools/test_config.properties for Robolectric's binary resources mode.
set -euo pipefail

FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
APP_PACKAGE=com.belveren.client
BASE=$(pwd)
T=${1:-target}
MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
APP_ASSETS=src/main/assets

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$T/aar-unpacked" "$T/generated-sources/r" "$T/android"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/android" "$T/classes" "$T/test-classes"

res_args=()
packages=()

unpack_classes() { # $1 = unpacked aar dir, $2 = destination classes dir
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # unzip exit 1 = warnings only: tolerated
    unzip -q -o "$jar" -d "$2" || [ $? -eq 1 ]
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

for aar in "$T"/aar/main/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  unpack_classes "$dir" "$T/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # Library R classes: one per library that has resources (its R.txt is non-empty).
  if [ -s "$dir/R.txt" ] || { [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; }; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
  fi
done

# Test-only AARs (androidx.test:monitor, espresso-idling-resource): classes only.
for aar in "$T"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  [ -f "$T/aar/main/$name.aar" ] && continue
  dir="$T/aar-unpacked/test-$name"
  unzip -q -o "$aar" -d "$dir"
  unpack_classes "$dir" "$T/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets_args=()
[ -d "$APP_ASSETS" ] && assets_args=(-A "$APP_ASSETS")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" \
  "${assets_args[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/android/resources.ap_"

case "$T" in /*) TABS=$T ;; *) TABS=$BASE/$T ;; esac
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/$MANIFEST
android_resource_apk=$TABS/android/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "android-resources: $(ls "$T"/aar/main/*.aar | wc -l) AARs, $(( ${#res_args[@]} / 2 )) with res/; R.java for $APP_PACKAGE + ${#packages[@]} library packages"
