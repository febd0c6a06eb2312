#!/bin/bash
# Runs at generate-sources (maven-antrun-plugin):
# 1) unpacks every AAR that dependency:copy-dependencies put in target/aar-files and puts its classes into
#    target/classes (first on every compile and test class path);
# 2) writes res/values/public.xml + ids.xml into target/res-ids from unnamed/ViewIds.java, so that every
#    R.id.x keeps the value ViewIds.x holds;
# 3) runs Debian's aapt once: R.java for com.wetoo.aichat, every AAR package, unnamed and com.cyvaza.common,
#    plus the resource APK;
# 4) writes the build-system API file that makes Robolectric (binary resources) load that APK.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
AARS=target/aars
GEN=target/generated-sources/aapt
IDS=target/res-ids
mkdir -p "$AARS" "$GEN" "$IDS/values" target/classes target/test-classes/com/android/tools
res_args=(); pkgs=(unnamed com.cyvaza.common)
for aar in target/aar-files/*.aar; do
  d="$AARS/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'R.txt' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # keep META-INF/*.kotlin_module: Kotlin finds a library's top-level functions (core-ktx's edit {}, ...) through it
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d target/classes
  done
  if [ -d "$d/res" ]; then
    # aapt v1 (API 29 framework) fixes: no format on framework attrs in declare-styleable, no <id/> shorthand, no lStar
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr name="android:lStar"[[:space:]]*\/>/<attr name="android_lStar" format="float"\/>/g' {} +
    res_args+=(-S "$d/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
python3 - "$IDS/values" <<'PY'
import re, sys
src = open('src/main/java/unnamed/ViewIds.java', encoding='utf-8').read()
src = re.sub(r'/\*.*?\*/|//[^\n]*', '', src, flags=re.S)
ids = []
for decl in re.findall(r'public\s+static\s+final\s+int\s+([^;]+);', src):
    for part in decl.split(','):
        name, value = (x.strip() for x in part.split('='))
        ids.append((name, int(value, 0)))
with open(sys.argv[1] + '/public.xml', 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    f.writelines('  <public type="id" name="%s" id="0x%08x"/>\n' % i for i in ids)
    f.write('</resources>\n')
with open(sys.argv[1] + '/ids.xml', 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    f.writelines('  <item type="id" name="%s"/>\n' % n for n, _ in ids)
    f.write('</resources>\n')
PY
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$IDS" "${res_args[@]}" \
  -I "$FW" -J "$GEN" -F target/resources.ap_ --extra-packages "$extra" $([ -d src/main/assets ] && echo -A src/main/assets)
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.wetoo.aichat
PROPS
