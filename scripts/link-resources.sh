#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks every AAR dependency, puts its classes on the
# class path and links src/main/res with the AARs' res through Debian's aapt into R.java and the
# resource apk that Robolectric reads.
set -euo pipefail
B="$1"
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/test-classes" "$B/generated-sources/r"

unpack() { # unpack <aar folder> <class folder>: each AAR into its own folder, its jars into the class folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="${aar%.aar}"
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack "$B/aars" "$B/classes"
unpack "$B/test-aars" "$B/test-classes"

RES=(-S src/main/res)
PKGS=()
for dir in "$B"/aars/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" \
    -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "$EXTRA"
