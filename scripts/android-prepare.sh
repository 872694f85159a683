#!/usr/bin/env bash
# Android glue for a plain-Maven build; run by maven-antrun-plugin in generate-sources.
#   1. unpacks every AAR named in target/aar/aars.list (written by dependency:list) into target/aar/<g>_<a>-<v>/
#   2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (compile/runtime/provided scope)
#      or target/test-classes (test scope), so that kotlinc, javac and surefire see them
#   3. runs Debian's aapt (v1) over src/main/res + every AAR's res -> R.java for the app package and every
#      library package, and target/android/resources.ap_
#   4. writes com/android/tools/test_config.properties into target/test-classes for Robolectric
# Usage: android-prepare.sh <basedir> <build-dir> <application-id> <R-package> [minSdk] [targetSdk]
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
BUILD=$2
APP_PKG=$3
R_PKG=$4
MIN_SDK=${5:-21}
TARGET_SDK=${6:-30}
AAR_DIR=$BUILD/aar
OUT=$BUILD/android
GEN=$BUILD/generated-sources/r
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
SRC_MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
MANIFEST=$OUT/AndroidManifest.xml   # staged copy, used by aapt and by Robolectric

# --- tools: Debian packages aapt, android-framework-res, unzip -------------------------------------------
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f "$FRAMEWORK_RES" ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "android-prepare: installing ${need[*]} with apt-get" >&2
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y -q "${need[@]}" >/dev/null 2>&1 || { apt-get update -q >/dev/null && apt-get install -y -q "${need[@]}" >/dev/null; }
  else
    echo "android-prepare: missing ${need[*]}; run: sudo apt-get install aapt android-framework-res unzip" >&2
    exit 1
  fi
fi

mkdir -p "$AAR_DIR" "$OUT" "$GEN" "$BUILD/classes" "$BUILD/test-classes/com/android/tools"

# aapt v1 (unlike aapt2) rejects a reference to an id that is only declared further down the same file
# (e.g. app:startDestination="@id/x" in a nav graph, constraints to a later view): make every
# @id/ reference in non-values XML declare it (@+id/), which is what aapt2 effectively does.
fix_forward_ids() {
  find "$1" -type f -name '*.xml' ! -path '*/values*/*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
}

