#!/usr/bin/env bash
# Compiles every source file (src/main/java, stubs, R), whether the build list excludes it or not,
# and writes javac's errors to $DIR/errors.txt, one summary line per file to $DIR/files.txt.
# Usage: bash build/diag.sh [DIR]   (DIR defaults to /tmp/diag-$USER; it also holds its own build folder)
set -euo pipefail
cd "$(dirname "$0")/.."
DIR=${1:-/tmp/diag-$(id -un)}; mkdir -p "$DIR"
mvn -q -B generate-sources dependency:build-classpath -Dbuild.dir="$DIR/target" \
  -Dmdep.outputFile="$DIR/cp.txt" -Dmdep.includeScope=compile >/dev/null
cp=$(tr ':' '\n' < "$DIR/cp.txt" | grep -v '\.aar$' | paste -sd:)
{ find src/main/java stubs -name '*.java' ! -path 'stubs/server/*' | grep -Ev '\.[0-9]+\.java$'
  find "$DIR/target/generated-sources/r" -name '*.java'; } > "$DIR/sources.txt"
rm -rf "$DIR/out"
javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 100000 -d "$DIR/out" \
  -cp "$DIR/target/classes:$cp" @"$DIR/sources.txt" > "$DIR/errors.txt" 2>&1 || true
grep -o '^[^:]*\.java' "$DIR/errors.txt" | sort | uniq -c | sort -rn > "$DIR/files.txt" || true
echo "$(grep -c ' error: ' "$DIR/errors.txt" || true) errors in $(wc -l < "$DIR/files.txt") files: $DIR/errors.txt, $DIR/files.txt"
