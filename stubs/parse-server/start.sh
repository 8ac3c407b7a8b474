#!/usr/bin/env bash
# Starts the local stand-in for the hosted Parse service Recipe Stash was written for (PostgreSQL + parse-server).
set -euo pipefail
cd "$(dirname "$0")"
DIR=$PWD
PARSE_PORT=${PARSE_PORT:-1337}
PG_PORT=${PG_PORT:-54329}
PGDATA=$DIR/data/pg
DB=recipestash
export PARSE_PORT PG_PORT

# Node packages
if [ ! -d node_modules ]; then
  if [ -f package-lock.json ]; then npm ci --no-audit --no-fund; else npm install --no-audit --no-fund; fi
fi

# PostgreSQL binaries (Debian package, installed if missing)
PG_BIN=${PG_BIN:-$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1 || true)}
if [ -z "$PG_BIN" ] || [ ! -x "$PG_BIN/initdb" ]; then
  [ "$(id -u)" = 0 ] || { echo "PostgreSQL is not installed (apt-get install postgresql)" >&2; exit 1; }
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
  PG_BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
fi
# initdb and pg_ctl refuse root: run them as the postgres user then.
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

mkdir -p data run mail
[ "$(id -u)" = 0 ] && chown postgres: data
if [ ! -f "$PGDATA/PG_VERSION" ]; then
  as_pg "$PG_BIN/initdb" -D "$PGDATA" -U postgres -A trust -E UTF8 >/dev/null
fi
if ! as_pg "$PG_BIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
  as_pg "$PG_BIN/pg_ctl" -D "$PGDATA" -l "$DIR/data/pg.log" -w -t 60 \
    -o "-p $PG_PORT -k /tmp -c listen_addresses=127.0.0.1" start >/dev/null
fi
psql() { "$PG_BIN/psql" -h 127.0.0.1 -p "$PG_PORT" -U postgres -v ON_ERROR_STOP=1 -qtA "$@"; }
if [ -z "$(psql -c "SELECT 1 FROM pg_roles WHERE rolname='$DB'")" ]; then
  psql -c "CREATE ROLE $DB LOGIN PASSWORD '$DB'"
fi
if [ -z "$(psql -c "SELECT 1 FROM pg_database WHERE datname='$DB'")" ]; then
  psql -c "CREATE DATABASE $DB OWNER $DB"
fi

# parse-server
health() { curl -s --max-time 2 "http://127.0.0.1:$PARSE_PORT/parse/health" | grep -q '"ok"'; }
if ! { [ -f run/parse.pid ] && kill -0 "$(cat run/parse.pid)" 2>/dev/null; }; then
  nohup node index.js >run/parse.log 2>&1 &
  echo $! >run/parse.pid
fi
for _ in $(seq 60); do
  kill -0 "$(cat run/parse.pid)" 2>/dev/null || break
  if health; then echo "Parse ready at http://127.0.0.1:$PARSE_PORT/parse (PostgreSQL on 127.0.0.1:$PG_PORT)"; exit 0; fi
  sleep 1
done
echo "ERROR: parse-server did not become healthy on port $PARSE_PORT; log run/parse.log:" >&2
grep -v DeprecationWarning run/parse.log | tail -n 30 >&2 || true
exit 1
