#!/usr/bin/env bash
# The Android part of the Maven build (run by the pom in generate-sources):
# unpacks the AAR libraries that Maven copied to target/libraries, puts their classes on the class path
# (main ones in target/classes, test-only ones in target/test-classes), takes the two indicator sources that
# the app uses from the viewpagerindicator apklib, and has aapt build R and the resources apk that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/libraries/unpacked" "$t/generated-sources/r" "$t/generated-sources/apklib"
mkdir -p "$t/libraries/unpacked" "$t/lib-classes" "$t/classes" "$t/test-classes/com/android/tools" \
         "$t/generated-sources/r" "$t/generated-sources/apklib/com/viewpagerindicator"
res=()
packages=()
for aar in "$t"/libraries/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/libraries/unpacked/$name
  unzip -qo "$aar" -d "$dir"
  if [ -e "$t/libraries/main/$name.aar" ]; then dest=$t/lib-classes; else dest=$t/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
  if [ -e "$t/libraries/main/$name.aar" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
cp -r "$t/lib-classes/." "$t/classes/"

apklib=$t/libraries/unpacked/viewpagerindicator
unzip -qo "$t"/libraries/main/com.viewpagerindicator.library-*.apklib -d "$apklib"
cp "$apklib"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$t/generated-sources/apklib/com/viewpagerindicator/"
res+=(-S "$apklib/res")
packages+=(com.viewpagerindicator)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm -f "$t/generated-sources/r/pt/vodafone/circuitoscienciaviva/Manifest.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=pt.vodafone.circuitoscienciaviva
EOF
