#!/usr/bin/env bash
# Runs before Maven: fetches the Android libraries (AARs), unpacks their classes and resources, links the
# app's resources and assets with Debian's aapt and writes the R classes and Robolectric's test_config.properties.
# Needs: aapt and android-framework-res (apt-get install aapt android-framework-res).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
aars=target/aars
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$aars" target/generated-sources/r target/test-config
mvn -q -f build/aars/pom.xml generate-resources

mkdir -p "$aars/classes"
res_dirs=()
packages=()
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$aars/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 does not know the <id name="..."/> tag of newer AARs; <item type="id"/> says the same.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$aars/classes/META-INF"
(cd "$aars/classes" && jar cf ../android-libs.jar .)

mkdir -p target/generated-sources/r target/test-config/com/android/tools
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_dirs[@]}" \
    --extra-packages "$extra" -I "$framework" -F target/app.ap_ -J target/generated-sources/r

cat > target/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=ralvefen.kidneyfoundation
PROPS
