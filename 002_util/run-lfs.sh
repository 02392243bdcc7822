#!/bin/sh
# Builds LFS and runs it on this machine with the device's stand-ins (stubs/lfs/) first on PATH
# and on the class path, then prints what the stand-ins were asked.
# Usage: 002_util/run-lfs.sh -fs pkg...   |   002_util/run-lfs.sh -install path
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
mkdir -p "$here/target"
mvn -q -B -f "$root/pom.xml" -pl 002_util compile dependency:build-classpath \
    -Dmdep.outputFile="$here/target/lfs-cp.txt" > "$here/target/lfs-build.log" 2>&1 \
    || { cat "$here/target/lfs-build.log"; exit 1; }
rm -rf "$here/target/lfs-stubs"
javac -nowarn -d "$here/target/lfs-stubs" $(find "$root/stubs/lfs/src/test/java" -name '*.java')
export LFS_STUBS_LOG="$here/target/lfs-stubs.log"
: > "$LFS_STUBS_LOG"
status=0
PATH="$root/stubs/lfs/bin:$PATH" java -cp "$here/target/lfs-stubs:$here/target/classes:$(cat "$here/target/lfs-cp.txt")" \
    com.teltenor.util.LFS "$@" || status=$?
echo "--- asked of the stand-ins ($LFS_STUBS_LOG):"
cat "$LFS_STUBS_LOG"
exit $status
