#!/bin/sh
# Stand-in for the maker's config server: config.json in Base64 on config_urls' port (README).
mkdir -p target/server
base64 -w0 stubs/server/config.json > target/server/config.txt
exec python3 -m http.server 8765 --bind 127.0.0.1 --directory target/server
