#!/bin/bash
# Android resources and AARs for a Maven build. Run by exec-maven-plugin in 'initialize' (or by hand from the project dir).
# In:  target/aars-all.txt, target/aars-main.txt (AAR paths, Maven order, from dependency:build-classpath),
#      src/main/AndroidManifest.xml, src/main/res, src/main/assets (the 3.3.9 app);
#      src/rtskit/AndroidManifest.xml, src/rtskit/res, src/rtskit/assets (the 1.4.15 app, ch.rts.rtskit)
# Out: AAR classes.jar (+ libs/*.jar) unpacked into target/classes (compile/runtime AARs) or target/test-classes (test-only)
#      target/generated-sources/r: R.java for each program's packages and each AAR package
#      per program: the resource apk and R.txt (target/ for 3.3.9, target/rtskit/ for 1.4.15) and
#      target/robolectric/NAME/com/android/tools/test_config.properties (read by Robolectric; NAME rtsinfo or rtskit)
# Usage: android-prep.sh APP_PACKAGE [EXTRA_PACKAGES, colon-separated]
set -euo pipefail
APP_PKG=$1; EXTRA=${2:-}
FW=/usr/share/android-framework-res/framework-res.apk   # API 29, from Debian's android-framework-res
T=target; X=$T/aar; GEN=$T/generated-sources/r; C=$T/aapt-compat
# AARs only the 1.4.15 app uses (the support library generation, its SDKs): their resources go to its aapt run alone
KIT_AARS='/(com/android/support|android/arch|com/facebook/android|net/hockeyapp)/'
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then   # Debian packages; as root, install them
  [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null || { echo "android-prep: apt-get install aapt android-framework-res" >&2; exit 1; }
  { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res; } >&2
fi
mkdir -p $X $C/values $T/classes $T/test-classes $T/rtskit
rm -f $T/test-classes/com/android/tools/test_config.properties   # each program has its own, in target/robolectric/NAME

# 0. the sources: src/main/java and stubs/src, less the paths (globs allowed) listed in build-excludes.txt
rm -rf $T/src; mkdir -p $T/src; cp -r src/main/java/. stubs/src/. $T/src/
for p in $(sed 's/#.*//' build-excludes.txt); do (cd $T/src && rm -rf $p); done

# 1. unpack each AAR once; its classes go where kotlinc, javac and surefire already look
main=":$(cat $T/aars-main.txt):"; dirs=(); kitdirs=(); fix=()
for aar in $(tr ':' ' ' < $T/aars-all.txt); do
  d=$X/$(basename "$aar" .aar)
  if [[ $aar =~ $KIT_AARS ]]; then kitdirs+=($d); else dirs+=($d); fi
  [ -f $d/.done ] && continue
  rm -rf $d; unzip -qo "$aar" -d $d
  dest=$T/test-classes; [[ $main == *":$aar:"* ]] && dest=$T/classes
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $dest; done
  [ -d $d/res ] && fix+=($d/res); touch $d/.done
done
# each program's res, assets and manifest: OUT/app-res, OUT/assets, OUT/AndroidManifest.xml
copy_program() {  # OUT SRC PACKAGE AAR_DIR...
  local out=$1 src=$2 pkg=$3; shift 3
  rm -rf $out/app-res $out/assets; cp -r $src/res $out/app-res; fix+=($out/app-res); mkdir -p $out/assets
  for d in "$@"; do [ -d $d/assets ] && cp -r $d/assets/. $out/assets/; done; [ -d $src/assets ] && cp -r $src/assets/. $out/assets/
  # aapt 1 requires package= in the manifest (AGP 8 moved it to 'namespace')
  perl -0pe 's{<manifest\b(?![^>]*\bpackage=)}{<manifest package="'$pkg'"}' $src/AndroidManifest.xml > $out/AndroidManifest.xml
}
copy_program $T src/main $APP_PKG "${dirs[@]}"
copy_program $T/rtskit src/rtskit ch.rts.rtskit "${kitdirs[@]}"

# 2. aapt 1 (Android 10) lacks the 'navigation' type and some aapt2-era syntax: rewrite the copies
find "${fix[@]}" -path '*/navigation*/*.xml' -exec basename {} .xml \; >> $T/aapt-navs.txt
for n in $(find "${fix[@]}" -maxdepth 1 -type d -name 'navigation*'); do x=$(dirname $n)/xml${n##*/navigation}; mkdir -p $x; mv $n/* $x/; rmdir $n; done
find "${fix[@]}" -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +   # need API 30+
export FWRES=$(aapt dump resources $FW | sed -n 's/.* android:\([a-z]*\/[A-Za-z0-9_.]*\): flags=0x4.*/\1/p')  # public framework resources
export MACROS=$(find $X/*/res $T/app-res $T/rtskit/app-res -path '*/values*' -name '*.xml' -exec perl -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' {} +)
export UNKNOWN=$T/aapt-unknown-attrs.txt
find "${fix[@]}" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  BEGIN { %m = map { split /\t/, $_, 2 } grep { length } split /\n/, $ENV{MACROS};
          %fw = map { $_ => 1 } split /\n/, $ENV{FWRES}; open(U, ">>", $ENV{UNKNOWN}) or die; }
  sub ok { $fw{($_[0] // "attr") . "/" . $_[1]} }
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;                                  # <id/> shorthand
  s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;  1 while s{\@macro/(\w+)}{$m{$1} // die "unknown macro $1"}ge;
  s{<attr (?:format="[^"]*" )?name="(android:\w+)"(?: format="[^"]*")?}{<attr name="$1"}g;  # no format on android: attrs
  s{<attr name="android:(\w+)"\s*/>}{ok("attr",$1) ? $& : do { print U "$1\n"; "<attr name=\"android_$1\"/>" }}ge;
  s{\s*<item name="android:(\w+)">[^<]*</item>}{ok("attr",$1) ? $& : ""}ge;                 # framework attrs/resources
  s{\s*<item name="[^"]*">\s*[?@]android:(?:(\w+)/)?([\w.]+)\s*</item>}{ok($1,$2) ? $& : ""}ge;  # newer than API 29
  s{\s+android:(\w+)="[^"]*"}{ok("attr",$1) ? $& : ""}ge;
  s{\s+[\w:]+="[?@]android:(?:(\w+)/)?([\w.]+)"}{ok($1,$2) ? $& : ""}ge;
  s{="\@id/}{="\@+id/}g;  s{\@navigation/}{\@xml/}g;
  s{<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;'
# a styleable entry for an attr newer than API 29 becomes a local stand-in with the same R index name (X_android_lStar), never set
{ echo '<resources>'; sort -u $UNKNOWN | sed 's/.*/  <attr name="android_&" format="reference|string|integer|boolean|color|float|dimension|fraction"\/>/'; echo '</resources>'; } > $C/values/attrs.xml

# an R class committed with the sources (androidx.cardview.R) is the one the build uses: none is written for it, and its
# resources keep their ids (public.xml, then android-ids.py swaps attr from type 0x01, where aapt puts it, to its type)
COMMITTED_R=$(cd $T/src && find . -name R.java | sed 's|^\./||; s|/R.java$||; s|/|.|g')
RFILES=$(cd $T/src && find . -name R.java | sed "s|^\.|$T/src|")
declare -A written   # packages whose R an earlier program wrote
rm -rf $GEN; mkdir -p $GEN

# 3.-5. one program: its aapt run, its R classes, its Robolectric config
aapt_program() {  # NAME OUT PACKAGES(colon-separated, the manifest's first) AAR_DIR...
  local name=$1 out=$2 pkgs=$3; shift 3
  local -a pdirs=("$@") S=()
  # 3. one aapt run: resource apk and R.txt (all symbols, final ids); app res first, then AARs in Maven order
  mkdir -p $out/app-res/values
  { echo '<resources>'; [ $out != $T ] || [ -z "$RFILES" ] || python3 android-ids.py public $RFILES; echo '</resources>'; } > $out/app-res/values/public.xml
  local d; for d in "${pdirs[@]}"; do [ -d $d/res ] && S+=(-S $d/res); done
  rm -rf $out/aapt-gen; mkdir -p $out/aapt-gen
  aapt package -f -m --auto-add-overlay -M $out/AndroidManifest.xml -S $out/app-res "${S[@]}" -S $C -A $out/assets \
    -I $FW -F $out/resources.ap_ -J $out/aapt-gen --output-text-symbols $out
  [ $out != $T ] || [ -z "$RFILES" ] || python3 android-ids.py swap $out/resources.ap_ $out/R.txt $RFILES
  for n in $(sort -u $T/aapt-navs.txt); do awk -v n=$n '$2=="xml" && $3==n {print "int navigation " n " " $4}' $out/R.txt; done >> $out/R.txt

  # 4. R classes from R.txt: every symbol for the program's packages (what aapt --extra-packages does);
  #    for an AAR package, the symbols of its own R.txt with the program's ids (a full R per package would be 2 MB each)
  local -A rtxt; local p
  for p in ${pkgs//:/ }; do rtxt[$p]=$out/R.txt; done
  for d in "${pdirs[@]}"; do [ -s $d/R.txt ] || continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ "${rtxt[$p]:-}" = $out/R.txt ] || rtxt[$p]+=" $d/R.txt"; done
  for p in "${!rtxt[@]}"; do
    [[ " $COMMITTED_R " == *" $p "* ]] && continue
    [ -z "${written[$p]:-}" ] || continue
    written[$p]=$name
    mkdir -p $GEN/${p//.//}
    awk -v pkg=$p '
      FNR==NR { k=$2" "$3; if ($1=="int[]") { v=$0; sub(/^[^{]*/,"",v); val[k]=v } else val[k]=$4; next }
      { k=$2" "$3; if (k in seen) next; seen[k]=1; if (!($2 in body)) order[++n]=$2
        if ($1=="int[]") body[$2]=body[$2] "    public static final int[] " $3 " = " (k in val ? val[k] : "{}") ";\n"
        else body[$2]=body[$2] "    public static final int " $3 " = " (k in val ? val[k] : "0") ";\n" }
      END { printf "package %s;\n\npublic final class R {\n", pkg
            for (i=1;i<=n;i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
            print "}" }' $out/R.txt ${rtxt[$p]} > $GEN/${p//.//}/R.java
  done

  # 5. Robolectric's build-system API: manifest + resource apk (+ package), on the class path of this program's tests
  mkdir -p $T/robolectric/$name/com/android/tools
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$PWD/$out/AndroidManifest.xml" "$PWD/$out/resources.ap_" "${pkgs%%:*}" > $T/robolectric/$name/com/android/tools/test_config.properties
}
aapt_program rtsinfo $T "$APP_PKG${EXTRA:+:$EXTRA}" "${dirs[@]}"
# the 1.4.15 app: its own res with the support library's
aapt_program rtskit $T/rtskit ch.rts.rtskit "${kitdirs[@]}"
echo "android-prep: $((${#dirs[@]} + ${#kitdirs[@]})) AARs, $(find $GEN -name R.java | wc -l) R classes, $T/resources.ap_, $T/rtskit/resources.ap_"
