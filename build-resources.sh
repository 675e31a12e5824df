#!/usr/bin/env bash
# Called by Maven at generate-sources: unpacks the AARs (app ones, then test-only ones) onto the
# class path, generates R with Debian's aapt and writes Robolectric's test_config.properties.
# Usage: build-resources.sh <app AARs, ':'-separated> <test AARs, ':'-separated>
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
out=$base/target
apk=$out/resources.ap_

# Nothing to do when the resource package is newer than every input.
if [ -f "$apk" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml -newer "$apk")" ]; then
    exit 0
fi

res=()
packages=()
unpack() { # <aar> <class dir>
    local dir=$out/aars/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
IFS=: read -ra aars <<< "$1"
for a in "${aars[@]}"; do unpack "$a" "$out/classes"; done
IFS=: read -ra aars <<< "$2"
for a in "${aars[@]}"; do unpack "$a" "$out/test-classes"; done

mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$out/generated-sources/r" -F "$apk"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=networkrefresh.slowpin
EOF
