#!/usr/bin/env bash
# Prepares an old-style (android.support) Android app for a plain Maven jar build:
#  1. unpacks every AAR dependency (listed by maven-dependency-plugin:build-classpath),
#  2. copies the AARs' classes.jar (+ libs/*.jar) contents into target/classes
#     (compile-scope AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor),
#  3. runs Debian's aapt (aapt1) over src/main/res + every AAR's res/ to generate
#     R.java for the app and for every library package, and a binary resource apk
#     that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
# Usage: android-prep.sh <project basedir> <project build dir>
# Env overrides: AAPT (default: aapt), ANDROID_FRAMEWORK_RES (default: Debian's framework-res.apk).
set -euo pipefail

basedir=$1
target=$2
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$basedir/src/main/AndroidManifest.xml
app_res=$basedir/src/main/res
app_assets=$basedir/src/main/assets
aar_root=$target/aar
gen=$target/generated-sources/aapt
apk=$target/resources.ap_

command -v "$aapt" >/dev/null || { echo "android-prep: '$aapt' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-prep: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: unzip not found (apt-get install unzip)" >&2; exit 1; }

# Written by maven-dependency-plugin:build-classpath, ':'-separated, in Maven's resolution order.
IFS=: read -r -a compile_aars < <(tr -d '\n' < "$aar_root/compile-aars.txt"; echo)
IFS=: read -r -a all_aars < <(tr -d '\n' < "$aar_root/all-aars.txt"; echo)

rm -rf "$aar_root/x" "$gen" "$apk"
mkdir -p "$aar_root/x" "$gen" "$target/classes" "$target/test-classes"

res_args=()
packages=()
i=0
for aar in "${all_aars[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i + 1))
  dir=$aar_root/x/$(printf '%02d' $i)-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  is_compile=no
  for c in "${compile_aars[@]}"; do [ "$c" = "$aar" ] && is_compile=yes && break; done
  if [ $is_compile = yes ]; then dest=$target/classes; else dest=$target/test-classes; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  [ $is_compile = yes ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [[ " ${packages[*]-} " != *" $pkg "* ]]; then packages+=("$pkg"); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done

rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

args=(package -f -m --auto-add-overlay --no-crunch -M "$manifest" -I "$framework")
# -S order = priority (first wins): the app's res, then the libraries' res in Maven's order.
args+=(-S "$app_res" ${res_args[@]+"${res_args[@]}"})
if [ -d "$app_assets" ]; then args+=(-A "$app_assets"); fi
# One R class per library package (android.support.v7.appcompat.R, android.support.design.R, ...).
if [ ${#packages[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
args+=(-J "$gen" -F "$apk")
if [ -n "${ANDROID_PREP_VERBOSE:-}" ]; then echo "$aapt ${args[*]}"; fi
"$aapt" "${args[@]}"

echo "android-prep: ${#all_aars[@]} AARs, ${#packages[@]} R packages, resources -> $apk"
