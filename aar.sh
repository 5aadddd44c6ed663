#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that the dependency plugin copied to target/aar,
# puts their classes where javac and the tests find them, links the app's and the libraries'
# resources with Debian's aapt, and writes R for each library package (the app keeps its own R.java).
set -euo pipefail
out=$PWD/target
gen=$out/generated-sources/aapt
res=(-S src/main/res)
packages=()
for scope in main test; do
    classes=$out/classes
    [ "$scope" = test ] && classes=$out/test-classes
    mkdir -p "$classes"
    for aar in "$out/aar/$scope"/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        unzip -qo "$dir/classes.jar" -d "$classes"
        [ "$scope" = main ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    done
done
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_" -J "$gen"
rm -rf "$gen/com/cysara"
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$out/resources.ap_" \
    "$PWD/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
