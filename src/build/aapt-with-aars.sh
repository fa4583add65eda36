#!/bin/sh
# usage: aapt-with-aars.sh BUILD_DIR BASEDIR FRAMEWORK_RES EXTRA_PACKAGES
# Unpacks every AAR that Maven copied to BUILD_DIR/aars (classes into BUILD_DIR/classes, res into the aapt run)
# and the test-only AARs in BUILD_DIR/test-aars (classes into BUILD_DIR/test-classes), then runs aapt once over
# the app's res plus every AAR's res: R.java for the app, for EXTRA_PACKAGES and for each AAR's package,
# and the resources APK that Robolectric loads.
set -eu
T="$1"; B="$2"; FW="$3"; PKGS="$4"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/aapt/r"
S_ARGS=""
for a in "$T"/aars/*.aar; do
  [ -f "$a" ] || continue
  d="$T/aar/$(basename "$a" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
    if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && jar xf "$d/classes.jar" && rm -rf META-INF); fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS="$S_ARGS -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  PKGS="$PKGS:$p"
done
for a in "$T"/test-aars/*.aar; do
  [ -f "$a" ] || continue
  d="$T/aar-test/$(basename "$a" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
    if [ -f "$d/classes.jar" ]; then (cd "$T/test-classes" && jar xf "$d/classes.jar" && rm -rf META-INF); fi
    touch "$d/.done"
  fi
done
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $S_ARGS \
  -I "$FW" -J "$T/aapt/r" --extra-packages "$PKGS" -F "$T/resources.ap_"
# copy only the R files that changed, so javac stays incremental
mkdir -p "$T/generated-sources/r"
(cd "$T/aapt/r" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$T/aapt/r/$f" "$T/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/aapt/r/$f" "$T/generated-sources/r/$f"
  fi
done
