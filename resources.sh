#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs copied to target/aar, puts their classes in
# target/classes, makes R.java and the resources apk with Debian's aapt, and tells Robolectric
# where they are.
set -euo pipefail
t=target
res=() packages=()
for aar in "$t"/aar/*.aar; do
  d=$t/aar-unpacked/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  if [[ -f $d/classes.jar ]]; then unzip -qo "$d/classes.jar" -d "$t/classes"; fi
  if [[ -d $d/res ]]; then res+=(-S "$d/res"); fi
  if [[ -s $d/R.txt ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=apps.ejemplo.randonmachine
PROPS
