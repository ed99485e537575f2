#!/bin/bash
# Starts a program in its host (Robolectric) beside the stand-in content server, then reads the host's commands
# from standard input, or from SCRIPT. Builds first if the sources changed.
# Usage: ./start.sh [rtsinfo|rtskit] [--data DIR] [SCRIPT]   (rtsinfo, the default: the 3.3.9 app; rtskit: the 1.4.15 app)
set -euo pipefail
here=$PWD
cd "$(dirname "$0")"
program=rtsinfo
case "${1:-}" in rtsinfo|rtskit) program=$1; shift;; esac
data=stubs/data
if [ "${1:-}" = --data ]; then data=$(cd "$here" && realpath "$2"); shift 2; fi
if [ ! -f target/start-built ] || [ -n "$(find src stubs/src stubs/server host pom.xml build-excludes.txt android-prep.sh -newer target/start-built -print -quit)" ]; then
  mvn -q -B test-compile >&2
  mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >&2
  touch target/start-built
fi
# the program's Robolectric config (its manifest, resources and package: android-prep.sh writes one per program)
cp=target/robolectric/$program:target/classes:target/test-classes:$(cat target/test-classpath.txt)
java -cp "$cp" ch.rts.stubs.ContentServer --port 8089 --data "$data" >&2 &
server=$!
trap "kill $server 2>/dev/null" EXIT; trap "exit 130" INT TERM
for i in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/8089) 2>/dev/null && break; sleep 0.1; done
java --add-opens=java.base/java.io=ALL-UNNAMED -XX:CompileCommand=quiet -XX:CompileCommand=exclude,android.database.sqlite.SQLiteOpenHelper::*getDatabaseLocked -Drobolectric.usePreinstrumentedJars=false -Dhost.cwd="$here" -cp "$cp" ch.rts.host.HostSession "$@"
