#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes), compiles src/main/res with their resources
# into R.java and a resource APK for Robolectric, and the AIDL interfaces into Java.
set -e
aar=$1; out=$2
S=(); P=(com.beldafen.advertisingsdk com.cs.bd.luckydog.core)
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/generated-sources/aidl" "$out/test-classes/com/android/tools"
for f in "$aar"/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${P[*]}")"
for f in $(find src/main/aidl -name '*.aidl'); do
  aidl -Isrc/main/aidl -o"$out/generated-sources/aidl" "$f"
done
cat > "$out/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.belmenex.flippygun
P
