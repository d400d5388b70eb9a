#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): puts the AAR libraries' classes on the class path,
# links the sources that the build holds into target/app-src (all of src/main/java but the
# exclusion list, given as $1; $2 is the build folder) and runs aapt once, to make R and the resource apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=${2:-target}

# 1. AARs: classes into target/classes (test-only ones into target/test-classes), res collected.
mkdir -p "$T/classes" "$T/test-classes" "$T/aar/x2"
RES_ARGS=() PKGS=()
unpack() { # $1 aar, $2 class folder
  local name d pkg
  name=$(basename "$1" .aar); d="$T/aar/x2/$name"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
    if [ -d "$d/res" ]; then # aapt 1 rejects some aapt2-only forms
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ "$2" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
}
for a in "$T"/aar/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

# 2. Sources: everything under src/main/java but the exclusion list.
rm -rf "$T/app-src" && mkdir -p "$T/app-src"
cp -as "$PWD/src/main/java/." "$T/app-src/"
for e in ${1:-}; do rm -rf "${T:?}/app-src/$e"; done

# 3. One aapt run: R for the app and the libraries, and the resource apk Robolectric loads.
mkdir -p "$T/generated-sources/r" "$T/robolectric" src/main/assets
PKGS+=(com.assaabloy.mobilekeys.api) # the bundled key SDK reads its own R
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'com.tordeno.android.golfer' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/robolectric/resources.ap_"
