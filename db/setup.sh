#!/usr/bin/env bash
# Starts PostgreSQL where it is down, creates the role and the database hhs where they are missing,
# and loads the schema afresh.
set -euo pipefail
cd "$(dirname "$0")"
cluster=$(pg_lsclusters -h | head -n 1)
[ -n "$cluster" ] || { echo "no PostgreSQL cluster: install Debian's postgresql" >&2; exit 1; }
set -- $cluster
[ "$4" = online ] || pg_ctlcluster "$1" "$2" start
as_postgres() { su postgres -c "$*"; }
as_postgres "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='hhs'\"" | grep -q 1 \
    || as_postgres "psql -qc \"CREATE ROLE hhs LOGIN PASSWORD 'hhs'\""
as_postgres "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='hhs'\"" | grep -q 1 \
    || as_postgres "createdb -O hhs hhs"
as_postgres "psql -qc \"ALTER DATABASE hhs SET DateStyle = 'ISO, MDY'\""
PGPASSWORD=hhs PGOPTIONS="-c client_min_messages=warning" psql -q -h localhost -U hhs -d hhs -v ON_ERROR_STOP=1 -f schema.sql
