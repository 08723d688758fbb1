#!/usr/bin/env bash
# Starts the game (the launcher stand-in, under Xvfb) with Star Quartet and the demo stand-in.
#   ./run.sh GAME_DIR [--halley]     console commands on standard input, one a line
set -euo pipefail
cd "$(dirname "$0")"
dir=${1:-run}
{ # build quietly, without Maven's colour codes
  mvn -q -B install -DskipTests
  mvn -q -B -f mod/pom.xml dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/classpath.txt
} 2>&1 | sed "s/\x1b\[[0-9;]*m//g" >&2
cp=mod/target/classes:$(cat mod/target/classpath.txt)
[ "${2:-}" = "--halley" ] && cp=$cp:stubs/halley/target/classes
exec xvfb-run -a java -javaagent:stubs/minecraft/target/minecraft-stub-1.0.0-agent.jar -cp "$cp" sq.launcher.Main "$dir"
