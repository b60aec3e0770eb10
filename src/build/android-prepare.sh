#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run by maven-antrun-plugin (see pom.xml):
# 1. unpack the AARs that maven-dependency-plugin copied, merging their classes.jar (and libs/*.jar)
#    into target/classes (test AARs into target/test-classes);
# 2. run Debian's aapt over src/main/res and every AAR's res: R.java for the app and each library
#    package, and the resource apk that Robolectric loads;
# 3. write Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
target=$1
project=$(pwd)
unpacked="$target/aar/unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aapt"

unpack() { # $1 folder of .aar files, $2 class folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$unpacked/$name"
    if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -e "$2/.aar-$name" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'
      done
      # Debian's aapt rejects <id name="x"/> in values; the same id written as an item passes.
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
          sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      fi
      touch "$dir/.done" "$2/.aar-$name"
    fi
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res_args=(-S "$project/src/main/res")
packages=()
for aar in "$target/aar/main"/*.aar; do
  [ -e "$aar" ] || continue
  dir="$unpacked/$(basename "$aar" .aar)"
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
assets=()
[ -d "$project/src/main/assets" ] && assets=(-A "$project/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$project/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -I "$target/aapt/framework.jar" \
  -J "$target/generated-sources/r" \
  -F "$target/aapt/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/aapt/resources.ap_
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_custom_package=com.zaltetor.huibrain2
PROPS
