#!/bin/bash
# Run by build/app/pom.xml before the compile:
# 1. copies src/main/java, less the paths in build/not-in-build.txt and build/generated-again.txt, to target/src-in-build;
# 2. aapt makes R.java for com.talvelio and for each AAR with resources, and the resource APK; this aapt knows no
#    navigation resources, so res/navigation goes in as xml and R.navigation repeats those ids;
# 3. writes BuildConfig and com/android/tools/test_config.properties, which tells Robolectric where that APK is.
set -eo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
aars="$root/build/android-libs/target/aar-x"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/src-in-build"
rsync -a --delete --delete-excluded --exclude-from=<(grep -v "^#" "${NOT_IN_BUILD:-$root/build/not-in-build.txt}" | sed '/^$/d; s|^|/|') \
  --exclude-from=<(grep -v "^#" "$root/build/generated-again.txt" | sed '/^$/d') \
  "$root/src/main/java/" "$target/src-in-build/"

res_args=() packages=() with_res=()
for dir in "$aars"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    with_res+=("$dir")
    res_args+=(-S "$target/aar-res/$(basename "$dir")/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# The older version's classes also read their resources as com.talvelio.zapp.R.
packages+=(com.talvelio.zapp)
if [ ! -f "$target/aar-res/.done" ]; then
  python3 "$root/build/aar-res.py" "$framework" "$target/aar-res" "${with_res[@]}"
  touch "$target/aar-res/.done"
fi
res="$target/res"
rm -rf "$res"; cp -r "$root/src/main/res" "$res"
if [ -d "$res/navigation" ]; then
  mkdir -p "$res/xml"; mv "$res/navigation"/* "$res/xml/"; rmdir "$res/navigation"
  grep -rlZ "@navigation/" "$res" | xargs -0 -r sed -i 's|@navigation/|@xml/|g'
fi
gen="$target/generated-sources/r"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$res" "${res_args[@]}" \
  ${assets[@]} -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_" 2>&1 | { grep -v -e "nothing matches overlay file" -e "has no default translation" || true; }
if [ -d "$root/src/main/res/navigation" ]; then
  python3 - "$gen/com/talvelio/R.java" "$root/src/main/res/navigation" <<'PY'
import os, re, sys
path, folder = sys.argv[1], sys.argv[2]
text = open(path).read()
xml = re.search(r"public static final class xml \{(.*?)\n    \}", text, re.S).group(1)
names = {f[:-4] for f in os.listdir(folder) if f.endswith(".xml")}
lines = [l for l in xml.splitlines() if re.search(r"int (\w+)=", l) and re.search(r"int (\w+)=", l).group(1) in names]
nav = "    public static final class navigation {\n" + "\n".join(lines) + "\n    }\n"
open(path, "w").write(text[:text.rindex("}")] + nav + "}\n")
PY
fi
# BuildConfig as Android's Gradle plugin would write it; the code reads only FLAVOR (this build is the "main" flavor).
cat > "$gen/com/talvelio/BuildConfig.java" <<'JAVA'
package com.talvelio;

public final class BuildConfig {
  public static final String FLAVOR = "main";
}
JAVA
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.talvelio
PROPS
