#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aars, puts their
# classes into target/classes, links the app's and the AARs' resources with Debian's aapt into
# target/resources.apk plus their R sources, and points Robolectric at that apk.
set -euo pipefail
base=$1
target=$base/target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 reads no <id name="x"/> in values files.
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g'
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$target/generated-sources/r" -F "$target/resources.apk"
echo "android_resource_apk=$target/resources.apk" > "$target/test-classes/com/android/tools/test_config.properties"
