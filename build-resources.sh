#!/bin/bash
# Run by Maven in generate-sources: unpacks the support library AARs (classes onto the classpath,
# res/ to aapt), builds the asset XWINGDB from its SQL script and runs aapt, which writes R for the
# app and the support packages and the resource package that Robolectric reads.
set -e
T=target
rm -rf $T/aar-x $T/assets $T/generated-sources/r
mkdir -p $T/aar-x $T/assets $T/generated-sources/r $T/classes $T/test-classes
RES=""
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar)
  unzip -qo "$a" -d "$T/aar-x/$n"
  out=$T/classes
  case "$n" in monitor-*) out=$T/test-classes ;; esac
  [ -f "$T/aar-x/$n/classes.jar" ] && unzip -qo "$T/aar-x/$n/classes.jar" -d "$out"
  case "$n" in appcompat-v7-*|design-*|cardview-v7-*|recyclerview-v7-*|transition-*) RES="$RES -S $T/aar-x/$n/res" ;; esac
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
[ -f src/main/sql/XWINGDB.sql ] && sqlite3 $T/assets/XWINGDB < src/main/sql/XWINGDB.sql
mkdir -p src/main/res
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.cardview:android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.fragment:android.support.transition
