#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, gathers the
# sources that the build compiles (src/main/java and stubs/, less sources-excluded.tsv), makes R
# with Debian's aapt and packages the resources for Robolectric.
set -euo pipefail
target=${1:-target}
top=$(pwd)
mkdir -p "$target/generated-test-resources/com/android/tools"

# 1. AARs (copied by maven-dependency-plugin into target/aars/): each unpacked into a folder of
#    its own, its classes.jar into target/aar-classes, which starts each build's target/classes (so no
#    class of an earlier build that the list now leaves out stays on the class path)
mkdir -p "$target/aar-classes"
for aar in "$target"/aars/*.aar; do
  dir="${aar%.aar}"
  [ -e "$dir/.unpacked-to-aar-classes" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  [ -e "$dir/classes.jar" ] && (cd "$target/aar-classes" && unzip -qo "$dir/classes.jar")
  # aapt 1 refuses a format on the framework's attributes inside a declare-styleable
  [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
  touch "$dir/.unpacked-to-aar-classes"
done

rm -rf "$target/classes"
cp -al "$target/aar-classes" "$target/classes"

# 2. sources less the excluded list
python3 tools/sources.py "$target"

# 3. R and the packaged resources
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
for d in "$target"/aars/*/res; do [ -d "$d" ] && res_args+=(-S "$d"); done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# every other package whose R the code or an AAR reads gets an R whose classes extend the app's
python3 tools/rpackages.py "$target"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.baidu.fortunecat
PROPS
