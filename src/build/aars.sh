#!/usr/bin/env bash
# Builds the Android side at generate-sources: unzips every AAR of the runtime set (copied to target/aars
# by maven-dependency-plugin) and its classes.jar into target/classes, then links the app's res/ with each
# AAR's res/ in one aapt run, which writes R for the app and for each AAR's package, and the resources APK.
# Usage: aars.sh <project dir> <target dir> <R source dir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 rdir=$3 framework=$4
res=() packages=()
mkdir -p "$target/classes" "$rdir"
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    (cd "$target/classes" && jar xf "$dir/classes.jar")
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$rdir" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" -I "$framework" -F "$target/resources.ap_"
