#!/bin/bash
# Run by Maven (generate-sources) after dependency:copy-dependencies put every AAR in target/aars/.
# 1) AAR classes.jar (+ libs/*.jar) -> target/classes: so they are on kotlinc's, javac's and surefire's class paths;
# 2) Debian's aapt (v10) links app res + every AAR's res (overlays) against API-29 framework-res -> target/app.ap_;
# 3) library R.java (aapt --extra-packages) -> javac -> target/classes; the app's own generated R.java is NOT
#    compiled (the hand-written one is used) but checked against the hand-written one.
set -euo pipefail
export LC_ALL=C
cd "$(dirname "$0")"
T=target; FW=/usr/share/android-framework-res/framework-res.apk; APP=com/example/androidemptyproject
command -v aapt >/dev/null && [ -f $FW ] || { echo "missing: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf $T/r-src $T/ids; mkdir -p $T/classes $T/r-src $T/ids/res/values
DIRS=(src/main/res); PKGS=()
for a in $T/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only syntax -> aapt1: short <id name=".."/>; a format on a re-declared android: attr
    sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
              -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' "$d"/res/values*/*.xml
    DIRS+=("$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt1 wants an @+id declared before it is used (layouts refer to ids defined further down): declare them all,
# with every id of the hand-written R.java; public.xml pins each app resource to the id R.java gives it
{ echo '<resources>'; { { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${DIRS[@]}" || true; } | sed 's#@+id/##'
    python3 gen-public.py src/main/java/$APP/R.java src/main/res --id-names; } | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'; echo '</resources>'; } > $T/ids/res/values/ids.xml
python3 gen-public.py src/main/java/$APP/R.java src/main/res > $T/ids/res/values/public.xml
DIRS+=($T/ids/res)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FW $(printf -- '-S %s ' "${DIRS[@]}") \
  -J $T/r-src --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/app.ap_
mv $T/r-src/$APP/R.java $T/app-R.java.txt
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r-src -name R.java)
# every field of the hand-written R that aapt defines must have the same value in aapt's R (one field per line)
fields() { awk '/static final class/{c=$5} /public static (final )?int [A-Za-z_0-9]+ *= *0x/{sub(/;.*/,""); n=$0;
  sub(/.*int /,"",n); split(n,a,/ *= */); print c"."a[1]"="tolower(a[2])}' "$1" | sort -t= -k1,1; }
bad=$(join -t= -j1 <(fields src/main/java/$APP/R.java) <(fields $T/app-R.java.txt) | awk -F= '$2!=$3')
[ -z "$bad" ] || { echo "hand-written R.java disagrees with aapt's ids:" >&2; echo "$bad" >&2; exit 1; }
# every resource the Kotlin code names must be the app's own (else its id may belong to a library resource)
used=$(grep -rhoE '(^|[^.A-Za-z_])R\.[a-z]+\.[A-Za-z0-9_]+' --include=*.kt src/main/java | sed -E 's/^[^R]*R\.//' | sort -u)
missing=$(comm -23 <(echo "$used") <(fields $T/app-R.java.txt | cut -d= -f1 | sort -u))
[ -z "$missing" ] || { echo "resources the code uses but src/main/res lacks:" >&2; echo "$missing" >&2; exit 1; }
echo "aapt: $(( ${#DIRS[@]} - 2 )) AAR res dirs linked, R for ${#PKGS[@]} packages, hand-written R ids match"
