#!/bin/bash
# Starts the stand-in API server (server.StubServer) on 127.0.0.1: run.sh [port] [--repair]  (port 8080 by default)
set -euo pipefail
cd "$(dirname "$0")/../.."
GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar"
[ -f "$GSON" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1
mkdir -p target/stub-server
javac -nowarn -d target/stub-server -cp "$GSON" stubs/server/StubServer.java
exec java -Djava.awt.headless=true -cp "target/stub-server:$GSON" server.StubServer "$@"