# --- 1+2: unpack AARs -----------------------------------------------------------------------------------
# list lines look like:   group:artifact:aar[:classifier]:version:scope:/path/to/file.aar
res_dirs=()
asset_dirs=()
lib_pkgs=()
while IFS=: read -r g a t v scope file; do
  g=${g#"${g%%[![:space:]]*}"}
  if [ "$t" = aar ] && [[ $file != /* ]]; then v=$scope; scope=${file%%:*}; file=${file#*:}; fi
  [ "$t" = aar ] || continue
  file=${file%% -- *}
  dir=$AAR_DIR/${g}_${a}-${v}
  if [ ! -f "$dir/.unpacked" ] || [ "$file" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$file" -d "$dir"
    # AAPT2-era values that aapt v1 rejects:
    #   <id name="x"/>                                   -> <item type="id" name="x"/>
    #   <attr format="dimension" name="android:foo"/>     -> <attr name="android:foo"/>  (format on a framework attr)
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -type f -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      fix_forward_ids "$dir/res"
    fi
    touch "$dir/.unpacked"
  fi
  case $scope in test) dest=$BUILD/test-classes ;; *) dest=$BUILD/classes ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  [ "$scope" = test ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=("$dir/res"); fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then asset_dirs+=("$dir/assets"); fi
  # a library whose R.txt is non-empty has classes that use <its package>.R: remember package + R.txt
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    # a package whose R.java the project holds itself keeps it
    [ -n "$pkg" ] && [ "$pkg" != "$R_PKG" ] && [ ! -f "$BASEDIR/src/main/java/${pkg//.//}/R.java" ] && lib_pkgs+=("$pkg" "$dir/R.txt")
  fi
done < "$AAR_DIR/aars.list"

# --- manifest: stage it the way AGP would have merged the app's own part --------------------------------
#   ${applicationId} placeholders -> app package; package="" added if only a gradle namespace existed;
#   <uses-sdk> added from the pom properties if the manifest has none (AGP takes it from build.gradle).
mkdir -p "$OUT"
sed "s#\${applicationId}#$APP_PKG#g" "$SRC_MANIFEST" > "$MANIFEST"
grep -q 'package="' "$MANIFEST" || sed -i "0,/<manifest/s##<manifest package=\"$APP_PKG\"#" "$MANIFEST"
grep -q '<uses-sdk[[:space:]/]' "$MANIFEST" || sed -i "0,/<application/s##<uses-sdk android:minSdkVersion=\"$MIN_SDK\" android:targetSdkVersion=\"$TARGET_SDK\" />\n    <application#" "$MANIFEST"

# --- 3: aapt ---------------------------------------------------------------------------------------------
# aapt v1 has no 'navigation' resource type: stage the app's res with res/navigation*/ moved to res/xml*/
# and @navigation/ references rewritten to @xml/; an R.navigation alias class is added to R.java below.
APP_RES=$OUT/app-res
rm -rf "$APP_RES"; mkdir -p "$APP_RES"
[ -d "$BASEDIR/src/main/res" ] && cp -R "$BASEDIR/src/main/res/." "$APP_RES/"
nav_names=()
for nd in "$APP_RES"/navigation "$APP_RES"/navigation-*; do
  [ -d "$nd" ] || continue
  xd=$APP_RES/xml${nd#"$APP_RES"/navigation}
  mkdir -p "$xd"
  for f in "$nd"/*; do
    n=$(basename "$f"); [ -e "$xd/$n" ] && { echo "android-prepare: $xd/$n clashes with navigation/$n" >&2; exit 1; }
    mv "$f" "$xd/$n"; nav_names+=("${n%.xml}")
  done
  rmdir "$nd"
done
fix_forward_ids "$APP_RES"
if [ ${#nav_names[@]} -gt 0 ]; then
  { grep -rlZ --include='*.xml' '@navigation/' "$APP_RES" || true; } | xargs -0 -r sed -i 's#@navigation/#@xml/#g'
fi

# -S order = precedence (first wins): app first, then libraries in Maven resolution order
s_args=(-S "$APP_RES")
for d in "${res_dirs[@]}"; do s_args+=(-S "$d"); done
# assets go into the .ap_ too (Robolectric 4.18.1 does not read android_merged_assets)
a_args=()
[ -d "$BASEDIR/src/main/assets" ] && a_args=(-A "$BASEDIR/src/main/assets")
for d in "${asset_dirs[@]}"; do a_args+=(-A "$d"); done

rm -rf "$OUT/aapt-r" "$OUT/resources.ap_"; mkdir -p "$OUT/aapt-r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${s_args[@]}" "${a_args[@]}" \
  -J "$OUT/aapt-r" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# --- R classes -------------------------------------------------------------------------------------------
# All ids live in one table (target/android/R.txt).  The app's R gets every symbol; each library package gets
# only the symbols listed in its own R.txt (as AGP does), with the app's final ids.  R.navigation aliases
# the nav graphs that were compiled as xml resources.
cp "$OUT/R.txt" "$OUT/R-all.txt"
for n in "${nav_names[@]}"; do
  awk -v n="$n" '$1=="int" && $2=="xml" && $3==n {print "int navigation " n " " $4}' "$OUT/R.txt" >> "$OUT/R-all.txt"
done
gen_r() { # gen_r <package> <symbol files...>: write $GEN/<package>/R.java
  local pkg=$1; shift
  local f=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$f")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 SUBSEP $3; decl[k] = $1; v = $4; for (i = 5; i <= NF; i++) v = v " " $i; val[k] = v; next }
    NF >= 3 {
      k = $2 SUBSEP $3
      if (k in seen) next
      if (!(k in val)) { missing++; next }
      seen[k] = 1
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "        public static final " decl[k] " " $3 " = " val[k] ";\n"
    }
    END {
      printf "/* generated by scripts/android-prepare.sh from aapt R.txt */\npackage %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "    public static final class %s {\n%s    }\n", order[i], body[order[i]]
      print "}"
      # symbols of older dependency versions (listed in the R.txt of a library, gone from the merged table) are dropped
      if (missing) printf "%s: %d R.txt symbols not in the merged table, skipped\n", pkg, missing > "/dev/stderr"
    }' "$OUT/R-all.txt" "$@" > "$f" 2>>"$OUT/r-skipped.txt"
}
rm -rf "$GEN" "$OUT/r-skipped.txt"; mkdir -p "$GEN"
gen_r "$R_PKG" "$OUT/R-all.txt"
# lib_pkgs holds (package, R.txt) pairs; AARs sharing a package get one R with the union of their symbols
declare -A pkg_files=()
for ((i = 0; i < ${#lib_pkgs[@]}; i += 2)); do
  pkg_files[${lib_pkgs[i]}]+="${lib_pkgs[i+1]}"$'\n'
done
for p in "${!pkg_files[@]}"; do
  mapfile -t files < <(printf '%s' "${pkg_files[$p]}")
  gen_r "$p" "${files[@]}"
done

# --- 4: Robolectric "build system API" config --------------------------------------------------------------
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
