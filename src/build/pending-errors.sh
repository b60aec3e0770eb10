#!/usr/bin/env bash
# Compiles src/main/java together with pending/ and prints how many errors each file still has,
# most first. It never fails. Kotlin's errors come from `mvn -Ppending compile`; Java's from javac
# over every Java file, against the libraries and the last build's classes in target/classes
# (run `mvn test` or `mvn compile` first).
cd "$(dirname "$0")/../.."
out=target/pending-errors
mkdir -p "$out"
mvn -B -q -o dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null 2>&1 \
  || mvn -B -q dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null 2>&1
mvn -B -q -o -Ppending compile > "$out/kotlin.log" 2>&1
find src/main/java pending target/generated-sources/r -name '*.java' > "$out/java-files.txt"
javac -proc:none -nowarn -Xmaxerrs 1000000 -encoding UTF-8 -d "$out/classes" \
  -cp "target/classes:$(cat "$out/cp.txt")" @"$out/java-files.txt" > "$out/javac.log" 2>&1
{
  grep -oE '^\[ERROR\] file://[^ ]+\.kt:[0-9]+:[0-9]+' "$out/kotlin.log" | sort -u \
    | sed -E 's#^\[ERROR\] file://'"$PWD"'/##; s#:[0-9]+:[0-9]+$##'
  grep -oE '^[^ ]+\.java:[0-9]+: error' "$out/javac.log" | sed -E 's#:[0-9]+: error$##'
} | sort | uniq -c | sort -rn
echo "files with errors: $( { grep -oE '^\[ERROR\] file://[^ ]+\.kt' "$out/kotlin.log" | sort -u; grep -oE '^[^ ]+\.java:[0-9]+: error' "$out/javac.log" | sed -E 's#:[0-9]+: error$##' | sort -u; } | sort -u | wc -l)"
exit 0
