#!/usr/bin/env bash
# Run by Maven (generate-sources) with the resolved AARs: unpacks them, puts their classes on the
# class path, and makes R.java files and target/resources.ap_ with Debian's aapt.
set -euo pipefail
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res=() pkgs=()
for aar in "$@"; do
  dir="$out/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # The project holds its own androidx.cardview.R, whose ids public.xml pins.
  if [ "$pkg" != androidx.cardview ]; then pkgs+=("$pkg"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
java build/SwapAttrType.java "$out/resources.ap_" "$out/generated-sources/r"
