#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied into $1/aar, then runs Debian's aapt once
# to make R for the app and its libraries and the resource package that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
out=$target/aar/unpacked
rm -rf "$out" "$target/generated-sources/r" "$target/apklib"
mkdir -p "$out" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unzip -q -o "$target"/aar/apklib/*.apklib -d "$target/apklib"
# the apklib predates the SDK in which LinearLayout made this method protected
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
  "$target/apklib/src/com/viewpagerindicator/IcsLinearLayout.java"
res_args=() packages=(com.viewpagerindicator)
for aar in "$target"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$out/$name"
  # AARs that only the tests bring go on the test class path
  dest=$target/classes
  [ -f "$target/aar/main/$name.aar" ] || dest=$target/test-classes
  [ -f "$out/$name/classes.jar" ] && unzip -q -o "$out/$name/classes.jar" -d "$dest"
  [ "$dest" = "$target/classes" ] || continue
  [ -d "$out/$name/res" ] && res_args+=(-S "$out/$name/res")
  if [ -s "$out/$name/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -1)")
  fi
done
res_args+=(-S "$target/apklib/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/nokscootdev.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/nokscootdev.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=nordelia.nokair.nokscootdev
PROPS
