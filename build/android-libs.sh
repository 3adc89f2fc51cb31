#!/bin/bash
# Takes each AAR of target/aar apart: target/aar-x/<name>/ holds its res/ and AndroidManifest.xml
# (build/android.sh gives them to aapt), and its classes.jar and libs/*.jar go into target/classes.
set -e
target="$1"
cd "$target"
mkdir -p aar-x classes
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="aar-x/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d classes -x "META-INF/*.SF" "META-INF/*.RSA" "META-INF/*.DSA" "META-INF/MANIFEST.MF" "module-info.class" "META-INF/versions/*/module-info.class" 2>/dev/null || true
  done
  touch "$dir/.done"
done
