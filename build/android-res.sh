#!/usr/bin/env bash
# Called by exec-maven-plugin in the generate-sources phase (see pom.xml).
#   $1 = project basedir, $2 = build dir (target), $3 = framework-res.apk, $4 = app package
# Input: $2/aars.txt, written just before by `dependency:list -DincludeTypes=aar
#        -DoutputAbsoluteArtifactFilename=true` (lines "g:a:aar:v:scope:/path/x.aar",
#        in Maven's depth-first order, dependents before their dependencies).
# Does, for every AAR:
#   - classes.jar (+ libs/*.jar) unpacked into target/classes (compile/runtime AARs:
#     javac and surefire then see them with no classpath tricks), or into
#     target/aar-test-classes (test-scope AARs, e.g. androidx.test:monitor), which surefire
#     adds via additionalClasspathElements (NOT target/test-classes: surefire loads every
#     class there while looking for tests and dies on monitor's Kotlin classes);
#   - res/ added as an aapt -S overlay, manifest package added to --extra-packages.
# Then runs Debian's aapt (v1) once: R.java for the app + every library package into
# target/generated-sources/r, and the binary resource APK target/android/resources.ap_
# that Robolectric (binary resources mode) loads via com/android/tools/test_config.properties.
set -euo pipefail
BASE=$1; OUT=$2; FW=$3; PKG=$4
LIST=$OUT/aars.txt
EXP=$OUT/aar
GEN=$OUT/generated-sources/r
APK=$OUT/android/resources.ap_

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "missing $FW: apt-get install android-framework-res" >&2; exit 1; }

# skip when nothing that feeds this step changed (keeps R.java's timestamps, so the
# compiler plugin's incremental check does not recompile ~60 MB of R sources each run)
STAMP=$OUT/android/inputs.sha1
stamp=$( { cat "$LIST" "$0"; echo "$FW $PKG";
           find "$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/res" "$BASE/src/main/assets" \
                -type f -printf '%p %s %T@\n' 2>/dev/null | sort || true; } | sha1sum | cut -d' ' -f1)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$stamp" ] && [ -f "$APK" ] && [ -d "$OUT/classes/androidx" ]; then
  echo "[android-res] up to date"; exit 0
fi

rm -rf "$EXP" "$GEN" "$OUT/android" "$OUT/aar-test-classes"
mkdir -p "$EXP" "$GEN" "$OUT/android" "$OUT/classes" "$OUT/aar-test-classes"

# unzip when installed (fast); else the JDK's jar tool (one JVM per archive, ~10x slower)
if command -v unzip >/dev/null; then unjar() { unzip -qo "$1" -d "$2"; }
else unjar() { (cd "$2" && jar xf "$1"); }; fi

resargs=(); pkgs=()
while IFS= read -r line; do
  line=${line#"${line%%[![:space:]]*}"}           # ltrim
  case "$line" in *:aar:*) ;; *) continue ;; esac
  path=${line##*:}; rest=${line%:*}; scope=${rest##*:}
  name=$(basename "$path" .aar)
  d=$EXP/$name; mkdir -p "$d"; unjar "$path" "$d"
  if [ "$scope" = test ]; then dest=$OUT/aar-test-classes; else dest=$OUT/classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unjar "$j" "$dest"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 compatibility for aapt2-era AAR values:
    #  <id name="x"/>                      -> <item type="id" name="x"/>   (lifecycle/savedstate 2.3+)
    #  <attr format="f" name="android:y"/> -> <attr name="android:y"/>     (constraintlayout 2.x)
    find "$d/res" -path "$d/res/values*/*.xml" -exec perl -0pi -e '
      s{<id\s+name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<attr\b([^>]*)>}{ my $a=$1; $a=~s/\s+format="[^"]*"// if $a=~/name="android:/; "<attr$a>" }ge;' {} +
    #  attr="@id/x" in layouts etc. -> "@+id/x" (aapt v1 rejects forward references to ids
    #  declared later in the same file; material's timepicker layouts do that)
    find "$d/res" -name '*.xml' ! -path "$d/res/values*/*" -exec perl -pi -e 's{="\@id/}{="\@+id/}g' {} +
    resargs+=(-S "$d/res")
  fi
  # R class only for libraries whose code can reference R (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs+=("$p")
  fi
done < "$LIST"
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/aar-test-classes/META-INF/MANIFEST.MF"

extra=$(printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

echo "[android-res] $(( ${#resargs[@]} / 2 )) library res dirs; R classes for: $extra" | cut -c1-300
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${resargs[@]}" "${assets[@]}" \
  -I "$FW" \
  -J "$GEN" -F "$APK" \
  --custom-package "$PKG" --extra-packages "$extra"
echo "$stamp" > "$STAMP"
