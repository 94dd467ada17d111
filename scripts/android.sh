#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path, makes R
# with Debian's aapt from src/main/res plus the AARs' resources, and tells Robolectric where the
# resource package is.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar

unpack() { # unpack AAR_DIR CLASSES_DIR
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qn "$jar" -d "$2"
      done
    fi
    echo "$d"
  done
}

res=() packages=()
for d in $(unpack $t/aars/main $t/classes); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
unpack $t/aars/test $t/test-classes >/dev/null

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F $t/app.ap_ --extra-packages "$extra"

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.solvano.app.contractors
EOF
