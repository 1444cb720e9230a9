#!/usr/bin/env bash
# Build step, run by Maven at generate-sources: unpacks the AARs that copy-dependencies left in
# target/aars (classes into target/classes, test ones into target/test-classes), then has
# Debian's aapt make R for the app and each library package, and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
for kind in main test; do
  classes=$t/classes; [[ $kind == test ]] && classes=$t/test-classes
  mkdir -p "$classes"
  for aar in "$t"/aars/$kind/*.aar; do
    [[ -e $aar ]] || continue
    dir=$t/aars/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -e $jar ]] && unzip -q -o "$jar" -d "$classes"
    done
    [[ $kind == main && -d $dir/res ]] && res_args+=(-S "$dir/res")
  done
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$framework" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.compat:android.support.coordinatorlayout:android.support.transition:com.rey.material:de.hdodenhof.circleimageview
