#!/bin/bash
# Called by the Maven build (generate-sources): puts the unpacked Android libraries' classes on the
# class path, links the app's and the libraries' resources with Debian's aapt, writes R for each
# package and tells Robolectric where the resource apk and the manifest are.
set -e
cd "$(dirname "$0")"
T=target
GEN=$T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-libs/classes
res=()
pkgs=()
for f in $T/libs/* $T/test-libs/*.aar; do
    out=$T/classes
    [[ $f == $T/test-libs/* ]] && out=$T/test-libs/classes
    if [[ $f == *.jar ]]; then
        unzip -qo "$f" -d $out
        continue
    fi
    d=$T/aar/$(basename "$f" .aar)
    [ -d $d ] || unzip -qo "$f" -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $out
    done
    [ -d $d/res ] && res+=(-S $d/res)
    [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
rm -rf $GEN $T/gen
mkdir -p $GEN $T/gen $T/test-classes/com/android/tools
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/gen \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
r=$(find $T/gen -name R.java | head -1)
for p in com.syrelio.amolood.parkingspot "${pkgs[@]}"; do
    mkdir -p $GEN/${p//.//}
    sed "s/^package .*;/package $p;/" "$r" > $GEN/${p//.//}/R.java
done
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.syrelio.amolood.parkingspot
END
