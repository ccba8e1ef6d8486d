#!/usr/bin/env bash
# Maven runs this at generate-sources (see pom.xml). It unzips the AARs' classes, links the
# resources with Debian's aapt and writes R once per package, writes Robolectric's test config,
# and builds the native stand-in libraries from stubs/native.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=cn.valririo.www.android_phone_pos.telroDorSystem
# R classes src/main/java holds itself, so they are not written again
OWN_R="androidx.lifecycle.runtime com.hello.scan"

# 1. AAR classes: main-scope AARs into classes, test-scope ones into test-classes
rm -rf "$T/aar/x" "$T/aar/res"
mkdir -p "$T/aar/x" "$T/aar/res" "$T/classes" "$T/test-classes"
packages="$APP_PACKAGE cn.valririo.www.android_phone_pos"
res_dirs=(-S src/main/res)
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/x/$name
  unzip -qo "$aar" -d "$dir"
  if [ -e "$T/aar/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$T/classes" ] || continue
  packages="$packages $(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 rejects some syntax made for aapt2
    cp -r "$dir/res" "$T/aar/res/$name"
    find "$T/aar/res/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr\s+format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' \
      -e '/android:lStar/d' {} +
    find "$T/aar/res/$name" -name '*.xml' -exec sed -i -e '/android:lStar/d' {} +
    res_dirs+=(-S "$T/aar/res/$name")
  fi
done

# 2. Resources: one resource APK for Robolectric, and R for every package that reads it
rm -rf "$T/r-gen" "$T/generated-sources/r"
mkdir -p "$T/r-gen" "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
  -I "$FRAMEWORK" -J "$T/r-gen" -F "$T/resources.ap_"
r_java=$(find "$T/r-gen" -name R.java | head -1)
for pkg in $(echo $packages | tr ' ' '\n' | sort -u); do
  case " $OWN_R " in *" $pkg "*) continue;; esac
  out=$T/generated-sources/r/${pkg//.//}
  mkdir -p "$out"
  sed "s/^package .*;/package $pkg;/" "$r_java" > "$out/R.java"
done

# 3. Robolectric's test config
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

# 4. Native stand-in libraries
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$T/native"
for c in stubs/native/*.c; do
  gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
