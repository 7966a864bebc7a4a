#!/bin/bash
# Stand-in replacement of the app's backend for local runs and tests: compiles it and starts it (run from the repo root; arguments: port, default 8089, and an optional minimum app version).
set -e
cd "$(dirname "$0")/../.."
rm -rf target/stub-server
mkdir -p target/stub-server
javac -d target/stub-server stubs/server/src/server/*.java
exec java -cp target/stub-server:stubs/server/data server.StubServer "$@"
