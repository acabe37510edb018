#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that the
# dependency plugin copied to target/aars, compiles the app's and the AARs' resources with Debian's
# aapt into the resource apk that Robolectric loads, writes each library's R class with the merged
# ids, and puts the AARs' classes on the class path (target/classes, test AARs in test-classes).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/rtxt" "$T/generated-sources/r" "$T/r-app"
mkdir -p "$T/aar" "$T/rtxt" "$T/generated-sources/r" "$T/r-app" "$T/classes" "$T/test-classes/com/android/tools"

first=() rest=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in monitor-*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    [ -d "$dir/res" ] || continue
    # aapt v1 reads neither aapt2's <id/> elements nor a format on an android: attribute.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # Layouts may name an id before the file that creates it: declare all the library's ids.
    if [ -f "$dir/R.txt" ]; then
        mkdir -p "$dir/res/values"
        { echo '<resources>'; awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' "$dir/R.txt"; echo '</resources>'; } \
            > "$dir/res/values/zz_library_ids.xml"
    fi
    case "$name" in material-*|zxing-*) first+=(-S "$dir/res") ;; *) rest+=(-S "$dir/res") ;; esac
done

# The app's resources come first, so they win; public.xml pins them to the ids of R.java.
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${first[@]}" "${rest[@]}" -J "$T/r-app" --output-text-symbols "$T/r-app" -F "$T/resources.ap_"

# One R class per library package, its own names with the merged values (aapt's R.java for the
# app package is not compiled: the hand-written one in src/ is).
for dir in "$T"/aar/*/; do
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    cat "$dir/R.txt" >> "$T/rtxt/$pkg"
done
for list in "$T"/rtxt/*; do
    pkg=$(basename "$list")
    out="$T/generated-sources/r/${pkg//.//}"
    mkdir -p "$out"
    sort -u "$list" | sort -k2,2 -s | awk -v pkg="$pkg" '
        NR == FNR { key = $2 " " $3; sub(/^[^ ]+ [^ ]+ [^ ]+ /, ""); merged[key] = $0; next }
        !(($2 " " $3) in merged) { next }
        $2 != type { if (type != "") print "    }"; type = $2; print "    public static final class " type " {" }
        { print "        public static " ($1 == "int[]" ? "int[]" : "int") " " $3 " = " merged[$2 " " $3] ";" }
        BEGIN { print "package " pkg ";\n\npublic final class R {" }
        END { if (type != "") print "    }"; print "}" }' "$T/r-app/R.txt" - > "$out/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.veldeza.secureexam
EOF
