#!/usr/bin/env bash
# AARs -> class path, and Android resources -> R.java + resources.ap_, with Debian's aapt (v1).
# Input : target/aar/main/*.aar and target/aar/test/*.aar (copied there by maven-dependency-plugin)
# Output: target/classes       <- classes.jar (+ libs/*.jar) of every main AAR
#         target/test-classes  <- the same for test AARs (androidx.test:monitor from Robolectric)
#         target/generated-sources/aapt/**/R.java  (app R + one R per library package)
#         target/android/resources.ap_            (Robolectric's android_resource_apk)
# Usage : bash build/aapt.sh FRAMEWORK_RES_APK TARGET_DIR   (from the project root)
# The ad SDK (com.ixridor.sdk) reads its resources through com.ixridor.adform_advertising_sdk.R: aapt writes that R too.
set -euo pipefail
framework=$1
target=$2
out=$target/android
gen=$target/generated-sources/aapt
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

# AARs are built by AGP's aapt2, which accepts what aapt v1 refuses; rewrite their res/ for aapt v1:
#  values: <id name="x"/>                      -> <item type="id" name="x"/>
#  values: <attr format="f" name="android:x"/> -> <attr name="android:x"/>  (no re-typing framework attrs)
#  other xml: "@id/x" (forward reference)      -> "@+id/x"
aapt2_to_aapt1() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
}

# unpack each AAR into its own folder; put its classes.jar (and libs/*.jar) into a class folder
unpack() {  # $1 = folder with *.aar, $2 = class folder
  local aar dir j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2"
      done
      if [ -d "$dir/res" ]; then aapt2_to_aapt1 "$dir/res"; fi
      touch "$dir"
    fi
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

args=(-S src/main/res)
[ -d src/main/assets ] && args+=(-A src/main/assets)
for dir in "$target"/aar/main/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  if [ -d "$dir/assets" ]; then args+=(-A "$dir/assets"); fi
done

# skip aapt when nothing it reads changed since the last run
if [ -f "$out/resources.ap_" ] && [ -f "$gen/R.stamp" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res $(ls -d src/main/assets 2>/dev/null) \
     "$target"/aar/main -newer "$out/resources.ap_" -print -quit)" ]; then
  echo "aapt: resources up to date"; exit 0
fi

set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml \
  -I "$framework" \
  "${args[@]}" \
  --extra-packages com.ixridor.adform_advertising_sdk \
  -J "$gen" \
  --output-text-symbols "$out" \
  -F "$out/resources.ap_"
set +x

# One small R class per library package, holding only the symbols its AAR's R.txt names, with the
# app's ids (as AGP does). aapt's --extra-packages would instead copy the whole R (~36k lines) per package.
for dir in "$target"/aar/main/*/; do
  [ -s "$dir/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  mkdir -p "$gen/${p//.//}"
  awk -v pkg="$p" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $2 " " $3
      if (k in val) body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n"
      else missing++ }
    END { print "package " pkg ";\n\npublic final class R {"
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}"
          if (missing) printf "note: %s: %d symbols of its R.txt not in the app (gone in newer deps)\n", pkg, missing > "/dev/stderr" }' "$out/R.txt" "$dir/R.txt" > "$gen/${p//.//}/R.java"
done
touch "$gen/R.stamp"
