#!/bin/sh
# Unzips the AARs (jars into target/classes); aapt makes R.java and target/resources.ap_ (for
# Robolectric); each library's R is a subclass of the app's.
set -e
cd "$(dirname "$0")/target"
rm -rf aar generated-sources/r && mkdir -p aar classes generated-sources/r
RES="-S ../src/main/res" PKGS=""
for a in dependency/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] || continue
  RES="$RES -S $d/res"
  PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  # aapt2-only forms that aapt 1 rejects
  find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e 's/"@id\//"@+id\//g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' {} +
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
R=generated-sources/r/com/drataro/mch/R.java
sed -i 's/public static final class/public static class/' $R
for p in $(echo $PKGS | tr ' ' '\n' | sort -u); do
  f=generated-sources/r/$(echo $p | tr . /)
  mkdir -p $f
  { echo "package $p; public final class R {"
    sed -n "s/.*public static class \([a-z]*\) {/public static final class \1 extends com.drataro.mch.R.\1 {}/p" $R
    echo "}"; } > $f/R.java
done
