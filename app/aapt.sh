#!/bin/sh
# Makes the R classes (com.valmetor, com.base, com.ixlevia and every library package) and the
# resource apk that Robolectric loads, from ../src/main/res and the libraries' res folders.
set -e
FRAMEWORK=$1
ROOT=$(cd .. && pwd)
OUT=$(pwd)/target
rm -rf "$OUT/generated-sources/r" && mkdir -p "$OUT/generated-sources/r" "$OUT/classes/com/android/tools"
RES="-S $ROOT/src/main/res"
for r in $(cat "$ROOT/libs/target/aar-res.txt"); do RES="$RES -S $r"; done
PKGS=$(grep -v '^com.valmetor$' "$ROOT/libs/target/aar-packages.txt" | tr '\n' ':')com.base:com.ixlevia
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" $RES \
  -I "$FRAMEWORK" -J "$OUT/generated-sources/r" --extra-packages "$PKGS" -F "$OUT/app.ap_"
cat > "$OUT/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$OUT/app.ap_
android_custom_package=com.valmetor
PROPS
