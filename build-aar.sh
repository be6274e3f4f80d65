#!/usr/bin/env bash
# Run by Maven in generate-sources: opens the AAR libraries that javac can't read, makes R with
# Debian's aapt and tells Robolectric where the app's manifest, resources and assets are.
# Usage: build-aar.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
target=$PWD/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# unpack <aar> <classes folder>: the AAR into a folder beside it, its classes.jar into the classes folder.
unpack() {
  local dir=${1%.aar}
  rm -rf "$dir"
  unzip -q -o "$1" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$2"
  fi
}

packages=()
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar%.aar}/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/test-aar/*.aar; do
  unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$target/aar/appcompat-v7/res" \
  -A src/main/assets \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.evtatec.paranoid
EOF
