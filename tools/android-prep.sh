#!/usr/bin/env bash
export LC_ALL=C  # deterministic glob order = deterministic -S order
# Android prep step, run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin:copy-dependencies copied the AARs into target/aar-files/{main,all} in initialize.
#  0. unzip each AAR (with the JDK's jar tool) into target/aars/<groupId>.<artifactId>/
#  1. classes.jar (+ libs/*.jar) of each compile/runtime AAR -> target/classes
#     (so kotlinc, javac and surefire all see them: the output dir is on every class path)
#  2. classes of test-only AARs (e.g. androidx.test:monitor from Robolectric) -> target/test-classes
#  3. aapt (Debian package aapt): R.java for the app + every AAR package, and the
#     compiled resources apk that Robolectric's binary resource mode loads.
set -euo pipefail
BASE=${1:-$(pwd)}; T=${2:-$BASE/target}
AARS=$T/aars; FILES=$T/aar-files; GEN=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$AARS" "$GEN"
mkdir -p "$AARS" "$GEN" "$T/classes" "$T/test-classes"

extract() { # jar-or-zip destdir   (jar from the JDK: no unzip needed)
  mkdir -p "$2"; (cd "$2" && jar xf "$1")
}
classes_into() { # unpacked-aar-dir destdir
  [ -f "$1/classes.jar" ] && extract "$1/classes.jar" "$2"
  for j in "$1"/libs/*.jar; do extract "$j" "$2"; done
  rm -rf "$2/META-INF"
}
shopt -s nullglob
# main AARs (compile/runtime scope): unpack, classes -> target/classes
for f in "$FILES"/main/*.aar; do
  n=$(basename "$f" .aar)
  extract "$f" "$AARS/$n"
  classes_into "$AARS/$n" "$T/classes"
done
# test-only AARs (e.g. androidx.test:monitor brought by Robolectric) -> target/test-classes
for f in "$FILES"/all/*.aar; do
  n=$(basename "$f" .aar)
  [ -f "$FILES/main/$n.aar" ] && continue
  extract "$f" "$T/test-aars/$n"
  classes_into "$T/test-aars/$n" "$T/test-classes"
done

# aapt: app res first (wins), then each AAR's res as overlay.
RES=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
PKGS+=(com.telnerix.par.searchview)  # the searchview package's own R
EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -f "$T/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
echo "android-prep: ${#PKGS[@]} AAR packages, R.java in $GEN, resources apk $T/resources.ap_"
