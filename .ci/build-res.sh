#!/bin/sh
# Build step called by Maven (generate-sources): unpacks the AndroidX/Material AARs, runs Debian's aapt
# for R and the resource table, writes Robolectric's test config and the stand-in server's TLS key stores.
set -e
base="$1"; out="$2"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=""; pkgs=""
for a in "$out"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$out/aar/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="${pkgs:+$pkgs:}$p"
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res -A "$base/src/main/assets" -I "$fw" -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --extra-packages "$pkgs"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.peldetia.peg.ivms.ivms_tracking
EOT
if [ ! -f "$out/standin-trust.p12" ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=tracking.example \
    -ext SAN=dns:tracking.example,dns:play.google.com,dns:proxy.example,dns:localhost,ip:127.0.0.1 \
    -keystore "$out/standin.p12" -storetype PKCS12 -storepass standin -keypass standin >/dev/null 2>&1
  keytool -exportcert -alias standin -keystore "$out/standin.p12" -storepass standin -file "$out/standin.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file "$out/standin.cer" -keystore "$out/standin-trust.p12" \
    -storetype PKCS12 -storepass standin >/dev/null 2>&1
fi
