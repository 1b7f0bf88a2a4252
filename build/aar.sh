#!/usr/bin/env bash
# Run by Maven (generate-sources): assembles the sources, unpacks the AARs that Maven copied to
# target/aars, gathers their classes in target/aar-classes.jar (which the pom's profile "aars" puts on
# the class path from the next run on; the test-only ones in target/aar-test-classes) and compiles the
# resources with aapt into R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. sources: src/main/java and stubs/, less the files that build/left-out.txt lists
rm -rf "$T/sources" && mkdir -p "$T/sources"
cp -r src/main/java/. "$T/sources/"
[ -d stubs ] && cp -r stubs/. "$T/sources/"
{ grep -v '^\s*#' build/left-out.txt || true; } | while read -r f; do [ -n "$f" ] && rm -rf "$T/sources/$f"; done

# 2. AARs: classes and resources
rm -rf "$T/aar-classes" && mkdir -p "$T/aar-classes" "$T/aar-test-classes" "$T/aar"
res_args=() packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt (v1) reads no <id name=…/> in values
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name=\("[^"]*"\)[^>]*/>|<item type="id" name=\1/>|g' {} + 2>/dev/null || true
  fi
  out="$T/aar-classes"; case "$name" in androidx.test.*) out="$T/aar-test-classes";; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  case "$name" in androidx.test.*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -f "src/main/java/${pkg//.//}/R.java" ] || packages+=("$pkg")  # an R of the first commit stays as it is
done

jar cf "$T/aar-classes.jar" -C "$T/aar-classes" .

# 3. resources: the app's R, and one R for each library package and each R package that the code imports
packages+=(com.jaltabex.presskit app app.core.lib app.audio.lib app.client.core app.presskit.core)
aapt package -f -m --auto-add-overlay -J "$T/sources" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I "$FRAMEWORK" -F "$T/resources.ap_"

# 4. Robolectric finds the resources and the manifest here
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jaltabex.discoverpress
PROPS
