#!/usr/bin/env bash
# Attaches the scanner board's stand-in as a serial port, then runs the given command.
# socat (Debian's package) makes a pseudo-terminal, links it where jssc's SerialPortList looks
# (/dev/ttyACM90, or $SCANNER_PORT) and runs stubs/scanner/ScannerBoard.java on its other end.
# The stand-in stops when the command ends.  Usage: stubs/scanner/attach.sh mvn -q compile exec:java
set -u
cd "$(dirname "$0")/../.." || exit 2
port=${SCANNER_PORT:-/dev/ttyACM90}
socat PTY,link="$port",raw,echo=0 EXEC:"java stubs/scanner/ScannerBoard.java" &
scanner=$!
trap 'kill $scanner 2>/dev/null' EXIT
while [ ! -e "$port" ]; do sleep 0.1; done
"$@"
