#!/usr/bin/env bash
# Builds stubs/native/renrenFilter.c (stand-in for the renrenFilter warp library) into $1/librenrenFilter.so.
set -euo pipefail
out=${1:-target/native}
JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$out"
gcc -O2 -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$out/librenrenFilter.so" "$(dirname "$0")/renrenFilter.c" -lm
