#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies put into target/aars, puts their
# classes into target/classes, makes R with Debian's aapt from src/main/res and every AAR's res, packs the
# resources and assets into target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
target=$1
framework=$2
port=${3:-18080}
base=$(cd "$(dirname "$0")" && pwd)
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
# The assets as the app gets them, with the stand-in server's port of this build.
rm -rf "$target/assets" && cp -r "$base/src/main/assets" "$target/assets"
sed -i "s|127.0.0.1:18080|127.0.0.1:$port|" "$target/assets/config.properties"
res_args=(-S "$base/src/main/res")
packages=()
while IFS= read -r aar; do
  dir="$target/aar/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-8)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done < <(find "$target/aars" -name '*.aar' | sort)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$target/assets" \
  -I "$framework" ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dalrorel.cultivatecommon
EOF
