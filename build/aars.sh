#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the pom copied out, puts their
# classes on it (androidx.test's on the test one) and links the app's resources with theirs, so
# that aapt writes R for the app and for each library, and the .ap_ that Robolectric loads (see
# test_config.properties).
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for aar in "$target"/test-aars/*.aar; do
  unzip -qo "$aar" classes.jar -d "${aar%.aar}" && unzip -qo "${aar%.aar}/classes.jar" -d "$target/test-classes"
done
res=() packages=()
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/tamago.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
