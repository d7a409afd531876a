#!/usr/bin/env bash
# Does what Maven can't for an Android app: unpacks the AARs onto the class path, patches their res for
# Debian's aapt (v1), compiles all res into R classes and resources.ap_, and tells Robolectric where they are.
# Usage: android-prep.sh <basedir> <build dir> <extra packages, colon-separated>
set -euo pipefail
base=$1; out=$2; extra=$3
fw=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f $fw ] || ! command -v unzip >/dev/null || ! ldconfig -p | grep -q libpulse.so.0; then
    sudo=; [ "$(id -u)" = 0 ] || sudo=sudo
    $sudo apt-get update -qq
    $sudo apt-get install -y -qq --no-install-recommends aapt android-framework-res unzip libpulse0 >/dev/null
fi

mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res_dirs=()
for kind in main test; do
    for aar in "$out"/aar-files/$kind/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$out/aar/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            # aapt v1 patches: <id>, formats on android: attrs, fractions, forward @id, v30+ folders.
            if [ -d "$dir/res" ]; then
                find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
                find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
                    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
                find "$dir/res" -name '*.xml' \( -path '*layout*' -o -path '*/xml*' \) -exec sed -i -E 's#"@id/#"@+id/#g' {} +
            fi
        fi
        target="$out/classes"; [ $kind = test ] && target="$out/test-classes"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target" -x 'META-INF/*' 2>/dev/null || true
        done
        if [ $kind = main ] && [ -d "$dir/res" ]; then
            res_dirs+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
                extra="$extra:$pkg"
            fi
        fi
    done
done

# android:lStar (API 31) is unknown to the API 29 framework-res: a tiny extra "android" package declares it.
fwx="$out/android-fw-extra"
if [ ! -f "$fwx/fw-extra.apk" ]; then
    mkdir -p "$fwx/res/values"
    cat > "$fwx/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
    cat > "$fwx/res/values/attrs.xml" <<'EOF'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
    aapt package -f -x -M "$fwx/AndroidManifest.xml" -S "$fwx/res" -I $fw -F "$fwx/fw-extra.apk"
fi

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I $fw -I "$fwx/fw-extra.apk" \
    -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
    --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    2>&1 | { grep -vE 'beyond type entryCount|entry count inconsistent' || true; }
[ -f "$out/resources.ap_" ]

# ButterKnife's R2: a copy of the library's R (its fields are final already).
r="$out/generated-sources/r/com/jalvotec/library"
sed -e 's/public final class R {/public final class R2 {/' "$r/R.java" > "$r/R2.java"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.jalvotec.scopecamera
EOF
