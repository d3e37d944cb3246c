#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, links all resources with aapt2,
# writes R for the app and every library package, Robolectric's test config, and the native stub.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/flat $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets

unpack() { # aar, class dir
  local aar=$1 out=$2 d=$T/aar/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/*' -d "$out"; fi; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o "$T/flat/$(basename "$d").zip"; fi
    touch "$d/.done"
  fi
}
for a in $T/aar-main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar-test/*.aar; do if [ ! -f "$T/aar-main/$(basename "$a")" ]; then unpack "$a" $T/test-classes; fi; done

rm -rf $T/assets/*
for d in $T/aar/*/assets src/main/assets; do if [ -d "$d" ]; then cp -r "$d"/. $T/assets/; fi; done

aapt2 compile --dir src/main/res -o $T/flat/app.zip
pkgs=()
libs=()
for a in $T/aar-main/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ -f "$T/flat/$(basename "$d").zip" ]; then libs+=(-R "$T/flat/$(basename "$d").zip"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
rm -rf $T/generated-sources/r/*
aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml "${libs[@]}" -R $T/flat/app.zip \
  --auto-add-overlay --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A $T/assets

cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.garrebex.beautymakeup
CFG

if [ -f stubs/native/build.sh ]; then bash stubs/native/build.sh $T/native; fi
