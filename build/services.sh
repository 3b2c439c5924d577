#!/bin/bash
# Starts or stops the services the app talks to, all on 127.0.0.1:
#   PostgreSQL with PostGIS (port 5433, cluster in /tmp/campsites-pg, database "campsites"),
#   Parse Server (http://127.0.0.1:1337/parse, build/parse-server.js),
#   the reservation-service replacement (http://127.0.0.1:8089, stubs/reservation/server.js).
# Logs and pid files: /tmp/campsites-logs. Password-reset mails: files in /tmp/campsites-mail.
# Usage: build/services.sh start|stop   (both may be run again; what already runs is left alone)
set -euo pipefail
cd "$(dirname "$0")/.."

PGDATA=/tmp/campsites-pg
PGPORT=5433
LOGS=/tmp/campsites-logs
export MAIL_DIR=/tmp/campsites-mail
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)

as_postgres() { (cd /tmp && if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi); }

# Waits until the URL answers with 2xx.
wait_for() {
  for _ in $(seq 1 120); do
    node -e 'fetch(process.argv[1]).then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))' "$1" \
      && return 0
    sleep 0.5
  done
  echo "no answer from $1; see $LOGS" >&2
  return 1
}

# running NAME SCRIPT: the process recorded for NAME still runs SCRIPT.
running() { [ -f "$LOGS/$1.pid" ] && grep -qsF "$2" "/proc/$(cat "$LOGS/$1.pid")/cmdline"; }

# start_node NAME SCRIPT URL: starts the script unless its recorded process still runs.
start_node() {
  if running "$1" "$2"; then
    echo "$1 already running"
  else
    setsid nohup node "$2" >>"$LOGS/$1.log" 2>&1 </dev/null &
    echo $! >"$LOGS/$1.pid"
  fi
  wait_for "$3"
}

start() {
  mkdir -p "$LOGS" "$MAIL_DIR"
  if [ ! -f "$PGDATA/PG_VERSION" ]; then
    mkdir -p "$PGDATA"
    [ "$(id -u)" != 0 ] || chown postgres: "$PGDATA"
    as_postgres "$PGBIN/initdb" -D "$PGDATA" -U postgres -A trust -E UTF8 --no-locale >/dev/null
  fi
  if ! as_postgres "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
    as_postgres "$PGBIN/pg_ctl" -D "$PGDATA" -w -l "$PGDATA/server.log" \
      -o "-p $PGPORT -h 127.0.0.1 -k $PGDATA" start >/dev/null
  fi
  local psql=(env PGOPTIONS="-c client_min_messages=warning" "$PGBIN/psql" -h 127.0.0.1 -p "$PGPORT" -U postgres -v ON_ERROR_STOP=1 -qtA)
  if [ -z "$("${psql[@]}" -c "select 1 from pg_database where datname = 'campsites'")" ]; then
    "${psql[@]}" -c 'create database campsites'
  fi
  "${psql[@]}" -d campsites -c 'create extension if not exists postgis'

  start_node parse build/parse-server.js http://127.0.0.1:1337/parse/health
  start_node reservation stubs/reservation/server.js \
    'http://127.0.0.1:8089/campsiteSearch.do?contractCode=&parkId='
  echo "services up: postgres 127.0.0.1:$PGPORT, parse http://127.0.0.1:1337/parse, reservation http://127.0.0.1:8089"
}

stop() {
  local name
  for name in reservation:stubs/reservation/server.js parse:build/parse-server.js; do
    if running "${name%%:*}" "${name#*:}"; then
      local pid
      pid=$(cat "$LOGS/${name%%:*}.pid")
      kill "$pid"
      for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null && sleep 0.2 || break; done
    fi
    rm -f "$LOGS/${name%%:*}.pid"
  done
  if [ -f "$PGDATA/PG_VERSION" ] && as_postgres "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
    as_postgres "$PGBIN/pg_ctl" -D "$PGDATA" -w -m fast stop >/dev/null
  fi
  echo "services stopped"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
