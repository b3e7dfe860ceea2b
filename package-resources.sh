#!/bin/sh
# Run by Maven in generate-sources. The Android libraries are .aar files, which
# maven-dependency-plugin copies to target/aar: their classes go to target/classes and their
# resources go with the app's to aapt, which makes R for the app and each library and packs
# target/app.ap_ for Robolectric. Robolectric needs androidx.test:monitor, also served only as an
# .aar, whose classes.jar goes to target/monitor for the tests.
set -e
cd target
mkdir -p classes generated-sources/r monitor
res=""
packages=""
for aar in aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p $dir
    (cd $dir && jar xf ../../$aar)
    (cd classes && jar xf ../$dir/classes.jar)
    [ -d $dir/res ] && res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res --extra-packages ${packages#:} -A ../src/main/assets -I "$1" -F app.ap_
cd monitor && jar xf "$2/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar
