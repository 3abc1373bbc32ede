#!/bin/sh
# Unpacks every AAR that copy-dependencies put in target/aars: each into target/aar/<name>,
# its classes.jar (and libs/*.jar) into target/classes. Writes target/aar-res.txt (the res
# folders) and target/aar-packages.txt (their packages) for the app's aapt call.
set -e
cd target
# Already unpacked for this pom: nothing to do.
[ aar-packages.txt -nt ../pom.xml ] && [ -d classes/androidx ] && exit 0
rm -rf aar && mkdir -p aar classes
: > aar-res.txt
: > aar-packages.txt
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  mkdir -p "aar/$name"
  (cd "aar/$name" && jar xf "../../$f")
  for j in "aar/$name/classes.jar" aar/$name/libs/*.jar; do
    [ -f "$j" ] && (cd classes && jar xf "../$j")
  done
  [ -d "aar/$name/res" ] && echo "$PWD/aar/$name/res" >> aar-res.txt
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -1 >> aar-packages.txt
done
rm -rf classes/META-INF/*.SF classes/META-INF/*.RSA classes/META-INF/*.DSA
