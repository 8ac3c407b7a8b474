#!/usr/bin/env bash
# Stops the local stand-in for the hosted Parse service Recipe Stash was written for (parse-server, then PostgreSQL).
set -euo pipefail
cd "$(dirname "$0")"
if [ -f run/parse.pid ]; then
  pid=$(cat run/parse.pid)
  if kill "$pid" 2>/dev/null; then
    for _ in $(seq 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.5; done
    kill -9 "$pid" 2>/dev/null || true
  fi
  rm -f run/parse.pid
fi
PG_BIN=${PG_BIN:-$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1 || true)}
if [ -n "$PG_BIN" ] && [ -f data/pg/postmaster.pid ]; then
  if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$PG_BIN/pg_ctl" -D data/pg -m fast -w stop >/dev/null 2>&1 || true
  else "$PG_BIN/pg_ctl" -D data/pg -m fast -w stop >/dev/null 2>&1 || true; fi
fi
