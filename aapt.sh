#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the aar libraries that Maven copied to
# $1/aars and $1/test-aars, puts their classes into $1/classes and $1/test-classes, and runs aapt
# once over the app's and the libraries' resources to make the R classes
# ($1/generated-sources/r) and the resource package ($1/resources.ap_) that Robolectric loads.
set -e
root=$(cd "$(dirname "$0")" && pwd)
cd "$1"
mkdir -p aar classes test-classes generated-sources/r
for a in test-aars/*.aar; do
    unzip -qo "$a" classes.jar -d aar && unzip -qo aar/classes.jar -d test-classes
done
res=() ; pkgs=()
for a in aars/*.aar; do
    n=aar/$(basename "$a" .aar)
    rm -rf "$n" && unzip -qo "$a" -d "$n"
    if [ -f "$n/classes.jar" ]; then unzip -qo "$n/classes.jar" -d classes; fi
    if [ -d "$n/res" ]; then
        res+=(-S "$n/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
