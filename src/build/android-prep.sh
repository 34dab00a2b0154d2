#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their classes go into target/classes) and runs aapt:
# com.drarivik.R with final ids, and target/resources.ap_ (resources + assets) for Robolectric.
set -euo pipefail
base=$1 target=$2 framework=$3
res_args=() pkgs=()
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
  ver=$(basename "$(dirname "$aar")"); art=$(basename "$(dirname "$(dirname "$aar")")")
  grp=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
  dir="$target/aar/${grp}_${art}-${ver}"
  if [ ! -f "$dir/.done" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null || true; fi
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
for a in "$base/src/main/assets" "$target/map2d/assets"; do [ -d "$a" ] && assets+=(-A "$a"); done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" \
  ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
