#!/usr/bin/env bash
# Generates R.java for the app, the R packages its code imports and its libraries, and the binary resources that Robolectric loads.
set -euo pipefail
target=$1
res_args=(-S src/main/res)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
packages=$(tr '\n' ':' < build/r-packages.txt)
packages=${packages%:}
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}/"
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res_args+=(-S "$aar/res")
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]  # 11: the jar has no META-INF
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.cyvenor.tv
P
