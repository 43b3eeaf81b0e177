#!/usr/bin/env bash
# Makes R.java and the resource table with Debian's aapt from src/main/res and the AARs' resources.
# Usage: tools/aapt.sh <build dir>
set -euo pipefail
out=$1
res=()
pkgs=()
for d in "$out"/aar/*/; do
  # androidx resources clash with the support library's (same attrs, other formats): the support ones serve
  case "$(basename "$d")" in androidx.*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "com.velvarix.mobile.upgrade${extra:+:$extra}"
