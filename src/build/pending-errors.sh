#!/usr/bin/env bash
# Compiles src/main/java together with pending/ and prints how many errors each file still has,
# most first. It never fails. Kotlin's errors come from `mvn -Ppending compile`; Java's from javac
# over every Java file, against the libraries and the classes that Kotlin made (or, when Kotlin
# failed, the last build's). BUILD_DIR (default target) keeps parallel runs apart.
cd "$(dirname "$0")/../.."
build=$(realpath -m "${BUILD_DIR:-target}")
out="$build/pending-errors"
mkdir -p "$out"
[ -s "$out/cp.txt" ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null 2>&1
mvn -B -q -o -Ppending -Dbuild.dir="$build" compile > "$out/kotlin.log" 2>&1
find src/main/java pending "$build/generated-sources/r" -name '*.java' > "$out/java-files.txt"
rm -rf "$out/classes"
javac -proc:none -nowarn -Xmaxerrs 1000000 -encoding UTF-8 -d "$out/classes" \
  -cp "$build/classes:target/classes:$(cat "$out/cp.txt")" @"$out/java-files.txt" > "$out/javac.log" 2>&1
{
  grep -oE '^\[ERROR\] file://[^ ]+\.kt:[0-9]+:[0-9]+' "$out/kotlin.log" | sort -u \
    | sed -E 's#^\[ERROR\] file://'"$PWD"'/##; s#:[0-9]+:[0-9]+$##'
  grep -oE '^[^ ]+\.java:[0-9]+: error' "$out/javac.log" | sed -E 's#:[0-9]+: error$##'
} | sort | uniq -c | sort -rn > "$out/counts.txt"
cat "$out/counts.txt"
echo "files with errors: $(wc -l < "$out/counts.txt"); logs: $out/kotlin.log $out/javac.log"
exit 0
