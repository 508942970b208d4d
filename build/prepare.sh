#!/usr/bin/env bash
# Unpacks every AAR dependency (args) into target/aar/<name>/, puts their classes into
# target/classes, then runs Debian's aapt over the app's res and each AAR's res to make R.
set -e
mkdir -p target/aar target/classes target/r
res=(); pkgs=()
for aar in "$@"; do
  name=$(basename "$aar" .aar)
  dir=target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && unzip -q -o "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd target/classes && unzip -q -o "$OLDPWD/$jar" -x 'META-INF/*')
    done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # AndroidX comes only for its classes (firebase-perf's run time): its resources stay out
  case "$pkg" in androidx.*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
pkgs+=(it.zenvetra.smartisadssdk)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J target/r -F target/app.ap_
javac -nowarn -d target/classes $(find target/r -name '*.java')
