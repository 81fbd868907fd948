#!/usr/bin/env bash
# Starts delta's own MariaDB on 127.0.0.1:3316 (data in delta/db/data), with its database,
# its user and the schema. Running it again is harmless: what is already there is kept.
set -e
here=$(cd "$(dirname "$0")" && pwd)
data="$here/data"
sock="$data/mariadb.sock"
port=3316

if ! command -v mariadbd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if [ ! -d "$data/mysql" ]; then
  mkdir -p "$data"
  mariadb-install-db --no-defaults --user=root --datadir="$data" --lower-case-table-names=1 \
    --auth-root-authentication-method=socket >/dev/null
fi

if ! mariadb-admin --no-defaults --socket="$sock" -uroot ping >/dev/null 2>&1; then
  nohup mariadbd --no-defaults --user=root --datadir="$data" --socket="$sock" \
    --port=$port --bind-address=127.0.0.1 --lower-case-table-names=1 \
    --max-connections=1000 --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
    --pid-file="$data/mariadb.pid" --log-error="$data/mariadb.err" >/dev/null 2>&1 &
  for i in $(seq 60); do
    mariadb-admin --no-defaults --socket="$sock" -uroot ping >/dev/null 2>&1 && break
    sleep 1
  done
fi

mariadb --no-defaults --socket="$sock" -uroot <<SQL
CREATE DATABASE IF NOT EXISTS delta CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'delta'@'127.0.0.1' IDENTIFIED BY 'delta';
CREATE USER IF NOT EXISTS 'delta'@'localhost' IDENTIFIED BY 'delta';
GRANT ALL ON delta.* TO 'delta'@'127.0.0.1';
GRANT ALL ON delta.* TO 'delta'@'localhost';
SQL
mariadb --no-defaults --socket="$sock" -uroot delta < "$here/delta.sql"
echo "delta database ready on 127.0.0.1:$port"
