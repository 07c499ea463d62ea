#!/usr/bin/env bash
# Starts the app on its host, Robolectric, as Android would: the Application, then the launcher activity,
# past the splash into the next screen (ralvefen.kidneyfoundation.AppStart). The stand-in content server
# must be running first (README); STUB_URL names it (default http://127.0.0.1:8765/).
# Run build/android-prep.sh once before.
set -euo pipefail
cd "$(dirname "$0")/.."
url=${STUB_URL:-http://127.0.0.1:8765/}
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dkidney.appconfig.url="${url}app-config.xml" -Dkidney.youtube.url="${url}youtube/v3/" > target/start.log 2>&1 \
    || { cat target/start.log; exit 1; }
cat target/start/screen.txt
